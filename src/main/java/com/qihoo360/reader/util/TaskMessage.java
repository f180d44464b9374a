/*
 * Pairs a task with the arguments its handler message carries.
 */
package com.qihoo360.reader.util;

class TaskMessage {
    
    final AsyncTaskEx task;
    final Object[] args;

    TaskMessage(AsyncTaskEx task, Object... args) {
        this.task = task;
        this.args = args;
    }
}
