/*
 * Rich web item holding one data string, plus the inherited margins.
 */
package com.melsarel.calendar.details.model.rich;

/**
 * web
 */

public class RichWebModel extends RichBaseModel {
    public String data;
}
