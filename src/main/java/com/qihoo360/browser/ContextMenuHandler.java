/*
 * Dispatches a chosen context-dialog item to the browser activity. It can copy the current page
 * URL, or hand the current frame a UI-handler message so it can look up the focused link's href.
 * It can also download or view an image, or build intents that dial, add a contact, send mail or
 * show a map for the string passed as data. The activity's handlingContextMenuItem flag is raised
 * on entry and lowered just before the method returns.
 */
package com.qihoo360.browser;

import com.qihoo360.browser.util.BrowserUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.RelativeLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.util.DeviceUtils;
import com.qihoo360.browser.util.PerfLogger;

import java.util.HashMap;
import java.util.Map;

class ContextMenuHandler implements ContextDialogItemListener {
	final BrowserActivity activity;
	
	ContextMenuHandler(BrowserActivity activityInstance) {
		activity = activityInstance;
	}

    @Override
	public boolean onItemSelected(int id, Object data) {
    	activity.handlingContextMenuItem = true;
    	
    	// The result is false only when the current tab or its frame is missing. Every other case
    	// returns true, including ids no case matches.
    	boolean result = true;
    	switch (id) {
    	case R.id.title_bar_copy_page_url:
    		// The page URL comes from the current tab's frame, not from activity.getCurrentFrame()
    		// as in the link cases below.
    		final BrowserTab tab = activity.tabList.getCurrentTab();
    		if (tab == null) {
    			result = false;
    			break;
    		}
    		WebFrame currentFrame = tab.getWebFrame();
    		if (currentFrame == null) {
    			result = false;
    			break;
    		}
    		String url = currentFrame.getCurrentUrl();
    		BrowserUtils.copyToClipboard(url, activity);
    		result = true;
    		break;
    	// All five link actions share one path, and the id travels as arg1 so the message's
    	// handler can tell which action was chosen.
    	case R.string.contextmenu_copy:
    	case R.string.contextmenu_copylink:
    	case R.string.contextmenu_openlink:
    	case R.string.contextmenu_openlink_newwindow:
    	case R.string.contextmenu_openlink_background:
    		PerfLogger.info("perfmark", "OpenPageNewWindow-Begin");
			WebFrame frame = activity.getCurrentFrame();
			if (frame == null) {
				result = false;
				break;
			}
			Map<String, Object> hrefMap = new HashMap<String, Object>();
			hrefMap.put("webframe", frame);
			// The message's what is 102, arg1 is the item id, arg2 is 0 and obj is the map holding
			// the frame under "webframe". The message is then handed to the frame.
			Message msg = activity.uiHandler.obtainMessage(
					102, id, 0, hrefMap);
			frame.requestFocusNodeHref(msg);
			result = true;
			break;
    	case R.string.contextmenu_download_image:
    		// From here on, data is cast to String, so any other type throws ClassCastException.
    		activity.onDownloadRequest((String) data, null, null, null, -1);
    		result = true;
    		break;
    	case R.string.contextmenu_view_image:
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) data));
    		// Pointing the intent at this activity's own component opens the image URL in this
    		// browser instead of letting the system choose an app.
    		intent.setComponent(activity.getComponentName());
    		activity.startActivity(intent);
    		result = true;
    		break;
    	case R.string.contextmenu_dial_dot:
    		intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + (String) data));
    		activity.startActivity(intent);
    		result = true;
    		break;
    	case R.string.contextmenu_add_contact:
    		intent =  new Intent(Intent.ACTION_INSERT_OR_EDIT);
    		// The phone number is stored decoded, and the MIME type asks for a single contact item
    		// to be inserted or edited.
    		intent.putExtra("phone", Uri.decode((String) data));
    		intent.setType("vnd.android.cursor.item/contact");
    		activity.startActivity(intent);
    		result = true;
    		break;
    	case R.string.contextmenu_send_mail:
    		intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + (String) data));
    		activity.startActivity(intent);
    		result = true;
    		break;
    	case R.string.contextmenu_map:
    		// The text is URI-encoded as the query of a geo:0,0 URI, so spaces and reserved
    		// characters survive.
    		intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode((String) data)));
    		activity.startActivity(intent);
    		result = true;
    		break;
    	case R.string.select_text:
			// There is no null check on the current tab here, unlike the copy-URL case. On large
			// screens the popMenu's parent is removed and re-added, which makes it the last child
			// of contentContainer.
			activity.tabList.getCurrentTab().stopLoading();
			if(DeviceUtils.isLargeScreen()){
				activity.contentContainer.removeView((RelativeLayout)activity.popMenu.getParent());
				activity.contentContainer.addView((RelativeLayout)activity.popMenu.getParent());
			}
			// falls through to default
    	default:
    		break;
    	}
    	
    	activity.handlingContextMenuItem = false;
    	
    	return result;    	
    }
    
}
