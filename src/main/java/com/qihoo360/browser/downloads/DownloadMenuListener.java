/*
 * Handles a chosen item of the download context menu. The page's packedPosition selects the row;
 * if the adapter cannot move its cursor there, no action runs and false is returned. Otherwise the
 * menu string id selects one action on the page, and each handled action adds one to its own
 * StatsManager counter. Rename, delete-file and delete only open dialogs, whose button listeners
 * act later. An unknown id returns false so the caller can treat the item as unhandled.
 */
package com.qihoo360.browser.downloads;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo.view.contextdialog.ContextDialogItemListener;

/**
 * This class implements the action in the context menu for the downloaded files
 */
class DownloadMenuListener implements ContextDialogItemListener {
    final BrowserDownloadPage page;
    
    DownloadMenuListener(BrowserDownloadPage page) {
        this.page = page;
    }
    @Override
    public boolean onItemSelected(int menuResourceId, Object tag) {

        DownloadListAdapter adapter = page.adapter;
        // Must come before the switch: clear, cancel, file info and delete all read page.cursor at
        // the row this moves to.
        if (!adapter.moveCursorToPackedPosition(page.packedPosition)) {
            return false;
        }

         boolean handledEvent = true;
         switch (menuResourceId) {
         //Handle user click of download-related menus

        case R.string.download_menu_open: {
            page.makeVisible();
            page.sendDownloadIntent(false);
            StatsManager.getInstance().add(StatCodes.downloadMenuOpenFile, 1);
            break;
        }
        case R.string.download_menu_rename: {
            page.showRenameDialog();
            StatsManager.getInstance().add(StatCodes.downloadMenuRename, 1);
            break;
        }

        // Clear and cancel both delete the record by the row's id column and differ only in the
        // stats counter they bump.
        case R.string.download_menu_clear: {
            page.deleteDownload(page.cursor.getLong(page.idColumn));
            StatsManager.getInstance().add(StatCodes.downloadMenuClearDownload, 1);
            break;
        }

        case R.string.download_menu_delete_file: {
            // The counter is bumped when the dialog opens, whether or not the user confirms.
            page.showDeleteFileDialog();
            StatsManager.getInstance().add(StatCodes.downloadMenuDeleteFile, 1);
            break;
        }

         case R.string.download_menu_cancel: {
             page.deleteDownload(page.cursor.getLong(page.idColumn));
             StatsManager.getInstance().add(StatCodes.downloadMenuCancelDownload, 1);
             break;
         }

        case R.string.download_file_info: {
            CustomDialog fileInfoDialog = new CustomDialog(page);
            fileInfoDialog.setTitle(R.string.download_file_info);
            fileInfoDialog.setMessage(page.buildFileInfoText(page.cursor));
            fileInfoDialog.show();
            StatsManager.getInstance().add(StatCodes.downloadMenuFileInfo, 1);
            // The OK button is added after show(); its listener dismisses whichever dialog
            // delivered the click.
            fileInfoDialog.setPositiveButton(R.string.ok, new DismissClickListener(this));
            break;
        }

         case R.string.download_pause: {
          // true pauses and false resumes, matching the resume case below.
          page.pauseOrResumeDownload(true);
          StatsManager.getInstance().add(StatCodes.downloadMenuPauseDownload, 1);
          break;
         }

         case R.string.download_resume: {
          page.pauseOrResumeDownload(false);
          StatsManager.getInstance().add(StatCodes.downloadMenuResumeDownload, 1);
          break;
         }

         case R.string.download_restart: {
          // Counted as a redownload.
          page.restartDownload();
          StatsManager.getInstance().add(StatCodes.downloadMenuRedownload, 1);
          break;
         }

         case R.string.download_delete: {
            // Confirmation dialog titled with the row's title column. Cancel only closes it, and
            // OK goes to DeleteClickListener.
            final CustomDialog deleteFileDialog = new CustomDialog(page);
            deleteFileDialog.setTitle(R.string.download_delete_file);
             String filename = page.cursor.getString(page.titleColumn);
             deleteFileDialog.setMessage(page.getString(R.string.download_delete_file_confirm, filename));
          deleteFileDialog
              .setNegativeButton(R.string.cancel, new CancelClickListener(this, deleteFileDialog));
          deleteFileDialog.setPositiveButton(R.string.ok,
              new DeleteClickListener(this, deleteFileDialog));
          deleteFileDialog.show();
          // Counted when the dialog is shown, not when deletion is confirmed.
          StatsManager.getInstance().add(StatCodes.downloadMenuDelete, 1);
          break;

          }

         default: {
             // Unknown ids leave the event unhandled.
             handledEvent = false;
         }
         }
        return handledEvent;
    }
}
