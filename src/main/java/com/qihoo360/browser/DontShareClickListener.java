/*
 * Handles the deny button of a GeolocationPermissionPrompt by calling respond(false) on it, which
 * hides the prompt and reports a refusal to the stored callback.
 */
package com.qihoo360.browser;

import android.view.View;

class DontShareClickListener implements View.OnClickListener {
    final GeolocationPermissionPrompt owner;
    final GeolocationPermissionPrompt target;

    DontShareClickListener(GeolocationPermissionPrompt geolocationpermissionprompt, GeolocationPermissionPrompt geolocationpermissionprompt1) {
        owner = geolocationpermissionprompt;
        target = geolocationpermissionprompt1;
    }

    @Override
    public void onClick(View view) {
        target.respond(false);
    }
}
