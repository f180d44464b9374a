package com.qihoo360.browser.privatebrowser.wap;

import android.util.Xml;

import com.qihoo360.browser.privatebrowser.WapViewCore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a WML or XHTML-MP page and hands its tags, their attributes and its text to the layout
 * (WapTagHandler), in document order. The pull parser runs relaxed, so the loose markup of WAP sites
 * and HTML entities pass.
 */
public class WapPageParser {
    private static final String[][] ENTITIES = {
        {"nbsp", "\u00a0"}, {"copy", "\u00a9"}, {"reg", "\u00ae"}, {"middot", "\u00b7"},
        {"laquo", "\u00ab"}, {"raquo", "\u00bb"}, {"shy", "\u00ad"}, {"hellip", "\u2026"},
        {"mdash", "\u2014"}, {"ndash", "\u2013"}, {"yen", "\u00a5"}};
    private final WapViewCore viewCore;
    private WapTagHandler tagHandler;

    public WapPageParser(WapViewCore viewCore) {
        this.viewCore = viewCore;
    }

    /** The layout that the page goes to, on the core's view and network worker. */
    public void setTagHandler(WapTagHandler tagHandler) {
        this.tagHandler = tagHandler;
        tagHandler.setWebView(viewCore.getWebView());
        tagHandler.setListener(viewCore.getLoader());
    }

    public void parse(InputStream content, String charset) throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            try {
                parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
            } catch (XmlPullParserException e) {
                // a parser without the relaxed mode reads well-formed pages only
            }
            parser.setInput(content, charset);
            try {
                for (String[] entity : ENTITIES) {
                    parser.defineEntityReplacementText(entity[0], entity[1]);
                }
            } catch (IllegalStateException e) {
                // a parser that reads the DOCTYPE takes the entities from it
            }
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    AttributeMap attributes = new AttributeMap(parser.getAttributeCount());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    tagHandler.handleStartTag(parser.getNamespace(), parser.getName().toLowerCase(), attributes);
                } else if (event == XmlPullParser.END_TAG) {
                    tagHandler.handleEndTag(parser.getNamespace(), parser.getName().toLowerCase());
                } else if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                    // the marker of the error pages' empty paragraphs (ErrorPageConfig) is a no-break space
                    tagHandler.handleText(parser.getText().replace("@zoomi_nbsp@", "\u00a0"));
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e.getMessage());
        }
    }

    /** Ends the layout of the page. */
    public void finish() {
        tagHandler.finish();
    }
}
