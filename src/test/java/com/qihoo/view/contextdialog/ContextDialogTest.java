/*
 * Checks a ContextDialog with two items. Its list shows each item's text with a left icon. A click
 * passes the item's resource id and data to the listener. The dialog then stays open or closes
 * depending on what the listener returns.
 */
package com.qihoo.view.contextdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContextDialogTest {
    @Test
    public void showsItemsAndHandsTheChosenDataToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<Object> chosen = new ArrayList<Object>();
        ContextDialog dialog = new ContextDialog(activity);
        dialog.addItem(R.string.contextmenu_delte, R.drawable.delete_link, 7L);
        dialog.addItem(R.string.contextmenu_copy, R.drawable.copy_link, 8L);
        // The listener records the index, then the data, for each click, so each click adds two
        // entries to chosen.
        dialog.setItemListener(new ContextDialogItemListener() {
            public boolean onItemSelected(int index, Object item) {
                chosen.add(index);
                chosen.add(item);
                // True is returned only for the copy item, so the delete click should leave the
                // dialog showing and the copy click should close it.
                return index == R.string.contextmenu_copy;
            }
        });
        dialog.show();

        // The list is reached as the first child of the dialog's content frame, so this lookup
        // depends on the dialog placing its ListView there.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Delete", first.getText().toString());
        assertNotNull(first.getCompoundDrawables()[0]);

        list.performItemClick(null, 0, 0);
        assertEquals(R.string.contextmenu_delte, chosen.get(0));
        assertEquals(7L, chosen.get(1));
        assertTrue(dialog.isShowing());
        list.performItemClick(null, 1, 1);
        // With two entries per click, the second click's data sits at index 3, after 7L at 1 and
        // the copy id at 2.
        assertEquals(8L, chosen.get(3));
        assertFalse(dialog.isShowing());
    }
}
