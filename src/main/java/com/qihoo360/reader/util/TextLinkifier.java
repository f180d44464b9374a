/*
 * Collects every match of the platform's web, e-mail and phone patterns and orders them with
 * LinkMatchComparator. Each kept match is then marked with a LinkSpan that reports its text and
 * type to the listener.
 */
package com.qihoo360.reader.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the web addresses, e-mail addresses and phone numbers of a text into LinkSpans.
 */
public class TextLinkifier {

    public static CharSequence linkify(OnLinkClickListener listener, CharSequence text) {
        List<LinkMatch> matches = new ArrayList<LinkMatch>();
        find(matches, Patterns.WEB_URL, text, LinkType.web);
        find(matches, Patterns.EMAIL_ADDRESS, text, LinkType.email);
        find(matches, Patterns.PHONE, text, LinkType.phone);
        // With no match the input is returned as it came, not wrapped in a SpannableString.
        if (matches.isEmpty()) {
            return text;
        }
        Collections.sort(matches, new LinkMatchComparator());
        SpannableString spannable = new SpannableString(text);
        // end is the end of the last span set, and -1 lets the first match through. For example,
        // with a kept web link at [0, 20), an e-mail match at [5, 15) starts before 20 and is
        // skipped.
        int end = -1;
        for (LinkMatch m : matches) {
            // A match inside or across an earlier one is dropped.
            if (m.start >= end) {
                spannable.setSpan(new LinkSpan(listener, m.text, m.type), m.start, m.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                end = m.end;
            }
        }
        return spannable;
    }

    private static void find(List<LinkMatch> matches, Pattern pattern, CharSequence text, LinkType type) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            matches.add(new LinkMatch(m.group(), m.start(), m.end(), type));
        }
    }
}
