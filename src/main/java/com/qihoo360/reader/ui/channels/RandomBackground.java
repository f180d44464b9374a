/*
 * Gives a view a background chosen at random from the drawable resource ids passed to the
 * constructor.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;

import java.util.Random;

public class RandomBackground {

    private int[] backgroundResIds;
    private Random random = new Random();

    public RandomBackground(int... backgroundResIds) {
        this.backgroundResIds = backgroundResIds;
    }
    
    private int getBackgroundCount(){
        return backgroundResIds.length;
    }
    
    private void setBackgroundRes(View view, int position){
        if (position < 0 || position > getBackgroundCount()){
            throw new IllegalArgumentException("position < 0 or position > mBgResIds.length");
        }
        view.setBackgroundResource(backgroundResIds[position]);
    }
    public void setRandomBackground(View view){
        // nextInt returns 0 to length minus 1; an empty id array makes it throw
        // IllegalArgumentException.
        int position = random.nextInt(backgroundResIds.length);
        setBackgroundRes(view, position);
    }
}
