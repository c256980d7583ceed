/*
 * Carries a captcha's identifier and its image as two public strings, with no accessors.
 */
package com.melsarel.calendar.common.model;

public class JZImageCodeEntity {
    public String captcha_id;
    public String captcha_img;
}
