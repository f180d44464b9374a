/*
 * Adapter for the update-check list that shows AppItem rows in PackageItemUpdateView rows, caching
 * their child views in a PackageUpdateViewHolder. notifyDataSetChanged sorts the items with
 * AppUtils' comparator and recounts the selected ones before the list redraws. getView binds name,
 * icon, size and version, chooses the status label and percent text from the download state, and
 * shows a header with the selected count at row 0 and one with the total count at row
 * updatableCount. buildHighlightText styles the number in each header.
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
import com.qihoo.appstore.ui.PackageItemUpdateView;

import java.util.ArrayList;
import java.util.Collections;

public class PackageUpdateListAdapter extends BaseListAdapter {
    /**
     * Holds AppItem objects in a raw list; readers cast each element to AppItem.
     */
    private ArrayList items;
    private Activity activity;
    /**
     * Provides the AppItemBinder given to each new row view; a null tab fails when getView first
     * builds a row.
     */
    private ContentTab actionHost;
    /**
     * Selected-item count used to place headers; it stays at its default 0 until
     * notifyDataSetChanged calls countUpdatable.
     */
    private int updatableCount;
    
    /**
     * Gives srcText a base style and highlights the first occurrence of highlightText1, then
     * highlightText2 searched from just after it; returns null when a non-empty highlight is
     * missing. Example: "12 updates" with "12" highlights [0,2).
     */
    private SpannableStringBuilder buildHighlightText(String srcText, String highlightText1, String highlightText2) {
        int start = 0;
        int end = 0;

        SpannableStringBuilder builder = new SpannableStringBuilder(srcText);
        //设置默认颜色
        if (!TextUtils.isEmpty(srcText)) {
            // The base span starts inclusive and ends exclusive, so text inserted at index 0 is
            // styled and text added at the end is not.
            builder.setSpan(new TextAppearanceSpan(activity, StyleIds.list_title_hint_text_style), 0, srcText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    
        if(!TextUtils.isEmpty(highlightText1)) {
            start = srcText.indexOf(highlightText1);
            // end is the match length, and each span runs from start to start + end.
            end = highlightText1.length();
            TextAppearanceSpan highLightSpan = new TextAppearanceSpan(activity, StyleIds.installed_highlight_num);
            if(start >= 0) {
                builder.setSpan(highLightSpan, start, end + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            } else {
                return null;
            }
        }
        if(!TextUtils.isEmpty(highlightText2)) {
            // The search begins after the first match so the two highlights never overlap.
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
	
	public PackageUpdateListAdapter(Activity activity, ContentTab tab) {
	    this.activity = activity;
	    items = new ArrayList();
	    // countUpdatable is not called here, so the count keeps its default until
	    // notifyDataSetChanged.
	    actionHost = tab;
	}
	
	/**
	 * Rerun after any change to items or to selection; getView places its headers by this number.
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
	 * Returns the first row whose getPackageName() equals packageName, or -1. Throws
	 * NullPointerException for a null packageName when rows exist.
	 */
	public int indexOfPackage (String packageName) {
	    int count = this.getCount();
	    for (int i=0; i<count; i++) {
	        AppItem appItem = (AppItem)this.getItem(i);
	        if (packageName.equals(appItem.getPackageName())) {
	            return i;
	        }
	    }
	    return -1;
	}
	
	public void sortItems () {
	    // In-place sort; row indexes obtained before it may point at different items afterwards.
	    Collections.sort(items, AppUtils.getAppInfoComparator());
	}
	
	public void removeItem(int position){
	    // Positions outside 0..size-1 are ignored; the count and view refresh wait for
	    // notifyDataSetChanged.
	    if (position<0 || position>=items.size()) return;
	    
	    items.remove(position);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws IndexOutOfBoundsException for positions outside the list.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so ids do not identify rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem entry = (AppItem)getItem(position);
		// A null element returns no view.
		if(entry == null)
			return null;

		View layout;
	
        final PackageUpdateViewHolder holder;
		// New rows are built only when no view is offered for reuse; the holder keeps the child
		// lookups for later binds.
		if(convertView == null){
	        PackageItemUpdateView view = new PackageItemUpdateView(activity, entry);
	        layout = view;
	        
	        // Bind AppItemBinder to PackageItemUpdateView
	        AppItemBinder binder = actionHost.getAppItemBinder();
	        view.setSubItemClickListener(binder);
	        
	        holder = new PackageUpdateViewHolder();
            holder.nameView = (TextView)view.findViewById(ResourceIds.app_name);
            holder.iconView = (ImageView)view.findViewById(ResourceIds.app_icon);
            holder.versionView = (TextView)view.findViewById(ResourceIds.app_version);
            holder.sizeView = (TextView)view.findViewById(ResourceIds.app_size);
            holder.updateStatusView = (TextView)view.findViewById(ResourceIds.app_update_status);
            // Fresh-row visibility; each bind below resets both views anyway.
            holder.updateStatusView.setVisibility(View.INVISIBLE);
            holder.statusView = (TextView)view.findViewById(ResourceIds.app_status);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.percentView = (TextView)view.findViewById(ResourceIds.app_percent);
            
            view.setTag(holder);
		}else{
		    layout = convertView;
		    // The casts expect a view built by the branch above; setAppInfo rebinds it to this
		    // entry.
		    holder = (PackageUpdateViewHolder) layout.getTag();
		    ((PackageItemUpdateView)layout).setAppInfo(entry);
		}

		//name
        holder.nameView.setTextColor(activity.getResources().getColor(ColorRes.primary_title_color));
        // Every bind sets text and color again because reused rows keep old values.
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
        // Selected rows get a download-driven label; unselected rows get the uninstall text. -2
        // and 192 are checked first, then success, then the error, 190 and 194 cases, and paused
        // states or 199 fall to the final else.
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
                    // Multiplying a long avoids int overflow. Example: 300 of 1200 bytes gives
                    // 30000/1200 = 25, shown as "25%". tSize must be positive to divide.
                    int percent = (int) (size*100/tSize);
                    color = activity.getResources().getColor(ColorRes.update_text_color);
                    holder.percentView.setTextColor(color);
                    holder.percentView.setText(percent + "%");
                }
            } else if (DownloadStatus.isStatusSuccess(state)) {
                String clickupdatebutton =activity.getString(StringIds.bh_clickupdateText);
                int color = activity.getResources().getColor(ColorRes.update_text_color);
                holder.updateStatusView.setText(clickupdatebutton);
                holder.updateStatusView.setTextColor(color);
                holder.updateStatusView.setVisibility(View.VISIBLE);
                holder.percentView.setVisibility(View.GONE);
            } else if (!DownloadStatus.isStatusPaused(state) && 199 != state) {
                if (DownloadStatus.isStatusError(state)) {
                    final String taButton =activity.getString(StringIds.bh_tryagainText);
                    int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
                    holder.updateStatusView.setText(taButton);
                    holder.updateStatusView.setTextColor(color);
                    String desc = AppUtils.getDownloadErrorString(activity.getResources(), state);
                    holder.percentView.setText(desc);
                    // Opaque red ARGB for the error text.
                    holder.percentView.setTextColor(0xffff0000);
                    holder.percentView.setVisibility(View.VISIBLE);
                } else if (state == 190) {
                    String waitingbutton =activity.getString(StringIds.bh_waitingText);
                    int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
                    holder.updateStatusView.setText(waitingbutton);
                    holder.updateStatusView.setTextColor(color);
                    holder.percentView.setVisibility(View.GONE);
                } else if (state == 194) {
                    String holdonbutton =activity.getString(StringIds.bh_holdonText);
                    int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
                    holder.updateStatusView.setText(holdonbutton);
                    holder.updateStatusView.setTextColor(color);
                    holder.percentView.setVisibility(View.GONE);
                }
            } else {
               String pausebutton =activity.getString(StringIds.bh_pauseText);
               int color = activity.getResources().getColor(ColorRes.uninstall_text_color);
               holder.updateStatusView.setText(pausebutton);
               holder.updateStatusView.setTextColor(color);
               holder.percentView.setTextColor(activity.getResources().getColor(ColorRes.update_text_color));
               // This int is a string resource id, so setText shows its text.
               holder.percentView.setText(StringIds.bh_Cancel);
               holder.percentView.setVisibility(View.VISIBLE);
            }
    } else {
        // Hidden here, then made GONE by the last visibility line of getView.
        holder.updateStatusView.setVisibility(View.INVISIBLE);
        holder.statusView.setVisibility(View.VISIBLE);
        String uninstal =activity.getString(StringIds.bh_unInstallText);
        holder.statusView.setText(uninstal);
        int statusColor = activity.getResources().getColor(ColorRes.uninstall_text_color);
        holder.statusView.setTextColor(statusColor);
        holder.percentView.setVisibility(View.GONE);
    }
    // Headers depend on position only. Example: 2 selected among 7 puts the selected header at row
    // 0 and the total header at row 2; with 0 selected, row 0 matches the second branch and shows
    // the total of 7.
    if (updatableCount > 0 && position == 0) {
        layout.findViewById(ResourceIds.linearlocalApp_title_bar).setVisibility(View.VISIBLE);
        String updatenums=""+updatableCount;
        // The count replaces the placeholder token; without the token the digits may be absent and
        // buildHighlightText returns null, so the unstyled text is used.
        String updateallnums = activity.getString(StringIds.bh_loca_appinfo2_1).replace("updatenums", updatenums);
        // An empty second highlight means only the count's first occurrence is styled.
        SpannableStringBuilder updateNums = buildHighlightText(updateallnums, updatenums, "");
        TextView titleView = (TextView) layout.findViewById(ResourceIds.linearlocalApp_title);
        titleView.setVisibility(View.VISIBLE);
        if(updateNums!=null){
            titleView.setText(updateNums);
        }else{
            titleView.setText(updateallnums);
        }
        layout.findViewById(ResourceIds.app_update_all1).setVisibility(View.VISIBLE);
        layout.findViewById(ResourceIds.linearlocalApp_title2).setVisibility(View.GONE);
    } else if (position == updatableCount ) {
        layout.findViewById(ResourceIds.linearlocalApp_title_bar).setVisibility(View.VISIBLE);
        layout.findViewById(ResourceIds.app_update_all1).setVisibility(View.GONE);
        layout.findViewById(ResourceIds.linearlocalApp_title).setVisibility(View.GONE);
        // Total of all items, whether selected or not.
        String installnums=""+items.size();
        String allBtnText = activity.getString(StringIds.bh_loca_appinfo).replace("installednums", installnums);
        SpannableStringBuilder installNums = buildHighlightText(allBtnText, installnums, "");
        TextView titleView =  (TextView) layout.findViewById(ResourceIds.linearlocalApp_title2);
        titleView.setVisibility(View.VISIBLE);
        if(installNums!=null){
            titleView.setText(installNums);
        }else{
            titleView.setText(allBtnText);
        }
    } else {
        // Reused views may still show a header from an earlier position, so it is hidden here.
        layout.findViewById(ResourceIds.linearlocalApp_title_bar).setVisibility(View.GONE);
    
    }
		// Runs last and overrides the earlier visibility of the same view: unselected rows end
		// GONE, selected rows VISIBLE.
		layout.findViewById(ResourceIds.app_update_status).setVisibility(entry.isSelected() ? View.VISIBLE : View.GONE);
		return layout;
	}
	
	@Override
	public void notifyDataSetChanged() {
	    // Sorting and counting come before super so the redraw sees the new order and header
	    // positions.
	    sortItems();
	    countUpdatable();
	    super.notifyDataSetChanged();
	}
}
