/*
 * Order record whose fields are all strings, passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read back in sequence with no field names.
 */
package com.melsarel.calendar.list.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderEntity implements Parcelable {
    public String fee;
    public String name;
    public String order_id;
    public String order_type;
    public String time;
    public String trade_type;
    public String info;
    public String fee_color;

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel; it must be a
     * public static field named exactly CREATOR.
     */
    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };

    public OrderEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fee);
        dest.writeString(this.name);
        dest.writeString(this.order_id);
        dest.writeString(this.order_type);
        dest.writeString(this.time);
        dest.writeString(this.trade_type);
        dest.writeString(this.info);
        dest.writeString(this.fee_color);
    }

    /**
     * Reads happen in the order of the writes; a null string that was written comes back as null.
     */
    protected OrderEntity(Parcel in) {
        this.fee = in.readString();
        this.name = in.readString();
        this.order_id = in.readString();
        this.order_type = in.readString();
        this.time = in.readString();
        this.trade_type = in.readString();
        this.info = in.readString();
        this.fee_color = in.readString();
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
