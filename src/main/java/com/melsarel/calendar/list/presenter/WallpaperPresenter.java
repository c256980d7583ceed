package com.melsarel.calendar.list.presenter;

/** The wallpaper list: handleEvent(0, list), or (0, null) when it can't be had. */
public interface WallpaperPresenter {
    void list();
}
