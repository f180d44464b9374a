/*
 * Plain grid that picks 3 or 5 square columns from its measured width and passes the cell size to
 * a Scrollable adapter. It uses the same landscape test as NineGridView but ignores the device
 * size class.
 */
package com.qihoo360.browser.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.widget.Scrollable;

public class SkinGridView extends GridView {

	private int lastWidth = 0;
    private int lastHeight = 0;
	
	public SkinGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelector(R.drawable.transparent);
	}

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Zero sizes and a repeat of the last measured size skip the layout work.
        if (widthSize != 0 && heightSize != 0
                && (lastWidth != widthSize || lastHeight != heightSize)) {
            lastWidth = widthSize;
            lastHeight = heightSize;
            int windowWidth = widthSize;
            boolean isPortrait = false;
            if (windowWidth != Math.max(WebFrame.defaultWidth,
                    WebFrame.defaultHeight)) {
                isPortrait = true;
            }
            int numOfColumns = 5;
            int colWidth = 0;
            // A landscape width is split by 5 and a portrait width by 3. Example: a width of 800
            // read as portrait gives 3 columns of 266 px, with 2 px left over.
            if(!isPortrait){
                colWidth = windowWidth / 5;
                numOfColumns = 5;
            }else{
                colWidth = windowWidth / 3;
                numOfColumns = 3;
            }
            int cellHeight = colWidth;
            // The 5 px top and bottom padding is set before super.onMeasure, so this measure pass
            // already includes it.
            setPadding(0, 5, 0, 5);
            setNumColumns(numOfColumns);
            ListAdapter adapter = getAdapter();
            if (adapter instanceof Scrollable) {
                ((Scrollable) adapter).setCellSize(colWidth,
                        cellHeight);
            }
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
}
