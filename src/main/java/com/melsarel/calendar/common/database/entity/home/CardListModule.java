/*
 * A home-list card with its display window (start and end timestamps), background, icons, text,
 * link and dialog pieces, a free flag, a countdown string and a clock flag. It declares no
 * constructor, so each card starts with the BaseHome defaults: type code 9 and 25 dp top padding.
 * equals first calls BaseHome.equals and then compares all sixteen own fields. hashCode folds in
 * the base hash plus the same sixteen fields, which keeps the two methods consistent.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.element.module.EDialog;
import com.melsarel.calendar.common.element.module.EImage;
import com.melsarel.calendar.common.element.module.ELink;
import com.melsarel.calendar.common.element.module.EText;
import com.melsarel.calendar.common.utils.ObjectUtil;

public class CardListModule extends BaseHome {
    private String id;
    /**
     * The three long timestamps default to 0 until set; no ordering between start and end is
     * enforced here.
     */
    private long start_timestamp;
    /**
     * The EImage, EText, ELink and EDialog members are compared through their own equality, so
     * whether two cards match also depends on those types.
     */
    private EImage background_image;
    private long end_timestamp;
    private boolean free;
    private String card_id;
    private String type;
    private EImage left_icon;
    private EImage right_icon;
    private EText text;
    private ELink link;
    private EDialog dialog;
    private String background_color;
    private long timestamp;
    /**
     * Stored text only; this class never derives it from the timestamps.
     */
    private String countdown_str;
    private boolean show_clock;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, then the base fields through super.equals, so two cards with equal
        // content but different paddingTop or now/next flags are unequal.
        if (o == null || CardListModule.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CardListModule that = (CardListModule) o;
        // Primitive fields are compared first with ==, then the strings and element objects
        // through ObjectUtil.equal.
        return timestamp == that.timestamp &&
                start_timestamp == that.start_timestamp &&
                end_timestamp == that.end_timestamp &&
                free == that.free &&
                show_clock == that.show_clock &&
                ObjectUtil.equal(id, that.id) &&
                ObjectUtil.equal(countdown_str, that.countdown_str) &&
                ObjectUtil.equal(card_id, that.card_id) &&
                ObjectUtil.equal(type, that.type) &&
                ObjectUtil.equal(background_image, that.background_image) &&
                ObjectUtil.equal(left_icon, that.left_icon) &&
                ObjectUtil.equal(right_icon, that.right_icon) &&
                ObjectUtil.equal(text, that.text) &&
                ObjectUtil.equal(link, that.link) &&
                ObjectUtil.equal(dialog, that.dialog) &&
                ObjectUtil.equal(background_color, that.background_color);
    }

    @Override
    public int hashCode() {
        // super.hashCode() is passed as the first value so that the base fields also affect the
        // hash, matching the super.equals call above.
        return ObjectUtil.hash(super.hashCode(), id, start_timestamp, background_image, end_timestamp,
                free, card_id, type, left_icon, right_icon, text,
                link, dialog, background_color, timestamp, countdown_str, show_clock);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public EImage getBackground_image() {
        return background_image;
    }

    public void setBackground_image(EImage background_image) {
        this.background_image = background_image;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public EImage getLeft_icon() {
        return left_icon;
    }

    public void setLeft_icon(EImage left_icon) {
        this.left_icon = left_icon;
    }

    public EImage getRight_icon() {
        return right_icon;
    }

    public void setRight_icon(EImage right_icon) {
        this.right_icon = right_icon;
    }

    public EText getText() {
        return text;
    }

    public void setText(EText text) {
        this.text = text;
    }

    public ELink getLink() {
        return link;
    }

    public void setLink(ELink link) {
        this.link = link;
    }

    public EDialog getDialog() {
        return dialog;
    }

    public void setDialog(EDialog dialog) {
        this.dialog = dialog;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    /**
     * Overrides the BaseHome default of 0, so code that holds a BaseHome gets this card's stored
     * timestamp.
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCountdown_str() {
        return countdown_str;
    }

    public void setCountdown_str(String countdown_str) {
        this.countdown_str = countdown_str;
    }

    public boolean isShow_clock() {
        return show_clock;
    }

    public void setShow_clock(boolean show_clock) {
        this.show_clock = show_clock;
    }
}
