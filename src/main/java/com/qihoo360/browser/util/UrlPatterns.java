package com.qihoo360.browser.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * What the address entry takes for a web address rather than a search: android.util.Patterns'
 * web URL, with or without a scheme.
 */
public class UrlPatterns {
    public static final Pattern WEB_URL = Patterns.WEB_URL;
}
