/*
 * Declares begin, finish and cancel steps; implementers decide what each does.
 */
package com.qihoo.ilike.focus;

public interface FocusLifecycle {
	void begin();
	void finish();
	void cancel();
}
