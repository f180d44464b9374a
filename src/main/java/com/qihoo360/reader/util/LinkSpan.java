/*
 * Clickable text span that, when tapped, passes its stored text and link type to the listener
 * given at construction.
 */
package com.qihoo360.reader.util;

import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpan extends ClickableSpan {

	String text;

	LinkType linkType;
	
	private OnLinkClickListener listener = null;

	public LinkSpan(OnLinkClickListener listener, String text, LinkType linkType) {
		this.linkType = linkType;
		this.text = text;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		listener.onLinkClick(text, linkType);
	}
}
