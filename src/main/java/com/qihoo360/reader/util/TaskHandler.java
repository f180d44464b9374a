/*
 * Handles TaskMessage payloads on the handler's thread: what 1 finishes the task with the first
 * argument as its result, 2 passes progress values, 3 calls onCancelled; other codes are ignored.
 */
package com.qihoo360.reader.util;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        TaskMessage message = (TaskMessage)msg.obj;
        switch (msg.what) {
            case 1: // result
                message.task.finish(message.args[0]);
                break;

            case 2: // progress
                message.task.onProgressUpdate(message.args);
                break;

            case 3: // cancelled
                message.task.onCancelled();
                break;
        }
    }
}
