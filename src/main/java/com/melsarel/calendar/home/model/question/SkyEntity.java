/*
 * Sky layer: a gradient colour plus a list of cloud groups.
 */
package com.melsarel.calendar.home.model.question;

import java.util.List;

public class SkyEntity {
    public List<CloudEntity> cloud;
    public GradientEntity color;
}
