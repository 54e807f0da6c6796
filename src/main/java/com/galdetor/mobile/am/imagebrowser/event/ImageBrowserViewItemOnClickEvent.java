/*
 * Wraps the clicked PhotoView so whatever handles this event can reach the exact view that was
 * tapped.
 */
package com.galdetor.mobile.am.imagebrowser.event;

import com.galdetor.mobile.am.commoncomponents.photoview.PhotoView;

public class ImageBrowserViewItemOnClickEvent {

    private PhotoView photoView;

    public ImageBrowserViewItemOnClickEvent(PhotoView photoView) {
        this.photoView = photoView;
    }

    public PhotoView getPhotoView() {
        return photoView;
    }
}
