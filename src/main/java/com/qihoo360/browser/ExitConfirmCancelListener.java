package com.qihoo360.browser;

/**
 * Cancel of the exit dialog shown over the reader: the same as the browser's.
 */
class ExitConfirmCancelListener extends ExitDialogCancelListener {

    ExitConfirmCancelListener(BrowserActivity activity) {
        super(activity);
    }
}
