/*
 * Callback fired by ReaderListPreference whenever its choice dialog closes, by a pick or
 * otherwise.
 */
package com.qihoo360.reader.settings;

public interface ListPreferenceDismissListener {

    void onListPreferenceDismissed();
}
