package com.qihoo360.browser.browser;

import android.view.View;

class FileDialogCancelListener implements View.OnClickListener {
  final FileDialog dialog;

  FileDialogCancelListener(FileDialog fd) {
    this.dialog = fd;
  }

  @Override
  public void onClick(View v) {
    dialog.disableOkButton();
    // Result code 0 goes back with the intent unchanged; no RESULT_PATH is added.
    dialog.setResult(0, dialog.getIntent());
    dialog.finish();
  }
}
