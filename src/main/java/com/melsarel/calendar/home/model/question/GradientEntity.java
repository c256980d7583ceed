/*
 * Two-colour gradient given as start and end colour strings.
 */
package com.melsarel.calendar.home.model.question;

public class GradientEntity {
    //起始颜色
    public String start;

    //末尾颜色
    public String end;
}
