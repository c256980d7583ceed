/*
 * Describes one saved report with flags, a display colour and an optional list of child reports,
 * and can be passed between Android components as a Parcelable. Values go out through
 * writeToParcel and come back through the protected Parcel constructor, which must read fields in
 * exactly the order they were written. Nested ChildReport entries follow the same pattern through
 * their own CREATOR. getIcon_color turns the stored colour text into an ARGB int, with a grey
 * fallback.
 */
package com.melsarel.calendar.home.model.bazi;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melsarel.calendar.common.utils.ObjectUtil;
import com.melsarel.calendar.home.model.BaseEmptyModel;

import java.util.List;

public class RecordModel extends BaseEmptyModel implements Parcelable {

    public String report_id;
    public String name;
    public String date;
    public boolean pay;
    public boolean update;
    public int report_type;
    public boolean expire;
    public boolean complete;
    public boolean author;
    public boolean da_yun;
    public String icon_color;

    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list through the parcel
     * and it reads back as null.
     */
    public List<ChildReport> child_report;

    /**
     * Checks the exact class and base-model equality before the fields, so an instance of a
     * subclass never equals a RecordModel.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RecordModel.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        RecordModel that = (RecordModel) obj;
        return pay == that.pay &&
                update == that.update &&
                report_type == that.report_type &&
                expire == that.expire &&
                complete == that.complete &&
                author == that.author &&
                da_yun == that.da_yun &&
                ObjectUtil.equal(report_id, that.report_id) &&
                ObjectUtil.equal(name, that.name) &&
                ObjectUtil.equal(date, that.date) &&
                ObjectUtil.equal(icon_color, that.icon_color) &&
                ObjectUtil.equal(child_report, that.child_report);
    }

    /**
     * Parses icon_color with Color.parseColor, so "#FF8800" gives 0xFFFF8800. A null or empty
     * string, or text the parser rejects such as "#12", gives opaque grey 0xFFA1A1A1.
     */
    public int getIcon_color() {
        if (!TextUtils.isEmpty(icon_color)) {
            try {
                return Color.parseColor(icon_color);
            } catch (Exception e) {
                e.printStackTrace();
                //"#A1A1A1"
                return 0xffA1A1A1;
            }
        }
        return 0xffA1A1A1;
    }

    @Override
    public int hashCode() {
        // Leaves out the base model's hash. Equal records still hash alike, because equals also
        // requires every listed field to match.
        return ObjectUtil.hash(report_id, name, date, pay, update, report_type, expire, complete, author, da_yun, icon_color, child_report);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this restores
     * it for plain creation.
     */
    public RecordModel() {
    }

    /**
     * One nested report entry with its own author flag, name, id and colour. It is parcelled on
     * its own, so the parent can write a typed list of them.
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
            ChildReport that = (ChildReport) obj;
            return author == that.author &&
                    ObjectUtil.equal(name, that.name) &&
                    ObjectUtil.equal(report_id, that.report_id) &&
                    ObjectUtil.equal(icon_color, that.icon_color);
        }

        /**
         * Same parsing and grey fallback as RecordModel.getIcon_color.
         */
        public int getIcon_color() {
            if (!TextUtils.isEmpty(icon_color)) {
                try {
                    return Color.parseColor(icon_color);
                } catch (Exception e) {
                    e.printStackTrace();
                    //"#A1A1A1"
                    return 0xffA1A1A1;
                }
            }
            return 0xffA1A1A1;
        }

        @Override
        public int hashCode() {
            return ObjectUtil.hash(author, name, report_id, icon_color);
        }

        public ChildReport() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as 1 or 0 and read back as true for any nonzero int. The
            // constructor below must read these four values in this order.
            dest.writeInt(this.author ? 1 : 0);
            dest.writeString(this.name);
            dest.writeString(this.report_id);
            dest.writeString(this.icon_color);
        }

        protected ChildReport(Parcel in) {
            this.author = in.readInt() != 0;
            this.name = in.readString();
            this.report_id = in.readString();
            this.icon_color = in.readString();
        }

        /**
         * Lets Parcel.createTypedArrayList rebuild entries inside the parent's constructor.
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor reads the same eleven scalar
        // fields and then the list in this sequence, so adding a field means changing both places
        // the same way.
        dest.writeString(this.report_id);
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeInt(this.pay ? 1 : 0);
        dest.writeInt(this.update ? 1 : 0);
        dest.writeInt(this.report_type);
        dest.writeInt(this.expire ? 1 : 0);
        dest.writeInt(this.complete ? 1 : 0);
        dest.writeInt(this.author ? 1 : 0);
        dest.writeInt(this.da_yun ? 1 : 0);
        dest.writeString(this.icon_color);
        // Writes a length prefix and then each ChildReport through its writeToParcel. A null list
        // is written as a marker that reads back as null.
        dest.writeTypedList(this.child_report);
    }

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
        this.da_yun = in.readInt() != 0;
        this.icon_color = in.readString();
        // Uses ChildReport.CREATOR to rebuild each element that writeTypedList wrote.
        this.child_report = in.createTypedArrayList(ChildReport.CREATOR);
    }

    /**
     * Android uses this to rebuild a RecordModel from a Parcel or to make arrays of them.
     */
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
}
