/*
 * Names the cells content URIs served by UserEditProvider: CELLS_URI for rows, and three URIs
 * whose updates begin, mark successful and end a database transaction.
 */
package com.qihoo360.browser.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CellsContract implements BaseColumns {

    public static final Uri CELLS_URI;
    public static final Uri BEGIN_TRANS_URI;
    public static final Uri SUCC_URI;
    public static final Uri END_TRANS_URI;
    /**
     * Column order matches the cells table that UserEditDbHelper creates.
     */
    public static final String CELLS_PROJECTION[] = {
            _ID, "url", "title", "bitmap", "type", "position"
    };

    public CellsContract() {
    }

    static {
        // The three control URIs must be updated in the order BEGINTRANS, SUCC, ENDTRANS; out of
        // order, SQLiteDatabase throws IllegalStateException.
        CELLS_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.cells/Cells");
        BEGIN_TRANS_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.cells/BEGINTRANS");
        SUCC_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.cells/SUCC");
        END_TRANS_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.cells/ENDTRANS");
    }
}
