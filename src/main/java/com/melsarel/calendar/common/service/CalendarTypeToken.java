package com.melsarel.calendar.common.service;

import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.common.model.jzmodule.JZYear;

import java.util.Map;

/**
 * The Gson type of calendar.json for HandleJZCalendarService: years by number, each holding its
 * months and days.
 */
class CalendarTypeToken extends TypeToken<Map<String, JZYear>> {
    CalendarTypeToken(HandleJZCalendarService service) {
    }
}
