/*
 * One template card: its name and id, free, locked and animation flags, an EDialog held as
 * locked_dialog and a list of EView items kept in order. Each field keeps its Java default, null
 * or false, until set. No method ties the flags together, so locked and free can both be true at
 * once.
 */
package com.melsarel.calendar.home.model;

import com.melsarel.calendar.common.element.module.EDialog;
import com.melsarel.calendar.common.element.module.EView;

import java.util.List;

public class TemplateCard {

    private String          card_name;
    private String          id;
    private boolean         free;
    private boolean         locked;
    private EDialog         locked_dialog;
    private List< EView > views;
    private boolean         animation;

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name( String card_name ) {
        this.card_name = card_name;
    }

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree( boolean free ) {
        this.free = free;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked( boolean locked ) {
        this.locked = locked;
    }

    /**
     * May be null, since nothing sets it by default and setLocked does not fill it.
     */
    public EDialog getLocked_dialog() {
        return locked_dialog;
    }

    public void setLocked_dialog( EDialog locked_dialog ) {
        this.locked_dialog = locked_dialog;
    }

    /**
     * The fully qualified EView here is the same type as the imported one.
     */
    public List<com.melsarel.calendar.common.element.module.EView> getViews() {
        return views;
    }

    public void setViews(List<com.melsarel.calendar.common.element.module.EView> views ) {
        this.views = views;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation( boolean animation ) {
        this.animation = animation;
    }
}
