package com.qihoo360.reader.util;

/**
 * Receives clicks from a LinkSpan with the span's text and link type.
 */
public interface OnLinkClickListener {

    /**
     * Called when a link clicked.
     * 
     * @param value
     *            The text clicked.
     * @param linkType
     *            The type of the link.
     */
    public void onLinkClick(String value, LinkType linkType);
}
