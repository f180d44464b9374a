/*
 * Plain holder for one parsed push reply (response code, channel name, content id), tied to the
 * task that requested it.
 */
package com.qihoo360.reader.push;

class PushInfo {
    int response;

    String channel;

    long contentId;

    final PushTask task;

    PushInfo(PushTask task) {
        this.task = task;
    }
}
