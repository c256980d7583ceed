/*
 * Plain data holder for a gift card entry: image and background image strings, a count with its
 * color given as a string, an EButton, text lines and a card id. Each field is null, or 0 for
 * number, until a setter or deserializer fills it.
 */
package com.melsarel.calendar.home.model;

import com.melsarel.calendar.common.element.module.EButton;

import java.util.List;

public class GiftEntity {
    private String    image;
    private int       number;
    private String    number_color;
    private EButton button;
    private List< String > text;
    private String    card_id;
    private String    background_image;

    public String getImage() {
        return image;
    }

    public void setImage( String image ) {
        this.image = image;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber( int number ) {
        this.number = number;
    }

    public String getNumber_color() {
        return number_color;
    }

    public void setNumber_color( String number_color ) {
        this.number_color = number_color;
    }

    public EButton getButton() {
        return button;
    }

    public void setButton( EButton button ) {
        this.button = button;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this entity's text.
     */
    public List< String > getText() {
        return text;
    }

    public void setText( List< String > text ) {
        this.text = text;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id( String card_id ) {
        this.card_id = card_id;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image( String background_image ) {
        this.background_image = background_image;
    }


}
