package com.melsarel.calendar.home.activity;

/** The load of an image from its URL, told as a drawable's is. */
class UrlLoadListener extends DrawableLoadListener {
    UrlLoadListener(ImageActivity activity) {
        super(activity);
    }
}
