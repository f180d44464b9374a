/*
 * Handles the share button of a GeolocationPermissionPrompt by calling respond(true) on it, which
 * grants location access through the callback stored by show.
 */
package com.qihoo360.browser;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final GeolocationPermissionPrompt owner;
    final GeolocationPermissionPrompt target;

    ShareClickListener(GeolocationPermissionPrompt geolocationpermissionprompt, GeolocationPermissionPrompt geolocationpermissionprompt1) {
        owner = geolocationpermissionprompt;
        target = geolocationpermissionprompt1;
    }

    @Override
    public void onClick(View view) {
        target.respond(true);
    }
}
