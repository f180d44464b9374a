package com.qihoo360.browser;

/**
 * OK of the exit dialog shown over the reader: the same as the browser's.
 */
class ExitConfirmOkListener extends ExitDialogOkListener {

    ExitConfirmOkListener(BrowserActivity activity) {
        super(activity);
    }
}
