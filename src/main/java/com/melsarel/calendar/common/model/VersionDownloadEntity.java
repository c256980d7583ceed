/*
 * A public-field holder with two int values, each paired with a size string.
 */
package com.melsarel.calendar.common.model;

public class VersionDownloadEntity {
    public int cal;
    public String cal_size;
    public int cal_g;
    public String cal_g_size;
}
