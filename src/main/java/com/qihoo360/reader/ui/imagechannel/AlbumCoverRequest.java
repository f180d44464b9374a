/*
 * Names the page, the album slot and the view a cover load targets; -1 and null mean the field is
 * unset.
 */
package com.qihoo360.reader.ui.imagechannel;

import com.qihoo360.reader.ui.view.ImageAlbumCoverView;

public class AlbumCoverRequest {
    int pageIndex = -1;
    int albumIndex = -1;
    ImageAlbumCoverView targetView = null;

    public String toString() {
        return "page index: " + pageIndex + ", album index: " + albumIndex + ", target view" + targetView;
    }
}
