/*
 * Lists hot search words, each row with a serial number and a trend arrow. The arrows come from a
 * seven-slot trend pattern drawn at random once, in the constructor, and kept for the adapter's
 * life. Position 0 always shows the stable arrow, and every other position takes slot position mod
 * 7. Words are appended through addWord or through the list getWords returns, and each bind resets
 * the arrow, serial number and name.
 */
package com.qihoo.appstore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.appstore.ColorRes;
import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.ui.HotSearchWordItemView;

import java.util.ArrayList;
import java.util.Random;

public class HotSearchAdapter extends BaseListAdapter {
    private Random random;
    private Activity activity;
    private ArrayList words;
    private int[] trends = new int[]{0, 0, 0, 0, 0, 0, 0};

    public HotSearchAdapter(Activity activity) {
        this.activity = activity;
        this.words = new ArrayList();
        this.random = new Random();
        initTrends();
    }

    /**
     * Example: position 9 reads slot 9 % 7 = 2, and position 7 reads slot 0, which position 0
     * itself never uses.
     */
    private int getTrend(int i) {
        return i != 0 ? this.trends[i % this.trends.length] : 0;
    }

    // Marks four random slots as rising and one other slot as falling.
    private void initTrends() {
        // The pattern always ends with four slots at 1, one at -1 and two at 0. Both loops retry
        // until they land on a free slot, and one always exists because the 7 slots exceed the 5
        // needed.
        int i;
        for (i = 0; i < this.trends.length; i++) {
            this.trends[i] = 0;
        }
        i = 0;
        while (i < 4) {
            int slot = this.random.nextInt(this.trends.length);
            if (this.trends[slot] != 1) {
                this.trends[slot] = 1;
                i++;
            }
        }
        i = 0;
        while (i < 1) {
            int slot = this.random.nextInt(this.trends.length);
            if (!(this.trends[slot] == 1 || this.trends[slot] == -1)) {
                this.trends[slot] = -1;
                i++;
            }
        }
    }

    public ArrayList getWords() {
        return this.words;
    }

    public void addWord(String str) {
        this.words.add(str);
    }

    public int getCount() {
        return this.words.size();
    }

    public Object getItem(int i) {
        return this.words.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        HotSearchViewHolder hotSearchViewHolder;
        String str = (String) getItem(i);
        // A null word yields a null view instead of a row.
        if (str == null) {
            return null;
        }
        if (view == null) {
            view = new HotSearchWordItemView(this.activity, str);
            hotSearchViewHolder = new HotSearchViewHolder();
            hotSearchViewHolder.name = (TextView) view.findViewById(ResourceIds.app_name_search);
            hotSearchViewHolder.trendArrow = (ImageView) view.findViewById(ResourceIds.app_ranking_arrow);
            hotSearchViewHolder.serialNumber = (TextView) view.findViewById(ResourceIds.app_name_sn);
            hotSearchViewHolder.rankingNumber = (TextView) view.findViewById(ResourceIds.app_ranking_num);
            view.setTag(hotSearchViewHolder);
        } else {
            // A recycled row keeps its holder and is given the new word through setWord.
            hotSearchViewHolder = (HotSearchViewHolder) view.getTag();
            ((HotSearchWordItemView) view).setWord(str);
        }
        int trend = getTrend(i);
        // A positive trend shows the rising arrow, a negative one the falling arrow, and 0 the
        // stable arrow.
        hotSearchViewHolder.trendArrow.setImageDrawable(this.activity.getResources().getDrawable(trend > 0 ? DrawableIds.stat_arrow_grow : trend < 0 ? DrawableIds.stat_arrow_down : DrawableIds.stat_arrow_stable));
        hotSearchViewHolder.serialNumber.setTextColor(this.activity.getResources().getColor(ColorRes.preference_secondary_text));
        // Serial numbers are one-based, so position 0 shows "1.".
        hotSearchViewHolder.serialNumber.setText((i + 1) + ".");
        hotSearchViewHolder.name.setTextColor(this.activity.getResources().getColor(ColorRes.primary_title_color));
        hotSearchViewHolder.name.setText(str);
        return view;
    }
}
