/*
 * Grass layer: gradient colours, displacement, a marks string and velocity.
 */
package com.melsarel.calendar.home.model.question;

import java.util.List;

public class GrassEntity {

    public List<GradientEntity> color;

    public int displace;

    public String marks;

    public float velocity;


}
