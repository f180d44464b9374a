/*
 * Popup menu of actions for one download. onItemSelected maps the chosen item id to a resume,
 * pause, clear or confirmation dialog, then closes the popup. Cancel and delete go through confirm
 * dialogs whose listeners read this menu's item and context, then call DownloadWatcher or
 * deleteOrPause. The item and context fields must be set before any item is selected.
 */
package com.qihoo.appstore.ui;

import android.content.Context;

import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DownloadInfo;
import com.qihoo.appstore.core.DownloadLauncher;
import com.qihoo.view.CustomDialog;

public class DownloadActionMenu extends PopupListController
{
    /**
     * The confirm listeners read this when the user answers the dialog, not when the dialog opens.
     */
    DownloadInfo item;

    Context context;

    /**
     * Holds only the cancel confirmation dialog; the delete dialog is not stored.
     */
    private CustomDialog dialog;

    void deleteOrPause(boolean delete)
    {
        if (delete)
        {
            DownloadLauncher.deleteDownload(context, item.id, item.filePath);
        }
        else
        {
            DownloadLauncher.pauseDownload(context, item.id, item.filePath);
        }
    }

    public CustomDialog getDialog()
    {
        return dialog;
    }

    /**
     * Item ids: 4 resumes, 5 asks before cancelling, 1 and 2 go through deleteOrPause (2 only after
     * a delete confirmation), 6 clears and 7 retries. Any other id just closes the popup.
     */
    @Override
    protected void onItemSelected(int itemId)
    {
        switch (itemId)
        {
            case 4:
            {
                DownloadStatus.resumeDownload(context.getContentResolver(), item.id);
                break;
            }
            case 5:
            {
                // The title goes in double quotes after the prompt; for example, a title Foo gives
                // the prompt text followed by "Foo".
                String confirm = context.getString(StringIds.bh_confirmCancel) + "\"" + item.title + "\"";

                this.dialog = AppUtils.showConfirmDialog(context, android.R.drawable.ic_dialog_alert,
                        StringIds.bh_cancelDownload, confirm, new CancelConfirmListener(this));
                break;
            }

            case 1:
            {
                deleteOrPause(false);
                break;
            }

            case 2:
            {
                String confirm2 = context.getString(StringIds.bh_confirmDelete) + "\"" + item.title + "\""
                        + context.getString(StringIds.bh_apk);

                AppUtils.showConfirmDialog(context, android.R.drawable.ic_dialog_alert,
                        StringIds.bh_deleteDownload, confirm2, new DeleteConfirmListener(this));
                break;
            }

            case 6:
            {
                DownloadStatus.clearDownload(context.getContentResolver(), item.id);
                break;
            }

            case 7:
            {
                DownloadStatus.resumeDownload(context.getContentResolver(), item.id);
                break;
            }

            default:
                break;
        }

        // The popup is dismissed for every id right away, so any confirm dialog stays open after
        // it.
        this.popupWindow.dismiss();

    }
}
