/*
 * One mountain layer: gradient colour, image url, displacement and velocity.
 */
package com.melsarel.calendar.home.model.question;

public class MountEntity {

    public GradientEntity color;
    public int displace;
    public String url;
    public float velocity;
}
