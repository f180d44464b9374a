/*
 * UrlBar.setProgress posts this 600ms after progress reaches 100. It marks the bar idle with
 * progress -1 and hides the progress view.
 */
package com.qihoo360.browser.view.tabs;

import android.view.View;

import com.qihoo.padbrowser7.R;

class ProgressResetTask implements Runnable {
    final UrlBar bar;

    ProgressResetTask(UrlBar urlBar) {
        this.bar = urlBar;
    }

    @Override
    public void run() {
        bar.progress = -1;
        View progressBar = bar.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
    }
}
