/*
 * Wallpaper item with a new flag, a title, and four image strings for the locked and desktop views
 * and their thumbnails. Equals and hashCode cover the same six fields, so equal items produce
 * equal hashes.
 */
package com.melsarel.calendar.list.model;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class JZWallpaperEntity {
    public boolean new_status;
    public String title;
    public String locked, locked_thumb, desktop, desktop_thumb;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match is required, so subclasses compare unequal.
        if (obj == null || JZWallpaperEntity.class != obj.getClass()) {
            return false;
        }
        JZWallpaperEntity report = (JZWallpaperEntity) obj;
        return new_status == report.new_status && ObjectUtil.equal(title, report.title) && ObjectUtil.equal(locked, report.locked)
                && ObjectUtil.equal(locked_thumb, report.locked_thumb) && ObjectUtil.equal(desktop, report.desktop)
                && ObjectUtil.equal(desktop_thumb, report.desktop_thumb);

    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(new_status, title, locked, locked_thumb, desktop, desktop_thumb);
    }
}
