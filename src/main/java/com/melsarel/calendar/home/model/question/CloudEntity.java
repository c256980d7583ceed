/*
 * Describes a group of cloud images with displacement, draw flag, opacity and velocity. The fields
 * left, scale and top carry Gson @Expose markers with both serialization and deserialization
 * switched off.
 */
package com.melsarel.calendar.home.model.question;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CloudEntity {


    public List<CloudBean> attr;

    public int displace;

    public boolean draw;

    public double opacity;

    public float velocity;

    /**
     * 不能被JSON转换
     */
    @Expose(serialize = false,deserialize = false)
    public float left;

    /**
     * 不能被JSON转换
     */
    @Expose(serialize = false,deserialize = false)
    public float scale;

    /**
     * 不能被JSON转换
     */
    @Expose(serialize = false,deserialize = false)
    public float top;

    /**
     * Pairs an image url with a gradient colour.
     */
    public static class CloudBean {
        public GradientEntity color;
        public String url;
    }
}
