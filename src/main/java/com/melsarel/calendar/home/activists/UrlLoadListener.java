package com.melsarel.calendar.home.activists;

/** The load of an image from its URL, told as a drawable's is. */
class UrlLoadListener extends DrawableLoadListener {
    UrlLoadListener(ImageActivity activity) {
        super(activity);
    }
}
