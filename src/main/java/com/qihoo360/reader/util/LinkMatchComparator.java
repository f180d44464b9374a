/*
 * Orders link matches by start ascending and, for equal starts, by end descending, so the longer
 * of two matches at one position comes first; e.g. ranges 5-20 and 5-12 sort as 5-20, then 5-12.
 */
package com.qihoo360.reader.util;

import java.util.Comparator;

final class LinkMatchComparator implements Comparator {
    
    public final int compareRange(LinkMatch leftRange, LinkMatch rightRange) {
        if (leftRange.start < rightRange.start) {
            return -1;
        } else if (leftRange.start > rightRange.start) {
            return 1;
        } else if (leftRange.end < rightRange.end) {
            return 1;
        } else if (leftRange.end > rightRange.end) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object left, Object right) {
    	return compareRange((LinkMatch) left, (LinkMatch) right);
    }

    @Override
    public final boolean equals(Object obj) {
        return false;
    }     
}
