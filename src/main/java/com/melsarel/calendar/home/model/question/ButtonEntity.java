/*
 * Describes one answer button through public fields for text, colours, tag, type and velocity. Its
 * setters return this, so a button can be built in one chained expression.
 */
package com.melsarel.calendar.home.model.question;

public class ButtonEntity {


    public String content;

    /**
     * Background colour as a hex string, white by default unless setBackgroundColor replaces it.
     */
    public String color = "#ffffff";

    public String font_color = "#000000";

    /**
     * Has no setter, so it changes only through direct assignment or parsing; velocity is the
     * same.
     */
    public String progress_color = "#ffcae2";
    public String tag;


    public String type;

    public int velocity;

    public ButtonEntity setBackgroundColor(String color){
        this.color = color;
        return this;
    }

    public ButtonEntity setContent(String content) {
        this.content = content;
        return this;
    }

    public ButtonEntity setFontColor(String color){
        this.font_color = color;
        return this;
    }


    public ButtonEntity setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ButtonEntity setType(String type) {
        this.type = type;
        return this;
    }
}
