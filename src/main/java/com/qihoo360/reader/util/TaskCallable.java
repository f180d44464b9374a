/*
 * Callable base holding the argument array execute fills before submission.
 */
package com.qihoo360.reader.util;

import java.util.concurrent.Callable;

abstract class TaskCallable implements Callable {

    Object args[];
}
