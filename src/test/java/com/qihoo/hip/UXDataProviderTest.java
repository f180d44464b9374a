package com.qihoo.hip;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UXDataProviderTest {
    @Test
    public void insertsAndReadsBack() {
        ContentValues v = new ContentValues();
        v.put("actionname", "1");
        v.put("performedtimes", 2);
        v.put("date", "20261216");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Records.CONTENT_URI, v);
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Records.CONTENT_URI, new String[]{"performedtimes"}, null, null, null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
    }
}
