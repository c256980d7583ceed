/*
 * Holds the editable inputs of a report: a chosen date_time, a separate solar_time and a derived
 * lunar array, plus name, address, male string, language, order and report ids, timezone, a
 * daylight flag and an AddressEntity. Only updateDate links fields together, recomputing lunar
 * from date_time. Nothing calls it automatically, so any change to date_time needs a following
 * updateDate call before lunar is read.
 */
package com.melsarel.calendar.home.model;

import com.haibin.calendarview.LunarUtil;
import com.melsarel.calendar.common.database.entity.AddressEntity;

public class EditReportModel {

    /**
     * Starts as an all-zero DateTime rather than null, so updateDate works on a fresh model,
     * converting a zero year, month and day.
     */
    private DateTime      date_time      = new DateTime();
    private DateTime      solar_time     = new DateTime();
    /**
     * Holds four zeros until updateDate replaces the reference with the array LunarUtil returns.
     */
    private int[]         lunar          = new int[ 4 ];
    private String        date;
    private int           timezone;
    private String        name;
    private String        address;
    private String        male;
    private String        language;
    private String        order_id;
    private boolean       expire;
    private String        report_id;
    private int           report_type;
    /**
     * Non-null by default, but setAddressModel accepts null, so callers of getAddressModel must
     * check for it.
     */
    private AddressEntity addressModel   = new AddressEntity();
    private int           ca             = 0;
    private boolean author = false;
    private boolean daylightSwitch;

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor( boolean author ) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate( String date ) {
        this.date = date;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone( int timezone ) {
        this.timezone = timezone;
    }

    /**
     * Returns the live DateTime, so setting its fields changes this model directly and still
     * leaves lunar stale until updateDate runs.
     */
    public DateTime getDate_time() {
        return date_time;
    }

    /**
     * Swapping in another DateTime does not refresh lunar, and a null here makes a later
     * updateDate throw NullPointerException.
     */
    public void setDate_time( DateTime date_time ) {
        this.date_time = date_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress( String address ) {
        this.address = address;
    }

    public AddressEntity getAddressModel() {
        return addressModel;
    }

    public void setAddressModel( AddressEntity addressModel ) {
        this.addressModel = addressModel;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getMale() {
        return male;
    }

    public void setMale( String male ) {
        this.male = male;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage( String language ) {
        this.language = language;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id( String order_id ) {
        this.order_id = order_id;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire( boolean expire ) {
        this.expire = expire;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id( String report_id ) {
        this.report_id = report_id;
    }

    public int getReport_type() {
        return report_type;
    }

    public void setReport_type( int report_type ) {
        this.report_type = report_type;
    }

    public DateTime getSolar_time() {
        return solar_time;
    }

    public void setSolar_time( DateTime solar_time ) {
        this.solar_time = solar_time;
    }

    public int[] getLunar() {
        return lunar;
    }

    public void setLunar( int[] lunar ) {
        this.lunar = lunar;
    }

    /**
     * Reads only the year, month and day of date_time, ignoring its hour, minute and second and
     * ignoring solar_time. The returned array becomes the new lunar, so an array obtained earlier
     * through getLunar is no longer the one held.
     */
    public void updateDate() {
        lunar = LunarUtil.solarToLunar( date_time.getYear(), date_time.getMonth(), date_time.getDay() );
    }

    public int getCa() {
        return ca;
    }

    public void setCa( int ca ) {
        this.ca = ca;
    }


    /**
     * Mutable date and time holder whose six int fields all default to 0. There are no range
     * checks, so any month or hour value is stored as given.
     */
    public static class DateTime {
        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int second;


        public int getYear() {
            return year;
        }

        public void setYear( int year ) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth( int month ) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay( int day ) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour( int hour ) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute( int minute ) {
            this.minute = minute;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond( int second ) {
            this.second = second;
        }
    }

    public boolean isDaylightSwitch() {
        return daylightSwitch;
    }

    public void setDaylightSwitch( boolean daylightSwitch ) {
        this.daylightSwitch = daylightSwitch;
    }
}
