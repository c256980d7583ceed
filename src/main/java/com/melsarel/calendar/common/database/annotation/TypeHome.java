/*
 * Integer type codes numbered 0 through 21 with no gaps, plus a marker annotation for fields,
 * parameters and methods that hold one of these codes. The annotation has source retention, so the
 * compiler drops it and it does no checking at run time.
 */
package com.melsarel.calendar.common.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface TypeHome {
    int STATE_DAY = 0;
    int STATE_HOUR = 1;
    int STATE_SCHEDULE = 2;//日程列表
    int STATE_DAY_WEATHER = 3;
    int STATE_WEATHER = 4;//天气列表
    int STATE_OMIT = 5;
    int STATE_LOADING_HOLDER = 6;//加载页
    int STATE_DIVIDER = 7;//分割线
    int STATE_FOOT = 8;
    int STATE_NULL = 9;
    int STATE_HOUR_IMG = 10;
    int STATE_JIE_QI_IMG = 11;
    int STATE_JIE_QI_TEXT = 12;
    int STATE_CARD = 13;
    int STATE_TITLE = 14;
    //日程标题
    int STATE_SCHEDULE_TITLE = 15;
    int STATE_SCHEDULE_CARD = 16;
    int STATE_WEATHER_AQI = 17;
    int STATE_CARD_IMG = 18;
    int STATE_TREND_VIP = 19;
    int STATE_EXPANDABLE = 20;
    int STATE_TREND_VIP_TYPE = 21;

    /**
     * 代表字段type字段支持的值
     */
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    @interface TYPE_HOME {
    }
}
