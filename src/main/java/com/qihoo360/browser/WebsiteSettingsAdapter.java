/*
 * Merges the origins reported by WebStorage and GeolocationPermissions into one SiteInfo per
 * origin, then shows one of two modes chosen by currentSite: null lists the sites, non-null lists
 * that site's permissions. Both queries answer through callbacks, each merging its origins through
 * site() and refreshing, so the list can fill in two steps in whichever order they arrive.
 * onItemClick goes from list to site mode and, after a confirmation, clears data; handleBackKey
 * goes back. getCount and getView both read currentSite, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.qihoo360.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

import java.util.Map;
import java.util.Set;

/**
 * The sites that keep web storage (permission 0) or a location decision (permission 1). The list
 * shows the sites; a tapped site shows its settings, and a tapped setting is cleared after a
 * confirmation. Back returns from a site to the list.
 */
class WebsiteSettingsAdapter extends ArrayAdapter<SiteInfo> implements AdapterView.OnItemClickListener {
    private final WebsiteSettingsActivity activity;
    /**
     * Layout inflated for each row; getView looks up title, subtitle, icon, usage_icon and
     * location_icon in it, so the layout must hold all five.
     */
    private final int resource;
    /**
     * Site whose permissions are listed; null while the list of sites is shown.
     */
    private SiteInfo currentSite;

    WebsiteSettingsAdapter(Context context, WebsiteSettingsActivity activity, int resource) {
        super(context, resource);
        this.activity = activity;
        this.resource = resource;
        WebStorage.getInstance().getOrigins(new ValueCallback<Map>() {
            public void onReceiveValue(Map origins) {
                for (Object origin : origins.keySet()) {
                    site((String) origin).setPermission(0);
                }
                // Refreshes after each callback because the origins can arrive after the list is
                // first drawn.
                notifyDataSetChanged();
            }
        });
        GeolocationPermissions.getInstance().getOrigins(new ValueCallback<Set<String>>() {
            public void onReceiveValue(Set<String> origins) {
                for (String origin : origins) {
                    site(origin).setPermission(1);
                }
                notifyDataSetChanged();
            }
        });
    }

    private SiteInfo site(String origin) {
        // Linear search by exact URL. It uses super.getCount so that the overridden count of site
        // mode cannot cut the search short. An origin reported by both queries therefore ends up
        // as one SiteInfo holding both permissions, and an origin not yet seen is appended.
        for (int i = 0; i < super.getCount(); i++) {
            if (super.getItem(i).getUrl().equals(origin)) {
                return super.getItem(i);
            }
        }
        SiteInfo site = new SiteInfo(activity, origin);
        add(site);
        return site;
    }

    SiteInfo getCurrentSite() {
        return currentSite;
    }

    /**
     * Returns true when Back was used to leave site mode; in list mode it returns false so the
     * caller handles Back itself.
     */
    boolean handleBackKey() {
        if (currentSite == null) {
            return false;
        }
        currentSite = null;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        // In site mode the row count comes from the site's permissions, not from the adapter's
        // list of sites.
        return currentSite == null ? super.getCount() : currentSite.countPermissions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise the layout is inflated without attaching it to
        // parent, as AdapterView expects.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView title = (TextView) row.findViewById(R.id.title);
        TextView subtitle = (TextView) row.findViewById(R.id.subtitle);
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        boolean usage, location;
        if (currentSite == null) {
            SiteInfo site = getItem(position);
            title.setText(site.getDisplayName());
            subtitle.setText(site.getSubtitle());
            icon.setImageBitmap(site.getFavicon());
            // A site row shows the indicator of each permission the site holds, so it can show
            // both.
            usage = site.hasPermission(0);
            location = site.hasPermission(1);
        } else {
            // findPermissionIndex maps the row position to a permission number; 0 marks the
            // storage row, and any other number is shown as location.
            usage = currentSite.findPermissionIndex(position) == 0;
            location = !usage;
            title.setText(usage ? R.string.webstorage_clear_data_title : R.string.geolocation_settings_page_title);
            subtitle.setText(usage ? WebsiteSettingsActivity.storedSummary
                    : activity.getString(R.string.geolocation_settings_page_summary_allowed));
            // Clears a favicon that a recycled site row may still carry.
            icon.setImageBitmap(null);
        }
        // Both indicators are set on every call, so a recycled row cannot keep the other mode's
        // icons.
        row.findViewById(R.id.usage_icon).setVisibility(usage ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.location_icon).setVisibility(location ? View.VISIBLE : View.GONE);
        return row;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap in list mode only opens the site; nothing is cleared.
        if (currentSite == null) {
            currentSite = getItem(position);
            notifyDataSetChanged();
            return;
        }
        // Copies site and permission into finals so that OK acts on the tapped entry even if
        // currentSite changes while the dialog is open.
        final SiteInfo site = currentSite;
        final int permission = site.findPermissionIndex(position);
        boolean storage = permission == 0;
        // Title, message and both buttons are chosen by the same storage flag; Cancel has no
        // listener, so it just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(storage ? R.string.webstorage_clear_data_dialog_title
                        : R.string.geolocation_settings_page_dialog_title)
                .setMessage(storage ? R.string.webstorage_clear_data_dialog_message
                        : R.string.geolocation_settings_page_dialog_message)
                .setPositiveButton(storage ? R.string.webstorage_clear_data_dialog_ok_button
                        : R.string.geolocation_settings_page_dialog_ok_button, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (permission == 0) {
                            WebStorage.getInstance().deleteOrigin(site.getUrl());
                        } else {
                            GeolocationPermissions.getInstance().clear(site.getUrl());
                        }
                        // Drops the permission from the site so its rows match what was cleared.
                        site.clearPermission(permission);
                        // With no permission left, the site leaves the list and the view returns
                        // to list mode instead of showing an empty site page.
                        if (site.countPermissions() == 0) {
                            remove(site);
                            currentSite = null;
                        }
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton(storage ? R.string.webstorage_clear_data_dialog_cancel_button
                        : R.string.geolocation_settings_page_dialog_cancel_button, null)
                .show();
    }
}
