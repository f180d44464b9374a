/*
 * Callbacks the controller's tasks call from onPostExecute: one for a single item's result, one
 * for the whole fetched list with a result code.
 */
package com.qihoo360.browser.readlater;

import java.util.ArrayList;

public interface ReadLaterListener {
	public void onItemUpdated(ReadLaterItem item, int actionType, int resultType);

	public void onListUpdated(ArrayList data, int resultType);
}
