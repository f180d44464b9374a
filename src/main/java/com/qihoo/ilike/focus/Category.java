package com.qihoo.ilike.focus;

import com.qihoo360.reader.model.BookSource;

import java.util.HashMap;
import java.util.Map;

/**
 * An "i like" category, a source whose key starts with "ilike:".
 */
public abstract class Category extends BookSource {

    static final Map<String, Category> categories = new HashMap<String, Category>();

    public static Category getInstance(String key) {
        return categories.get(key);
    }
}
