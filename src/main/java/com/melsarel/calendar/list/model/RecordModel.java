/*
 * A report record with flags, a type, a color string and nested child reports, able to travel
 * through a Parcel. Each class here pairs writeToParcel with a Parcel constructor that reads the
 * same fields in the same order, and exposes a CREATOR. Both classes turn icon_color into an ARGB
 * int on demand.
 */
package com.melsarel.calendar.list.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melsarel.calendar.common.utils.ObjectUtil;

import java.util.List;

public class RecordModel extends BaseEmptyModel implements Parcelable {
    public String report_id;
    public String name;
    public String date;
    public boolean pay;
    public boolean update;
    public int report_type;
    public boolean expire;
    public boolean da_yun;
    public boolean complete;
    public boolean author;
    public String icon_color;

    /**
     * Survives parceling through writeTypedList and createTypedArrayList, and a null list stays
     * null.
     */
    public List<ChildReport> child_report;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class check, so subclass instances never match.
        if (obj == null || RecordModel.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        RecordModel report = (RecordModel) obj;
        // ChildReport overrides equals, so when List.equals is used the elements are compared by
        // content rather than by identity.
        return pay == report.pay && update == report.update && report_type == report.report_type && expire == report.expire && da_yun == report.da_yun
                && complete == report.complete && author == report.author && ObjectUtil.equal(report_id, report.report_id) && ObjectUtil.equal(name, report.name)
                && ObjectUtil.equal(date, report.date) && ObjectUtil.equal(icon_color, report.icon_color) && ObjectUtil.equal(child_report, report.child_report);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(report_id, name, date, pay, update, report_type, expire, da_yun, complete, author, icon_color, child_report);
    }

    /**
     * Smaller nested report with an author flag, name, id and color; it is parceled on its own so
     * that RecordModel can write its list with writeTypedList.
     */
    public static class ChildReport implements Parcelable {
        public boolean author;
        public String name;
        public String report_id;
        public String icon_color;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ChildReport.class != obj.getClass()) {
                return false;
            }
            ChildReport report = (ChildReport) obj;
            return author == report.author && ObjectUtil.equal(name, report.name) && ObjectUtil.equal(report_id, report.report_id)
                    && ObjectUtil.equal(icon_color, report.icon_color);
        }

        @Override
        public int hashCode() {
            return ObjectUtil.hash(author, name, report_id, icon_color);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The flag is written as 1 or 0, and on reading any nonzero value means true.
            parcel.writeInt(this.author ? 1 : 0);
            parcel.writeString(this.name);
            parcel.writeString(this.report_id);
            parcel.writeString(this.icon_color);
        }

        public ChildReport() {
        }

        // Falls back to grey when icon_color is missing or not a valid color
        public int getIcon_color() {
            // TextUtils.isEmpty is true for both null and the empty string, so either one skips
            // parsing. Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; for example
            // "#FF0000" yields 0xFFFF0000.
            if (!TextUtils.isEmpty(icon_color)) {
                try {
                    return Color.parseColor(icon_color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Alpha FF makes this grey fully opaque.
            return 0xFFA1A1A1;
        }

        protected ChildReport(Parcel in) {
            this.author = in.readInt() != 0;
            this.name = in.readString();
            this.report_id = in.readString();
            this.icon_color = in.readString();
        }

        public static final Creator<ChildReport> CREATOR = new Creator<ChildReport>() {
            @Override
            public ChildReport createFromParcel(Parcel source) {
                return new ChildReport(source);
            }

            @Override
            public ChildReport[] newArray(int size) {
                return new ChildReport[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public RecordModel() {
    }

    // Falls back to grey when icon_color is missing or not a valid color
    public int getIcon_color() {
        // Same parsing as ChildReport.getIcon_color: a malformed value such as "red1" makes
        // parseColor throw, the trace is printed and grey is returned.
        if (!TextUtils.isEmpty(icon_color)) {
            try {
                return Color.parseColor(icon_color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0xFFA1A1A1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // These writes must line up one for one with the reads in the Parcel constructor below;
        // report_type is the only int written as it is, and each boolean goes out as 1 or 0.
        parcel.writeString(this.report_id);
        parcel.writeString(this.name);
        parcel.writeString(this.date);
        parcel.writeInt(this.pay ? 1 : 0);
        parcel.writeInt(this.update ? 1 : 0);
        parcel.writeInt(this.report_type);
        parcel.writeInt(this.expire ? 1 : 0);
        parcel.writeInt(this.da_yun ? 1 : 0);
        parcel.writeInt(this.complete ? 1 : 0);
        parcel.writeInt(this.author ? 1 : 0);
        parcel.writeString(this.icon_color);
        // writeTypedList writes the size and then each child through ChildReport.writeToParcel; a
        // null list is written as a marker that reads back as null.
        parcel.writeTypedList(this.child_report);
    }

    protected RecordModel(Parcel in) {
        this.report_id = in.readString();
        this.name = in.readString();
        this.date = in.readString();
        this.pay = in.readInt() != 0;
        this.update = in.readInt() != 0;
        this.report_type = in.readInt();
        this.expire = in.readInt() != 0;
        this.da_yun = in.readInt() != 0;
        this.complete = in.readInt() != 0;
        this.author = in.readInt() != 0;
        this.icon_color = in.readString();
        // This must be the last read, matching writeTypedList at the end of writeToParcel.
        this.child_report = in.createTypedArrayList(ChildReport.CREATOR);
    }

    public static final Creator<RecordModel> CREATOR = new Creator<RecordModel>() {
        @Override
        public RecordModel createFromParcel(Parcel source) {
            return new RecordModel(source);
        }

        @Override
        public RecordModel[] newArray(int size) {
            return new RecordModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
