/*
 * AsyncTaskEx lifecycle; execute accepts only PENDING, and FINISHED is final.
 */
package com.qihoo360.reader.util;

public enum TaskStatus {

    PENDING,
    RUNNING,
    FINISHED;

    private TaskStatus() {
    }
}
