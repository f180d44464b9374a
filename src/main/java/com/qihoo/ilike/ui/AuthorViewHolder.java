package com.qihoo.ilike.ui;

import android.widget.ImageView;

/**
 * An author photo view and the url of the photo that it waits for.
 */
class AuthorViewHolder {
    final ImageView photo;
    final String photoUrl;

    AuthorViewHolder(ImageView photo, String photoUrl) {
        this.photo = photo;
        this.photoUrl = photoUrl;
    }
}
