/*
 * Finishes the intro activity when run; markIntroShownAndFinish posts it with a one-second delay.
 */
package com.qihoo360.reader.ui.offline;

class IntroFinishRunnable implements Runnable {

    final OfflineIntroActivity activity;

    IntroFinishRunnable(OfflineIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
