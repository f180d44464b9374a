/*
 * One progress step: adds remaining divided by divisor, in integer division, to progress and
 * subtracts it from remaining, notifies the listener, then reposts. With 100 and 3 progress goes
 * 33, 55, 70, 80, and stalls once remaining is below the divisor.
 */
package com.qihoo360.reader.util;

class ProgressTicker implements Runnable {

    final ProgressAnimator animator;

    public void run() {
        final double progressFloat = animator.progress;
        final double newProgressFloat = animator.remaining / animator.divisor;
        animator.progress = (int)progressFloat + (int)newProgressFloat;
        animator.remaining -= newProgressFloat;
        animator.listener.onProgressTick(animator.data, animator.progress,
                                     animator.interval);
        animator.handler.postDelayed(animator.ticker, animator.tickDelay);
    }

    ProgressTicker(ProgressAnimator progressanimator) {
        super();
        animator = progressanimator;
    }
}
