/*
 * Groups many unrelated settings into one object of nested models: two version ints, several
 * groups of strings, string lists and a string map, message boxes, and lists of paired strings.
 * Every field is public and also has a getter and setter that read or store it directly, so both
 * ways of access always see the same value. Setters keep the given list, map or array reference
 * without copying it, and getters return that same reference, so a caller that changes a returned
 * collection changes the entity. Object fields stay null until set, so callers must null-check
 * each nested model before reading from it.
 */
package com.melsarel.calendar.common.model;

import java.util.List;
import java.util.Map;

public class JZInitEntity {
    /**
     * Holds two int bounds; this reference is null until set, so it needs a null check before
     * getNewest or getLowest is called on it.
     */
    public VersionModel android_version;
    /**
     * Groups single strings with one string list; it is null when never set.
     */
    public UnlockModel unlock;
    /**
     * The string-to-string map is stored as given; an unset field returns null, not an empty map.
     */
    public Map<String, String> bazi_info;
    /**
     * Wraps one JZMsgBoxEntity, so icon lookup and equality for it follow that class.
     */
    public ShareModel share;
    public IndexModel index;
    /**
     * Two plain string lists that are not copied, so adding to a list returned by a getter changes
     * this entity itself.
     */
    public List<String> user_notes_android;
    public List<String> user_trend_index_pic;
    /**
     * Feedback keeps its text private, unlike the other nested models.
     */
    public Feedback feedback;
    public AppModel app;

    /**
     * Each getter returns its field as is, and each setter stores its argument without validation;
     * passing null clears the field.
     */
    public VersionModel getAndroid_version() {
        return android_version;
    }

    public UnlockModel getUnlock() {
        return unlock;
    }

    public Map<String, String> getBazi_info() {
        return bazi_info;
    }

    public ShareModel getShare() {
        return share;
    }

    public IndexModel getIndex() {
        return index;
    }

    public List<String> getUser_notes_android() {
        return user_notes_android;
    }

    public List<String> getUser_trend_index_pic() {
        return user_trend_index_pic;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public AppModel getApp() {
        return app;
    }

    public void setAndroid_version(VersionModel android_version) {
        this.android_version = android_version;
    }

    public void setUnlock(UnlockModel unlock) {
        this.unlock = unlock;
    }

    public void setBazi_info(Map<String, String> bazi_info) {
        this.bazi_info = bazi_info;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public void setIndex(IndexModel index) {
        this.index = index;
    }

    public void setUser_notes_android(List<String> user_notes_android) {
        this.user_notes_android = user_notes_android;
    }

    public void setUser_trend_index_pic(List<String> user_trend_index_pic) {
        this.user_trend_index_pic = user_trend_index_pic;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public void setApp(AppModel app) {
        this.app = app;
    }

    /**
     * Two ints that default to 0 when never set; this class does not require lowest to be at most
     * newest, so code comparing against them has to cope with any pair, for example newest 3 with
     * lowest 5.
     */
    public static class VersionModel {
        public int newest;
        public int lowest;

        public int getNewest() {
            return newest;
        }

        public int getLowest() {
            return lowest;
        }

        public void setNewest(int newest) {
            this.newest = newest;
        }

        public void setLowest(int lowest) {
            this.lowest = lowest;
        }
    }

    /**
     * Four single strings plus confirm_text, the only list in this model, which can carry several
     * entries.
     */
    public static class UnlockModel {
        public String button;
        public String text;
        public String ico;
        public String confirm_button;
        public List<String> confirm_text;

        public String getButton() {
            return button;
        }

        public String getText() {
            return text;
        }

        public String getIco() {
            return ico;
        }

        public String getConfirm_button() {
            return confirm_button;
        }

        public List<String> getConfirm_text() {
            return confirm_text;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public void setConfirm_button(String confirm_button) {
            this.confirm_button = confirm_button;
        }

        public void setConfirm_text(List<String> confirm_text) {
            this.confirm_text = confirm_text;
        }
    }

    /**
     * Holds a single message box; getMsg returns null until one is set.
     */
    public static class ShareModel {
        public JZMsgBoxEntity msg;

        public JZMsgBoxEntity getMsg() {
            return msg;
        }

        public void setMsg(JZMsgBoxEntity msg) {
            this.msg = msg;
        }
    }

    /**
     * Mixes three collection shapes: String arrays for wish and report_menu, a List for entry, and
     * a single EntryModel in class_entry of the same type as each list item.
     */
    public static class IndexModel {
        public String title;
        public String text;
        public String img;
        public String c_slogan;
        public String m_slogan;
        public EntryModel class_entry;
        public String example_img;
        public String match_img;
        public String stars_img;
        public String report_update_img;
        public String report_page_title;
        public String match_page_title;
        public String report_img;
        /**
         * Arrays are handed out as the same instances, so writing into getWish()[0] changes this
         * model.
         */
        public String[] wish;
        public String[] report_menu;
        public List<EntryModel> entry;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImg() {
            return img;
        }

        public String getC_slogan() {
            return c_slogan;
        }

        public String getM_slogan() {
            return m_slogan;
        }

        public EntryModel getClass_entry() {
            return class_entry;
        }

        public String getExample_img() {
            return example_img;
        }

        public String getMatch_img() {
            return match_img;
        }

        public String getStars_img() {
            return stars_img;
        }

        public String getReport_update_img() {
            return report_update_img;
        }

        public String getReport_page_title() {
            return report_page_title;
        }

        public String getMatch_page_title() {
            return match_page_title;
        }

        public String getReport_img() {
            return report_img;
        }

        public String[] getWish() {
            return wish;
        }

        public String[] getReport_menu() {
            return report_menu;
        }

        public List<EntryModel> getEntry() {
            return entry;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setC_slogan(String c_slogan) {
            this.c_slogan = c_slogan;
        }

        public void setM_slogan(String m_slogan) {
            this.m_slogan = m_slogan;
        }

        public void setClass_entry(EntryModel class_entry) {
            this.class_entry = class_entry;
        }

        public void setExample_img(String example_img) {
            this.example_img = example_img;
        }

        public void setMatch_img(String match_img) {
            this.match_img = match_img;
        }

        public void setStars_img(String stars_img) {
            this.stars_img = stars_img;
        }

        public void setReport_update_img(String report_update_img) {
            this.report_update_img = report_update_img;
        }

        public void setReport_page_title(String report_page_title) {
            this.report_page_title = report_page_title;
        }

        public void setMatch_page_title(String match_page_title) {
            this.match_page_title = match_page_title;
        }

        public void setReport_img(String report_img) {
            this.report_img = report_img;
        }

        public void setWish(String[] wish) {
            this.wish = wish;
        }

        public void setReport_menu(String[] report_menu) {
            this.report_menu = report_menu;
        }

        public void setEntry(List<EntryModel> entry) {
            this.entry = entry;
        }

        /**
         * Three strings for an image, a title and a jump target, kept raw and not parsed or
         * checked here.
         */
        public static class EntryModel {
            public String img_url;
            public String title;
            public String jump_url;

            public String getImg_url() {
                return img_url;
            }

            public String getTitle() {
                return title;
            }

            public String getJump_url() {
                return jump_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }
        }
    }

    /**
     * Its field is private and reached only through getText and setText, unlike every other nested
     * model in this class.
     */
    public static class Feedback {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Fees are kept as strings, so any sum or comparison needs parsing by the caller, which must
     * handle text that is not a number; force_update is a primitive boolean and reads false when
     * never set.
     */
    public static class AppModel {
        public String change_birthday_fee;
        public String change_report_fee;
        public String fee;
        public String match_fee;
        public String recharge_img;
        public String renew_fee;
        public String shop;
        /**
         * appDownUrl is camelCase while the other fields are snake_case, so any name-based mapping
         * must use it exactly as spelled.
         */
        public String appDownUrl;
        /**
         * Three separate JZMsgBoxEntity fields, each of which may be null on its own.
         */
        public JZMsgBoxEntity update_msg;
        public JZMsgBoxEntity renew_msg;
        public JZMsgBoxEntity renew_pay_msg;
        /**
         * List of ColorEntity start and end pairs, stored by reference like the other collections.
         */
        public List<ColorEntity> sky_color_list;
        public boolean force_update;


        public String getChange_birthday_fee() {
            return change_birthday_fee;
        }

        public String getChange_report_fee() {
            return change_report_fee;
        }

        public String getFee() {
            return fee;
        }

        public String getMatch_fee() {
            return match_fee;
        }

        public String getRecharge_img() {
            return recharge_img;
        }

        public String getRenew_fee() {
            return renew_fee;
        }

        public String getShop() {
            return shop;
        }

        public String getAppDownUrl() {
            return appDownUrl;
        }

        public boolean isForce_update() {
            return force_update;
        }

        public void setChange_birthday_fee(String change_birthday_fee) {
            this.change_birthday_fee = change_birthday_fee;
        }

        public void setChange_report_fee(String change_report_fee) {
            this.change_report_fee = change_report_fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setMatch_fee(String match_fee) {
            this.match_fee = match_fee;
        }

        public void setRecharge_img(String recharge_img) {
            this.recharge_img = recharge_img;
        }

        public void setRenew_fee(String renew_fee) {
            this.renew_fee = renew_fee;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        public void setAppDownUrl(String appDownUrl) {
            this.appDownUrl = appDownUrl;
        }

        public void setForce_update(boolean force_update) {
            this.force_update = force_update;
        }

        public JZMsgBoxEntity getUpdate_msg() {
            return update_msg;
        }

        public void setUpdate_msg(JZMsgBoxEntity update_msg) {
            this.update_msg = update_msg;
        }

        public JZMsgBoxEntity getRenew_msg() {
            return renew_msg;
        }

        public void setRenew_msg(JZMsgBoxEntity renew_msg) {
            this.renew_msg = renew_msg;
        }

        /**
         * Returns the stored list itself, so sorting or clearing it alters this model.
         */
        public List<ColorEntity> getSky_color_list() {
            return sky_color_list;
        }

        public void setSky_color_list(List<ColorEntity> sky_color_list) {
            this.sky_color_list = sky_color_list;
        }

        public JZMsgBoxEntity getRenew_pay_msg() {
            return renew_pay_msg;
        }

        public void setRenew_pay_msg(JZMsgBoxEntity renew_pay_msg) {
            this.renew_pay_msg = renew_pay_msg;
        }
    }

    /**
     * Pairs start and end strings kept unparsed; nothing here checks their format, so a caller
     * that parses them must handle bad values, as ETextView does by falling back to black.
     */
    public static class ColorEntity {
        public String start;
        public String end;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
