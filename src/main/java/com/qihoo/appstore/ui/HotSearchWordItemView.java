/*
 * Inflates a search row layout into this LinearLayout and holds the word it shows, the hosting
 * activity and a sub-item click listener; setWord can replace the word later.
 */
package com.qihoo.appstore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.activities.BaseActivity;

public class HotSearchWordItemView  extends LinearLayout implements View.OnClickListener{

    private BaseActivity activity = null;
    private String word = null;
    private MarkerInterface subItemClickListener = null;
    
    public HotSearchWordItemView(Context context, String word) {
        super(context);
        // The cast requires the context to be a BaseActivity; any other context throws
        // ClassCastException.
        activity = (BaseActivity) context;
        this.word = word;
        LayoutInflater.from(context).inflate(LayoutRes.localapp_row_search, this);
    }
    
    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public void onClick(View view) {
    	
    }
    
    public void setSubItemClickListener(MarkerInterface subItemClickListener) {
        this.subItemClickListener = subItemClickListener;
    }
    

}
