/*
 * Renames a folder when the rename dialog's positive button is pressed. It reads the new name from
 * the adapter's renameDialog and the target from selectedId, both set by
 * BookmarkAdapter.onItemSelected before the dialog opens.
 */
package com.qihoo360.browser.bookmark;

import android.content.DialogInterface;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;

class RenameFolderListener implements DialogInterface.OnClickListener {

    final BookmarkAdapter adapter;

    RenameFolderListener(BookmarkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                String folderName = ((EditText) adapter.renameDialog.findViewById(R.id.name_txt))
                        .getText().toString().trim();
                // The result is ignored, so a blank or duplicate name leaves the title unchanged
                // without any message.
                BookmarkHelper.updateTitle(folderName, adapter.selectedId, adapter.activity);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
