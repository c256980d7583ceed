/*
 * Holds one report record, with an optional list of child reports, and passes it between Android
 * components as a Parcelable. RecordModel and its nested ChildReport each write their fields to a
 * Parcel in a fixed order. Each reads them back in that same order in its Parcel constructor, so
 * the two sequences must always change together. Both types override equals and hashCode over
 * their fields through ObjectUtil. Both also turn the icon_color string into a colour int, falling
 * back to grey.
 */
package com.melsarel.calendar.details.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melsarel.calendar.common.utils.ObjectUtil;
import com.melsarel.calendar.details.model.base.BaseEmptyModel;

import java.util.List;

public class RecordModel extends BaseEmptyModel implements Parcelable {

    public String report_id; // 报告id
    public String name; // 名称
    public String date; // 日期
    public boolean pay; // 是否已经购买
    public boolean update; // 是否有更新
    public int report_type; // 报告类型
    public boolean expire; // 过期了
    public boolean complete; // 是否完全购买了
    public boolean author; // 是不是作者
    public String icon_color;// icon color
    public List<ChildReport> child_report; // 子报告

    /**
     * Parses icon_color with Color.parseColor, which accepts forms such as "#RRGGBB". A null or
     * empty string, or one the parser rejects, falls through to the grey default below.
     */
    public int getIcon_color() {
        if (!TextUtils.isEmpty(icon_color)) {
            try {
                return Color.parseColor(icon_color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Opaque grey: alpha 0xff and each colour channel 0xa1 (161).
        return 0xffa1a1a1;
    }

    /**
     * Child entry stored in the parent's child_report list. The parent writes and reads it through
     * writeTypedList and createTypedArrayList with this class's CREATOR.
     */
    public static class ChildReport implements Parcelable {

        public boolean author; // 是不是author
        public String name; // 名字
        public String report_id; // 报告id
        public String icon_color; // 返回的icon颜色

        /**
         * Same parsing and grey fallback as the outer getIcon_color.
         */
        public int getIcon_color() {
            if (!TextUtils.isEmpty(icon_color)) {
                try {
                    return Color.parseColor(icon_color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return 0xffa1a1a1;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass rather than using instanceof means an instance of a subclass is
            // never equal to a plain ChildReport.
            if (o == null || ChildReport.class != o.getClass()) return false;
            ChildReport that = (ChildReport) o;
            return author == that.author &&
                    ObjectUtil.equal(name, that.name) &&
                    ObjectUtil.equal(report_id, that.report_id) &&
                    ObjectUtil.equal(icon_color, that.icon_color);
        }

        /**
         * Hashes the same four fields that equals compares, so equal children give equal hash
         * codes.
         */
        @Override
        public int hashCode() {
            return ObjectUtil.hash(author, name, report_id, icon_color);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean travels as int 1 or 0. The order author, name, report_id, icon_color
            // must match the Parcel constructor below.
            dest.writeInt(this.author ? 1 : 0);
            dest.writeString(this.name);
            dest.writeString(this.report_id);
            dest.writeString(this.icon_color);
        }

        public ChildReport() {
        }

        protected ChildReport(Parcel in) {
            // Any non-zero int reads back as true.
            this.author = in.readInt() != 0;
            this.name = in.readString();
            this.report_id = in.readString();
            this.icon_color = in.readString();
        }

        /**
         * The Parcelable contract requires this field. The parent also passes it to
         * createTypedArrayList to rebuild the child list.
         */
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
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RecordModel.class != o.getClass()) return false;
        // super.equals comes from BaseEmptyModel, which returns true for any argument. So this
        // check never rejects, and the result rests entirely on the field comparisons below.
        if (!super.equals(o)) return false;
        RecordModel that = (RecordModel) o;
        return pay == that.pay &&
                update == that.update &&
                report_type == that.report_type &&
                expire == that.expire &&
                complete == that.complete &&
                author == that.author &&
                ObjectUtil.equal(report_id, that.report_id) &&
                ObjectUtil.equal(name, that.name) &&
                ObjectUtil.equal(date, that.date) &&
                ObjectUtil.equal(icon_color, that.icon_color) &&
                ObjectUtil.equal(child_report, that.child_report);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, keeping hash codes consistent with
        // equality.
        return ObjectUtil.hash(report_id, name, date, pay, update, report_type, expire, complete, author, icon_color, child_report);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: three strings, then six int-coded fields from pay to
        // author, then icon_color, then the child list. RecordModel(Parcel) must read them in
        // exactly this sequence.
        dest.writeString(this.report_id);
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeInt(this.pay ? 1 : 0);
        dest.writeInt(this.update ? 1 : 0);
        dest.writeInt(this.report_type);
        dest.writeInt(this.expire ? 1 : 0);
        dest.writeInt(this.complete ? 1 : 0);
        dest.writeInt(this.author ? 1 : 0);
        dest.writeString(this.icon_color);
        // writeTypedList writes a length before the children, and writes a null list in a form
        // that createTypedArrayList reads back as null.
        dest.writeTypedList(this.child_report);
    }

    public RecordModel() {
    }

    /**
     * Each read must mirror writeToParcel. Reading one field out of order would shift every field
     * after it.
     */
    protected RecordModel(Parcel in) {
        this.report_id = in.readString();
        this.name = in.readString();
        this.date = in.readString();
        this.pay = in.readInt() != 0;
        this.update = in.readInt() != 0;
        this.report_type = in.readInt();
        this.expire = in.readInt() != 0;
        this.complete = in.readInt() != 0;
        this.author = in.readInt() != 0;
        this.icon_color = in.readString();
        // Rebuilds each child through ChildReport.CREATOR. A list written as null comes back as
        // null.
        this.child_report = in.createTypedArrayList(ChildReport.CREATOR);
    }

    /**
     * The framework looks up this field by the name CREATOR to recreate RecordModel instances from
     * a Parcel.
     */
    public static final Parcelable.Creator<RecordModel> CREATOR = new Parcelable.Creator<RecordModel>() {
        @Override
        public RecordModel createFromParcel(Parcel source) {
            return new RecordModel(source);
        }

        @Override
        public RecordModel[] newArray(int size) {
            return new RecordModel[size];
        }
    };
}
