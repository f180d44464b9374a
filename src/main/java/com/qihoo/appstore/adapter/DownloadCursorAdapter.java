/*
 * Renders rows of a download cursor, taking progress, status, sizes and times from the main
 * cursor, and each row's title and icon from a second info cursor matched by apk id. The
 * constructor resolves the main cursor's column indexes once and reuses them for every row, so any
 * cursor swapped in later must keep the same column layout. getView first lets SimpleCursorAdapter
 * move the cursor to the row, then chooses one of three displays: finished with an error, finished
 * successfully, or still in progress. notifyDataSetChanged also requeries the info cursor so the
 * lookups see fresh data.
 */
package com.qihoo.appstore.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.qihoo.appstore.ColorRes;
import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.provider.download.DownloadStatus;

import java.text.SimpleDateFormat;

public class DownloadCursorAdapter extends SimpleCursorAdapter {
    private Context context;
    private Cursor infoCursor = null;
    private int titleColumn;
    private int descriptionColumn;
    private int statusColumn;
    private int totalBytesColumn;
    private int currentBytesColumn;
    private int apkIdColumn;
    private int lastModColumn;

    /**
     * Each getColumnIndexOrThrow throws IllegalArgumentException when its column is missing, so
     * construction fails early for a cursor lacking any of these eight columns. The _data column
     * is only checked and its index is not kept. A null cursor fails here with
     * NullPointerException.
     */
    public DownloadCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor, from, to);
        this.context = context;
        this.titleColumn = cursor.getColumnIndexOrThrow("title");
        this.descriptionColumn = cursor.getColumnIndexOrThrow("description");
        this.statusColumn = cursor.getColumnIndexOrThrow("status");
        this.totalBytesColumn = cursor.getColumnIndexOrThrow("total_bytes");
        this.currentBytesColumn = cursor.getColumnIndexOrThrow("current_bytes");
        this.apkIdColumn = cursor.getColumnIndexOrThrow("apkid");
        this.lastModColumn = cursor.getColumnIndexOrThrow("lastmod");
        cursor.getColumnIndexOrThrow("_data");
    }

    /**
     * Reads from whatever row the main cursor is on; getView relies on super.getView having moved
     * it to the current position first.
     */
    private int getIntColumn(int column) {
        return getCursor().getInt(column);
    }

    private long getLongColumn(int column) {
        return getCursor().getLong(column);
    }

    /**
     * Walks the info cursor from its first row and returns the title of the first row whose apkid
     * equals apkId, ignoring case. It returns null when the info cursor is unset, closed, empty or
     * has no match, and a null apkId never matches. The info cursor is left on the matched row or
     * past the last one.
     */
    private String getTitle(String apkId) {
        if (this.infoCursor != null && !this.infoCursor.isClosed() && this.infoCursor.moveToFirst()) {
            int apkIdIndex = this.infoCursor.getColumnIndexOrThrow("apkid");
            while (!this.infoCursor.isAfterLast()) {
                String rowApkId = this.infoCursor.getString(apkIdIndex);
                if (rowApkId != null && rowApkId.equalsIgnoreCase(apkId)) {
                    return this.infoCursor.getString(this.infoCursor.getColumnIndexOrThrow("title"));
                }
                this.infoCursor.moveToNext();
            }
        }
        return null;
    }

    /**
     * Shows the progress bar and a text line that starts with str. When total bytes are zero or
     * negative, the bar turns indeterminate, current bytes are not read and the text is str alone;
     * otherwise the text adds the percent and both sizes formatted by Formatter.
     */
    private void showProgress(View view, String str) {
        ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.download_progress);
        progressBar.setVisibility(View.VISIBLE);
        long totalBytes = getLongColumn(this.totalBytesColumn);
        long currentBytes = 0;
        int percent = 0;
        if (totalBytes > 0) {
            currentBytes = getLongColumn(this.currentBytesColumn);
            // The multiply happens in long before the divide, and the integer result rounds down.
            // Example: 512000 of 2048000 bytes gives 100 * 512000 / 2048000 = 25, while 999 of
            // 1000 bytes gives 99.
            percent = (int) ((100 * currentBytes) / totalBytes);
            progressBar.setIndeterminate(false);
            progressBar.setProgress(percent);
        } else {
            progressBar.setIndeterminate(true);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        if (totalBytes > 0) {
            sb.append(' ').append(percent).append("% (").append(Formatter.formatFileSize(this.context, currentBytes)).append("/").append(Formatter.formatFileSize(this.context, totalBytes)).append(")");
        }
        TextView textView = (TextView) view.findViewById(ResourceIds.progress_text);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(this.context.getResources().getColor(ColorRes.summary_color));
        textView.setText(sb.toString());
    }

    /**
     * Status 192 maps to the loading icon, 190 and 194 to the pending icon, any value
     * DownloadStatus.isStatusError accepts to the fail drawable set as background, and every other
     * value to the pause icon. The explicit values are tested first, so they take precedence over
     * the error check.
     */
    private void setStatusIcon(ImageView imageView, int status) {
        imageView.setVisibility(View.VISIBLE);
        if (status == 192) {
            imageView.setImageResource(DrawableIds.load_state_loading);
        } else if (status == 190) {
            imageView.setImageResource(DrawableIds.load_state_pending1);
        } else if (status == 194) {
            imageView.setImageResource(DrawableIds.load_state_pending1);
        } else if (DownloadStatus.isStatusError(status)) {
            imageView.setBackgroundResource(DrawableIds.load_state_fail);
        } else {
            imageView.setImageResource(DrawableIds.load_state_pause);
        }
    }

    /**
     * Same lookup as getTitle, but returns the downloadicon blob of the matching row, or null, and
     * likewise leaves the info cursor on that row.
     */
    private byte[] getIcon(String apkId) {
        if (this.infoCursor == null || this.infoCursor.isClosed() || !this.infoCursor.moveToFirst()) {
            return null;
        }
        int apkIdIndex = this.infoCursor.getColumnIndexOrThrow("apkid");
        while (!this.infoCursor.isAfterLast()) {
            String rowApkId = this.infoCursor.getString(apkIdIndex);
            if (rowApkId != null && rowApkId.equalsIgnoreCase(apkId)) {
                return this.infoCursor.getBlob(this.infoCursor.getColumnIndexOrThrow("downloadicon"));
            }
            this.infoCursor.moveToNext();
        }
        return null;
    }

    /**
     * Formats a millisecond timestamp with SimpleDateFormat in the default locale and time zone. A
     * time from today gives bh_today plus HH:mm, and a time that falls on today once DAY_IN_MILLIS
     * is added gives bh_yesterday plus HH:mm. Anything else, older or in the future, gives MM-dd
     * HH:mm.
     */
    public String formatTime(long time) {
        String text;
        if (DateUtils.isToday(time)) {
            text = this.context.getString(StringIds.bh_today) + new SimpleDateFormat("HH:mm").format(Long.valueOf(time));
        } else if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            text = this.context.getString(StringIds.bh_yesterday) + new SimpleDateFormat("HH:mm").format(Long.valueOf(time));
        } else {
            text = new SimpleDateFormat("MM-dd HH:mm").format(Long.valueOf(time));
        }
        return text;
    }

    /**
     * Supplies the cursor that getTitle and getIcon scan; notifyDataSetChanged requeries it, so it
     * has to be set before the first notify.
     */
    public void setInfoCursor(Cursor cursor) {
        this.infoCursor = cursor;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // Has to run before any getCursor read below: CursorAdapter.getView moves the main cursor
        // to position i, and the column helpers read that row.
        View row = super.getView(i, view, viewGroup);
        if (row == null || !(row instanceof RelativeLayout)) {
            row = LayoutInflater.from(this.context).inflate(LayoutRes.download_item, null);
        }
        Resources resources = this.context.getResources();
        ImageView imageView = (ImageView) row.findViewById(ResourceIds.download_icon);
        Bitmap bitmap = null;
        try {
            // A missing icon, a blob that does not decode, or any exception while reading all lead
            // to the default drawable below.
            byte[] iconData = getIcon(getCursor().getString(this.apkIdColumn));
            if (iconData != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inPurgeable lets the system drop the decoded pixels under memory pressure and
                // decode them again from the byte array when needed.
                options.inPurgeable = true;
                Bitmap decoded = BitmapFactory.decodeByteArray(iconData, 0, iconData.length, options);
                if (decoded != null) {
                    bitmap = decoded;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(DrawableIds.default_download);
        }
        TextView textView = (TextView) row.findViewById(ResourceIds.download_title);
        // Titles come from the info cursor, not from the main cursor's title column; with no match
        // the unknown-filename string is shown.
        String title = getTitle(getCursor().getString(this.apkIdColumn));
        if (title == null) {
            title = resources.getString(StringIds.bh_download_unknown_filename);
        }
        textView.setTextColor(this.context.getResources().getColor(ColorRes.primary_title_color));
        textView.setText(title);
        int status = getIntColumn(this.statusColumn);
        DebugLog.debug("cj", "DownloadCursorAdapter getView>>>>>>position=" + i + " status=" + status);
        ImageView imageView2 = (ImageView) row.findViewById(ResourceIds.pause_resume_tag);
        // A completed status can still be an error, so the error test sits inside the completion
        // test. Each branch hides the widgets the other branches show, because rows are recycled.
        if (DownloadStatus.isStatusCompleted(status)) {
            if (DownloadStatus.isStatusError(status)) {
                row.findViewById(ResourceIds.complete_date).setVisibility(View.GONE);
                row.findViewById(ResourceIds.complete_text).setVisibility(View.GONE);
                imageView2.setImageResource(DrawableIds.load_state_fail);
                imageView2.setVisibility(View.VISIBLE);
                showProgress(row, AppUtils.getDownloadErrorString(resources, status));
            } else {
                row.findViewById(ResourceIds.progress_text).setVisibility(View.GONE);
                row.findViewById(ResourceIds.download_progress).setVisibility(View.GONE);
                TextView textView2 = (TextView) row.findViewById(ResourceIds.complete_text);
                textView2.setVisibility(View.VISIBLE);
                // The completion text is the formatted total size, a space, then the
                // bh_download_success string.
                long totalBytes = getLongColumn(this.totalBytesColumn);
                String formatFileSize = Formatter.formatFileSize(this.context, totalBytes);
                String sizeText = new StringBuilder().append(formatFileSize).append(" ").toString();
                String completeText = new StringBuilder().append(sizeText).append(resources.getString(StringIds.bh_download_success)).toString();
                textView2.setTextColor(this.context.getResources().getColor(ColorRes.primary_title_color));
                textView2.setText(completeText);
                // lastmod is read as milliseconds and shown through formatTime.
                long lastModified = getLongColumn(this.lastModColumn);
                TextView textView3 = (TextView) row.findViewById(ResourceIds.complete_date);
                textView3.setVisibility(View.VISIBLE);
                textView3.setTextColor(this.context.getResources().getColor(ColorRes.primary_title_color));
                textView3.setText(formatTime(lastModified));
                imageView2.setVisibility(View.GONE);
            }
        } else {
            row.findViewById(ResourceIds.complete_date).setVisibility(View.GONE);
            row.findViewById(ResourceIds.complete_text).setVisibility(View.GONE);
            setStatusIcon(imageView2, status);
            showProgress(row, AppUtils.getDownloadStatusString(resources, status));
        }
        return row;
    }

    /**
     * Notifies observers first, then requeries the info cursor so later getTitle and getIcon calls
     * scan current rows; it expects setInfoCursor to have supplied a non-null cursor.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.infoCursor.requery();
    }
}
