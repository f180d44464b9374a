/*
 * Keeps a list of AppItem rows, sorted by AppUtils' comparator, and draws each row into a
 * PackageItemView whose child views are cached in a PackageViewHolder. notifyDataSetChanged
 * re-sorts the list and recounts the rows whose isSelected() is true before the list view redraws,
 * so row order and updatableCount are current only after that call. getView fills name, icon, size
 * and version, then picks the status label and percent text from the item's download state. It
 * also shows a header bar at row 0 with the selected count and at row updatableCount with the
 * total count, whose number buildHighlightText styles inside the localized template.
 */
package com.qihoo.appstore.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.appstore.ColorRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.StyleIds;
import com.qihoo.appstore.appinfo.AppItem;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.appstore.ui.AppItemBinder;
import com.qihoo.appstore.ui.ContentTab;
import com.qihoo.appstore.ui.PackageItemView;

import java.util.ArrayList;
import java.util.Collections;

public class PackageListAdapter extends BaseListAdapter {
    /**
     * Raw list of AppItem objects; every reader casts its elements to AppItem, so anything else
     * placed here through getItems fails in getView, countUpdatable or indexOfPackage.
     */
    private ArrayList items;
    private Activity activity;
    /**
     * Supplies the AppItemBinder attached to each newly built row view; getView dereferences it,
     * so a null tab fails on the first new row.
     */
    private ContentTab actionHost = null;
    /**
     * Number of items whose isSelected() is true, recomputed only by countUpdatable; addItem,
     * removeItem and clear leave it stale until notifyDataSetChanged runs.
     */
    private int updatableCount = 0;
    
    /**
     * Returns srcText with a base appearance plus highlight spans, or null when a non-empty
     * highlight string is not found in it. The first highlight uses the first occurrence; the
     * second search begins just past that match. Example: srcText "3 apps" and highlightText1 "3"
     * give start 0, end 1 and a span over [0,1); an empty highlightText2 adds nothing.
     */
    private SpannableStringBuilder buildHighlightText(String srcText, String highlightText1, String highlightText2) {
        int start = 0;
        int end = 0;

        SpannableStringBuilder builder = new SpannableStringBuilder(srcText);
        //设置默认颜色
        if (!TextUtils.isEmpty(srcText)) {
            // INCLUSIVE_EXCLUSIVE makes text inserted at index 0 take the base style, while text
            // appended at the end does not.
            builder.setSpan(new TextAppearanceSpan(activity, StyleIds.list_title_hint_text_style), 0, srcText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    
        if(!TextUtils.isEmpty(highlightText1)) {
            start = srcText.indexOf(highlightText1);
            // end holds a length, not an index, so each span ends at start + end.
            end = highlightText1.length();
            TextAppearanceSpan highLightSpan = new TextAppearanceSpan(activity, StyleIds.installed_highlight_num);
            if(start >= 0) {
                builder.setSpan(highLightSpan, start, end + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            } else {
                return null;
            }
        }
        if(!TextUtils.isEmpty(highlightText2)) {
            // Starting at start + end keeps the second match from landing inside the first; when
            // highlightText1 was empty both are still 0 and the search covers the whole text.
            start = srcText.indexOf(highlightText2, start + end);
            end = highlightText2.length();
            TextAppearanceSpan highLightSpan = new TextAppearanceSpan(activity, StyleIds.update_highlight_text);
            if(start >= 0) {
                builder.setSpan(highLightSpan, start, end + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            } else {
                return null;
            }
        }
        return builder;
    }
    
	public PackageListAdapter(Activity activity, ContentTab tab) {
	    this.activity = activity;
	    items = new ArrayList();
        actionHost = tab;
        // items is still empty here, so this leaves updatableCount at 0.
        countUpdatable();
	}
	
	/**
	 * Header positions in getView depend on this count, so it must be rerun after any change to
	 * items or to an item's selection.
	 */
	private void countUpdatable(){
        updatableCount = 0;
        for (Object item : items) {
            AppItem appInfo = (AppItem) item;
            if (appInfo.isSelected()){
                updatableCount++;
            }
        }
	}
	
	/**
	 * Linear scan comparing packageName with each item's getPackageName(). Returns the first
	 * matching row or -1, and throws NullPointerException for a null packageName when the list is
	 * not empty.
	 */
	public int indexOfPackage (String packageName) {
	    int count = this.getCount();
	    for (int i=0; i<count; i++) {
	        AppItem appItem = (AppItem)this.getItem(i);
	        if (packageName.equals(appItem.getPackageName()))
	            return i;
	    }
	    return -1;
	}
	
	/**
	 * Returns the backing list itself; callers that change it must call notifyDataSetChanged so
	 * the list is re-sorted and recounted.
	 */
	public ArrayList getItems(){
	    return items;
	}
	
	public void removeItem(int position){
	    // Out-of-range positions are ignored instead of throwing; the count and the view are not
	    // refreshed here.
	    if (position<0 || position>=items.size()) return;
	    
	    items.remove(position);
	}

	public void addItem(AppItem item){
		items.add(item);
	}

	public void clear(){
		items.clear();
	}
	
	public void sortItems(){
	    // Sorts in place, so positions returned earlier by indexOfPackage may no longer match.
	    Collections.sort(items, AppUtils.getAppInfoComparator());
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// ArrayList.get throws IndexOutOfBoundsException for positions outside 0..size-1.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem entry = (AppItem)getItem(position);
		// A null element yields a null view rather than a bound row.
		if(entry == null)
			return null;

		View layout;
		
        final PackageViewHolder holder;
		// A view is built only when none is offered for reuse; the holder caches child lookups so
		// later binds skip findViewById.
		if(convertView == null){
	        PackageItemView view = new PackageItemView(activity, entry);
	        layout = view;
	        
	        // Bind AppItemBinder to PackageItemView
	        AppItemBinder binder = actionHost.getAppItemBinder();
	        view.setSubItemClickListener(binder);
	        
	        holder = new PackageViewHolder();
            holder.nameView = (TextView)view.findViewById(ResourceIds.app_name);
            holder.iconView = (ImageView)view.findViewById(ResourceIds.app_icon);
            holder.versionView = (TextView)view.findViewById(ResourceIds.app_version);
            holder.sizeView = (TextView)view.findViewById(ResourceIds.app_size);
            holder.updateStatusView = (TextView)view.findViewById(ResourceIds.app_update_status);
            // Starting visibility for a fresh row; every bind below sets both views again.
            holder.updateStatusView.setVisibility(View.INVISIBLE);
            holder.statusView = (TextView)view.findViewById(ResourceIds.app_status);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.percentView = (TextView)view.findViewById(ResourceIds.app_percent);
            
            view.setTag(holder);
		}else{
		    layout = convertView;
		    // The cast assumes the reused view came from the branch above; setAppInfo then points
		    // it at the new entry.
		    holder = (PackageViewHolder) layout.getTag();
		    ((PackageItemView)layout).setAppInfo(entry);
		}

		//name
        holder.nameView.setTextColor(activity.getResources().getColor(ColorRes.primary_title_color));
        // Colors and texts are set on every bind because a reused row still carries the previous
        // item's values.
        holder.nameView.setText(entry.getTitle());
		//icon
        holder.iconView.setImageDrawable(entry.getIcon());
		//size
        holder.sizeView.setTextColor(activity.getResources().getColor(ColorRes.summary_color));
        holder.sizeView.setText(AppUtils.formatFileSize(activity, entry.getSize()));
        //versionview
        String serverVersion = activity.getString(StringIds.bh_serverVersion) + entry.getVersionName();

        holder.versionView.setTextColor(activity.getResources().getColor(ColorRes.summary_color));
        holder.versionView.setText(serverVersion);
        
        // Selected rows show a label driven by the download state; other rows show the uninstall
        // text. Branch order matters: -2 and 192 are tested before the DownloadStatus helpers, and
        // paused states or 199 fall through to the final else.
        if (entry.isSelected()) {
            //statusview
            holder.updateStatusView.setVisibility(View.VISIBLE);
            int state = entry.getState();
            holder.statusView.setText(activity.getString(StringIds.bh_ignoreText));
            holder.statusView.setVisibility(View.INVISIBLE);
            
            if (state == -2) {
                // 定义一个不是最终状态来表示此下载未开始,因为status是不可能小于100不大于199
                String updatebutton = activity.getString(StringIds.bh_updateText);
                int color = activity.getResources().getColor(ColorRes.update_text_color);
                holder.updateStatusView.setText(updatebutton);
                holder.updateStatusView.setTextColor(color);
                holder.percentView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (state == 192) {
                // download in progress
                String downloadbutton = activity.getString(StringIds.bh_downloadText);
                holder.updateStatusView.setText(downloadbutton);
                int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
                holder.updateStatusView.setTextColor(color);
                long size = ((AppItem)entry).getDownloadedBytes();
                long tSize = ((AppItem)entry).getTotalBytes();
                if (tSize > 0) {
                    holder.percentView.setVisibility(View.VISIBLE);
                    // size is a long, so size*100 cannot overflow int before the division.
                    // Example: 512 of 2048 bytes gives 51200/2048 = 25, shown as "25%". The tSize
                    // > 0 test avoids dividing by zero.
                    int percent = (int) (size*100/tSize);
                    color = activity.getResources().getColor(ColorRes.update_text_color);
                    holder.percentView.setTextColor(color);
                    holder.percentView.setText(percent + "%");
                }
            } else if (DownloadStatus.isStatusSuccess(state)) {
                String clickupdatebutton = activity.getString(StringIds.bh_clickupdateText);
                int color = activity.getResources().getColor(ColorRes.update_text_color);
                holder.updateStatusView.setText(clickupdatebutton);
                holder.updateStatusView.setTextColor(color);
                holder.updateStatusView.setVisibility(View.VISIBLE);
                holder.percentView.setVisibility(View.GONE);
            } else if (!DownloadStatus.isStatusPaused(state) && 199 != state) {
                if (DownloadStatus.isStatusError(state)) {
                    final String taButton = activity.getString(StringIds.bh_tryagainText);
                    int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
                    holder.updateStatusView.setText(taButton);
                    holder.updateStatusView.setTextColor(color);
                    String desc = AppUtils.getDownloadErrorString(activity.getResources(), state);
                    holder.percentView.setText(desc);
                    // Opaque red in ARGB for the error description.
                    holder.percentView.setTextColor(0xffff0000);
                    holder.percentView.setVisibility(View.VISIBLE);
                } else if (state == 190) {
                    String waitingbutton = activity.getString(StringIds.bh_waitingText);
                    int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
                    holder.updateStatusView.setText(waitingbutton);
                    holder.updateStatusView.setTextColor(color);
                    holder.percentView.setVisibility(View.GONE);
                } else if (state == 194) {
                    String holdonbutton = activity.getString(StringIds.bh_holdonText);
                    int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
                    holder.updateStatusView.setText(holdonbutton);
                    holder.updateStatusView.setTextColor(color);
                    holder.percentView.setVisibility(View.GONE);
                }
            } else {
               String pausebutton = activity.getString(StringIds.bh_pauseText);
               int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
               holder.updateStatusView.setText(pausebutton);
               holder.updateStatusView.setTextColor(color);
               holder.percentView.setTextColor(activity.getResources().getColor(ColorRes.update_text_color));
               // setText with an int resource id loads that string, so the text of bh_Cancel is
               // shown.
               holder.percentView.setText(StringIds.bh_Cancel);
               holder.percentView.setVisibility(View.VISIBLE);
            }
            
        } else {
            // The update label is hidden here, and the last line of getView then turns it GONE.
            holder.updateStatusView.setVisibility(View.INVISIBLE);
            holder.statusView.setVisibility(View.VISIBLE);
            String uninstal = activity.getString(StringIds.bh_unInstallText);
            holder.statusView.setText(uninstal);
            int statusColor = activity.getResources().getColor(ColorRes.uninstall_text_color);
            holder.statusView.setTextColor(statusColor);
            holder.percentView.setVisibility(View.GONE);
        }
        
		// Headers are placed by position alone: row 0 gets the selected-count header when any row
		// is selected, and row updatableCount gets the total-count header. Example: 3 selected
		// among 10 items puts headers at rows 0 and 3; with none selected, row 0 takes the second
		// branch and shows the total.
		if (updatableCount > 0 && position == 0) {
		    layout.findViewById(ResourceIds.linearlocalApp_title_bar).setVisibility(View.VISIBLE);
		    String updateNumsString = "" + updatableCount ;
	        // The placeholder token is replaced by the count; if the token is absent the digits
	        // may not appear, buildHighlightText returns null, and the plain text is shown.
	        String allBtnText = activity.getString(StringIds.bh_loca_appinfo2_1).replace("updatenums", updateNumsString);
	        // Passing "" as the second highlight styles only the count, and only at its first
	        // occurrence in the text.
	        SpannableStringBuilder updateNums = buildHighlightText(allBtnText, updateNumsString, "");
	        TextView titleView = (TextView) layout.findViewById(ResourceIds.linearlocalApp_title);
	        titleView.setVisibility(View.VISIBLE);
	        if(updateNums!=null){
	            titleView.setText(updateNums);
	        }else{
	            titleView.setText(allBtnText);
	        }
            layout.findViewById(ResourceIds.app_update_all1).setVisibility(View.VISIBLE);
            layout.findViewById(ResourceIds.linearlocalApp_title2).setVisibility(View.GONE);
		} else if (position == updatableCount ) {
		    layout.findViewById(ResourceIds.linearlocalApp_title_bar).setVisibility(View.VISIBLE);
		    layout.findViewById(ResourceIds.app_update_all1).setVisibility(View.GONE);
		    layout.findViewById(ResourceIds.linearlocalApp_title).setVisibility(View.GONE);
            // Counts every item, selected or not.
            String installnums = "" + items.size();
            String allBtnText = activity.getString(StringIds.bh_loca_appinfo).replace("installednums", installnums);
            SpannableStringBuilder installNums = buildHighlightText(allBtnText, installnums, "");
            TextView titleView = (TextView) layout.findViewById(ResourceIds.linearlocalApp_title2);
            titleView.setVisibility(View.VISIBLE);
            if(installNums!=null){
                titleView.setText(installNums);
            }else{
                titleView.setText(allBtnText);
            }
		} else {
		    // Other rows hide the bar, because a reused view may still show a header from its
		    // previous position.
		    layout.findViewById(ResourceIds.linearlocalApp_title_bar).setVisibility(View.GONE);
		    
		}
		// Runs last so it overrides the visibility set above: unselected rows end GONE rather than
		// INVISIBLE. app_update_status is the same view the holder caches as updateStatusView.
		layout.findViewById(ResourceIds.app_update_status).setVisibility(entry.isSelected() ? View.VISIBLE : View.GONE);
		
		return layout;
	}
	
	@Override
	public void notifyDataSetChanged() {
	    // Sort, then count, then notify, so the list view redraws only once order and
	    // updatableCount match the data.
	    sortItems();
	    countUpdatable();
	    super.notifyDataSetChanged();
	}
}
