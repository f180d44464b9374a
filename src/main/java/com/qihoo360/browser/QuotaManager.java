package com.qihoo360.browser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebStorage;

import com.qihoo.padbrowser7.R;

/**
 * Decides WebStorage quotas for the app cache and for databases. The budget is the aligned quota
 * of the file system, not its raw size.
 */
class QuotaManager {
    private final Context context;
    private StorageSpace storage;
    private final long budgetBytes;
    private long quota;
    
    /**
     * Shared by all instances. -1 means no warning has been shown yet.
     */
    private static long lastWarningTime = -1;

    /**
     * Computes max(1/4 of the computed total, cache size) and uses this as the
     * initial quota.
     */
    public QuotaManager(Context context, StorageSpace storage,
            CacheSizeProvider cacheSize) {
        this.context = context;
        this.storage = storage;
        budgetBytes = computeBudget();
        quota = Math.max(budgetBytes / 4, cacheSize.getCacheSize());
    }

    /**
     * Divides |total| by a power of two depending on its size, caps it at half
     * |available| and rounds it up to a MiB boundary. Returns 0 if the result
     * is below 1 MiB or the input is invalid.
     */
    static long alignedQuota(long total, long available) {
        if (total <= 0 || available <= 0 || available > total) {
            return 0L;
        }
        
        // Example: total 16384 MiB gives log10 ≈ 4.21, so l10 = 4 and f = 2 << 4 = 32. That yields
        // 512 MiB, capped by half of available.
        long mb = 1024 * 1024, l10 = (long) Math.floor(Math.log10(total / mb)),
            f = 2 << (int)(Math.floor(l10));
        long quota = (long)Math.min(Math.floor(total / f), Math.floor(available / 2));
        if (quota < mb) {
            return 0;
        }
        
        // Rounds up to a whole MiB, so 1.5 MiB becomes 2 MiB.
        return (quota % mb != 0) ? (1 + quota / mb) * mb : (quota / mb) * mb;
    }

    /**
     * Updates the last warning time so that the app out of the space
     * notification is not shown too often.
     */
    static void suppressWarning() {
        // Puts the last warning 5 minutes minus 3 seconds in the past, so the next out-of-space
        // notification may appear about 3 seconds later.
        lastWarningTime = System.currentTimeMillis() - 60*1000*5 + 3000;
    }

    /**
     * @return Computed budget (aligned quota) for current file system. 
     */
    private long computeBudget() {
        /**
         * Compute the free space based on available blocks.
         */
        long free = storage.getAvailableBytes();
        return alignedQuota(storage.getTotalBytes(), free);
    }

    /**
     * Shows an out of space notification.
     */
    private void showOutOfSpaceNotification() {
        if (context == null) {
            return;
        }

        final int maxChecks = 60*5;
        // 300 × 1000 ms means notifications are at least 5 minutes apart.
        if (lastWarningTime == -1 || System.currentTimeMillis() - lastWarningTime > 1000*maxChecks) {
            String title = context.getString(R.string.webstorage_outofspace_notification_title);
            String contentText = context.getString(R.string.webstorage_outofspace_notification_text);
            long when = System.currentTimeMillis();

            Intent notificationIntent = new Intent(context, WebsiteSettingsActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            Notification notification = new Notification(android.R.drawable.stat_sys_warning, title, when);
            notification.setLatestEventInfo(context, title, contentText, pendingIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager nm = ( NotificationManager )context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // The timestamp moves only when the notification is actually posted.
                lastWarningTime = System.currentTimeMillis();
                nm.notify(1, notification);
            }
        }
    }

    public long getQuota() {
        return quota;
    }

    public void onAppCacheSizeExceeded(long requiredStorage, long usedStorage,
            WebStorage.QuotaUpdater quotaUpdater) {
        // A grant needs 512 KiB of headroom beyond the request. For example, requiring 1 MiB grows
        // the quota by 1.5 MiB.
        if (budgetBytes - usedStorage - quota < requiredStorage + 1024 * 512) {
            // There's not enough space to use.

            if (usedStorage > 0) {
                // Some are already using the cache, suggest deleting
                showOutOfSpaceNotification();
            }

            quotaUpdater.updateQuota(0);
        } else {
            quota += requiredStorage + 1024 * 512;

            quotaUpdater.updateQuota(quota);
        }
    }

    public void onDatabaseQuotaExceeded(String url, String databaseIdentifier,
            long quota, long estimatedDatabaseSize,
            long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The parameter quota, which belongs to the database, shadows this.quota, the app-cache
        // quota subtracted here.
        long availableSpace = (budgetBytes - totalQuota) - this.quota;
        if (availableSpace <= 0) {
            if (totalQuota > 0) {
                showOutOfSpaceNotification();
            }
            // When there is no room, the database keeps its current quota.
            quotaUpdater.updateQuota(quota);
        } else if (quota == 0) {
            if (availableSpace >= estimatedDatabaseSize) {
                quotaUpdater.updateQuota(estimatedDatabaseSize);
            } else {
                quotaUpdater.updateQuota(0);
            }
        } else {
            // There's already a non-zero quota. Grow it by the estimated size,
            // or by up to 1 mb if no estimate is given.
            long quotaIncrease;
            // With no estimate, the quota grows by at most 1 MiB. An estimate larger than the free
            // space leaves it unchanged.
            if (estimatedDatabaseSize == 0) {
                quotaIncrease = Math.min(1024 * 1024, availableSpace);
            } else {
                quotaIncrease = estimatedDatabaseSize;
                if (quotaIncrease > availableSpace) {
                    quotaIncrease = 0;
                }
            }

            quotaUpdater.updateQuota(quota + quotaIncrease);
        }
    }
}
