package com.melsarel.calendar.china.spi;

import com.melsarel.calendar.R;

/** Images of a Weibo web card: its thumbnail, and the picture when the caller gives none. */
public class ShareImages {
    public static final int THUMB_IMAGE = R.drawable.weibo_share_thumb;
    public static final int DEFAULT_IMAGE = R.drawable.weibo_share_default;
}
