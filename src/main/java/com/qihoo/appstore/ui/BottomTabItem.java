/*
 * Holds one bottom-bar tab, with its id, title, two icons and view, and updates that view for
 * selection, press, title and badge state. setSelectedState swaps the icon background and writes
 * the stored title back. A title set through setTitle therefore lasts only until the next
 * selection change.
 */
package com.qihoo.appstore.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.appstore.ResourceIds;

public class BottomTabItem
{

    private int tabId;

    private Drawable normalIcon;

    private Drawable selectedIcon;

    private View view;

    private String title;

    public BottomTabItem(int tabId, String title,
            Drawable normalIcon, Drawable selectedIcon,
            View view)
    {
        this.tabId = tabId;
        this.title = title;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    public void setBadgeCount(int count)
    {
        // The badge is a 16 by 16 pixel bitmap: a red rounded square from (2,2) to (16,16) with
        // corner radius 5, with white text on baseline 14.
        Bitmap bmp = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(new RectF(2, 2, 16, 16), 5f, 5f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        // Single-digit counts start at x 6, and longer counts start at x 2 to make room for more
        // characters. Negative counts also take the x 6 branch.
        if (count < 10)
        {
            canvas.drawText("" + count, 6, 14, paint);
        }
        else
        {
            canvas.drawText("" + count, 2, 14, paint);
        }

        ((ImageView) view.findViewById(ResourceIds.bottom_tag_update)).setImageBitmap(bmp);
    }

    public void setTitle(String newTitle)
    {
        ((TextView) view.findViewById(ResourceIds.bottom_txt)).setText(newTitle);
    }

    public View getView()
    {
        return this.view;
    }

    public void setSelectedState(boolean selected)
    {
        view.setSelected(selected);
        TextView txtView = (TextView) view.findViewById(ResourceIds.bottom_txt);
        txtView.setSelected(selected);
        txtView.setText(title);
        ImageView iconView = (ImageView) view.findViewById(ResourceIds.bottom_img);
        // The icon is set as the view's background, not as its image content.
        if (selected)
        {
            iconView.setBackgroundDrawable(selectedIcon);
        }
        else
        {
            iconView.setBackgroundDrawable(normalIcon);
        }
    }

    public int getTabId()
    {
        return tabId;
    }

    public void setPressedState(boolean pressed)
    {
        view.setPressed(pressed);
    }
}
