package com.qihoo360.browser.privatebrowser;

/**
 * Represents an entry within a select dialog.
 */
class ChoiceItem {

	final ChoiceDialogTask owner;
	String label;
	int itemType;
	int index;

	ChoiceItem(final ChoiceDialogTask owner) {
		this.owner = owner;
	}

	/**
	 * The adapter shows this text as the row label.
	 */
	public String toString() {
		return label;
	}
}
