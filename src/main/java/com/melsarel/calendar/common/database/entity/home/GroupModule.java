/*
 * Pairs a list of home items with a list of navigation entries; both public fields stay null until
 * assigned.
 */
package com.melsarel.calendar.common.database.entity.home;

import java.util.List;

public class GroupModule {

    public List<BaseHome> list;
    public List<Navigation> navList;
}
