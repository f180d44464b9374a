/*
 * Holds one found link: its text, its start and end positions and its type.
 */
package com.qihoo360.reader.util;

class LinkMatch {

	String text;

	int start;

	int end;

	LinkType type;

	public LinkMatch(String text, int start, int end, LinkType type) {
		this.text = text;
		this.start = start;
		this.end = end;
		this.type = type;
	}
}
