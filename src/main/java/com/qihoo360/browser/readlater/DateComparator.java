/*
 * Orders ReadLaterItems newest first by their addTime strings, using the default-locale Collator.
 */
package com.qihoo360.browser.readlater;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

final class DateComparator implements Comparator {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final Collator collator = Collator.getInstance();

    public int compareByDate(ReadLaterItem lhs, ReadLaterItem rhs) {
        String time1 = lhs.addTime;
        String time2 = rhs.addTime;
        // Collator order matches time order only when every addTime has the same zero-padded
        // layout, e.g. 09 before 10.
        int ret = collator.compare(time1, time2);
        // The signs are flipped so a later time sorts earlier: if time1 collates after time2, -1
        // puts lhs first.
        if (ret > 0) {
            return -1;
        }
        if (ret < 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareByDate((ReadLaterItem) lhs, (ReadLaterItem) rhs);
    }
}
