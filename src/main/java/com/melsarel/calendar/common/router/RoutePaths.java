package com.melsarel.calendar.common.router;

/**
 * Routes named by their role; this build is the overseas ("unchina") flavour.
 */
public class RoutePaths {
    public static final String LOGIN = "/unchina/login";
    public static final String MAP = "/unchina/map";
    public static final String LOCATION_PAGE = MAP;
    public static final String LOCATION_PICKER = MAP;
}
