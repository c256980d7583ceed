/*
 * Describes a message box by icon name, background strings and text, and turns the icon name into
 * a drawable resource id; equals and hashCode compare all four fields so boxes can be matched or
 * used as keys.
 */
package com.melsarel.calendar.common.model;

import com.melsarel.calendar.common.DrawableRes;
import com.melsarel.calendar.common.utils.ObjectUtil;

public class JZMsgBoxEntity {
    public String ico;
    public String bg;
    public String bg_url;
    public String text;

    /**
     * Defaults ico to face_0, the same icon getIcon falls back to, and leaves bg and bg_url null.
     */
    public JZMsgBoxEntity(String text) {
        this.text = text;
        this.ico = "face_0";
    }

    public JZMsgBoxEntity(String text, String ico, String bg) {
        this.ico = ico;
        this.bg = bg;
        this.text = text;
    }

    public JZMsgBoxEntity(String text, String ico) {
        this.text = text;
        this.ico = ico;
    }

    /**
     * Leaves every field null; getIcon then still returns face_0.
     */
    public JZMsgBoxEntity() {
    }

    /**
     * Ignores bg and bg_url and always returns the single face_bg resource, so those fields only
     * affect equality and hashing, and toString for bg.
     */
    public int getBg() {
        return DrawableRes.face_bg;
    }

    /**
     * Matches face_0 through face_19 exactly and case-sensitively; a null ico or any other name,
     * such as face_20 or Face_1, keeps the face_0 default.
     */
    public int getIcon() {
        int icon = DrawableRes.face_0;
        if (ico != null) {
            switch (ico) {
                case "face_0":
                    icon = DrawableRes.face_0;
                    break;
                case "face_1":
                    icon = DrawableRes.face_1;
                    break;

                case "face_2":
                    icon = DrawableRes.face_2;
                    break;

                case "face_3":

                    icon = DrawableRes.face_3;
                    break;

                case "face_4":

                    icon = DrawableRes.face_4;
                    break;

                case "face_5":

                    icon = DrawableRes.face_5;
                    break;

                case "face_6":

                    icon = DrawableRes.face_6;
                    break;
                case "face_7":

                    icon = DrawableRes.face_7;
                    break;

                case "face_8":

                    icon = DrawableRes.face_8;
                    break;

                case "face_9":

                    icon = DrawableRes.face_9;
                    break;

                case "face_10":

                    icon = DrawableRes.face_10;
                    break;

                case "face_11":

                    icon = DrawableRes.face_11;
                    break;


                case "face_12":

                    icon = DrawableRes.face_12;
                    break;


                case "face_13":

                    icon = DrawableRes.face_13;
                    break;


                case "face_14":

                    icon = DrawableRes.face_14;
                    break;


                case "face_15":

                    icon = DrawableRes.face_15;
                    break;


                case "face_16":

                    icon = DrawableRes.face_16;
                    break;


                case "face_17":

                    icon = DrawableRes.face_17;
                    break;


                case "face_18":

                    icon = DrawableRes.face_18;
                    break;


                case "face_19":

                    icon = DrawableRes.face_19;
                    break;
            }
        }
        return icon;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires the exact class, so an instance of a subclass never equals a plain
        // JZMsgBoxEntity.
        if (obj == null || JZMsgBoxEntity.class != obj.getClass())
            return false;
        JZMsgBoxEntity other = (JZMsgBoxEntity) obj;
        return ObjectUtil.equal(ico, other.ico)
                && ObjectUtil.equal(bg, other.bg)
                && ObjectUtil.equal(bg_url, other.bg_url)
                && ObjectUtil.equal(text, other.text);
    }

    @Override
    public String toString() {
        // Leaves out bg_url, so two boxes that differ only there print alike while equals tells
        // them apart.
        return "MsgBox{" + "ico='" + ico + "', bg='" + bg + "', text='" + text
                + "'}";
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal boxes share a hash.
        return ObjectUtil.hash(ico, bg, bg_url, text);
    }
}
