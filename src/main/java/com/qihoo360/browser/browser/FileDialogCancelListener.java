package com.qihoo360.browser.browser;

import android.app.Activity;
import android.view.View;

class FileDialogCancelListener implements View.OnClickListener {
  final FileDialog dialog;

  FileDialogCancelListener(FileDialog fd) {
    this.dialog = fd;
  }

  @Override
  public void onClick(View v) {
    dialog.disableOkButton();
    // RESULT_CANCELED goes back with the intent unchanged; no RESULT_PATH is added.
    dialog.setResult(Activity.RESULT_CANCELED, dialog.getIntent());
    dialog.finish();
  }
}
