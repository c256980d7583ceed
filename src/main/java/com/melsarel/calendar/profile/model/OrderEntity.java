/*
 * Order record that is also a list row, and can be passed between components as a Parcel.
 * writeToParcel and the Parcel constructor handle the same eight string fields in the same order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.melsarel.calendar.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Both constructors use the base no-arg constructor, so type is always EMPTY, even after
 * unparceling, because the base type is never written.
 */
public class OrderEntity extends MultiViewType implements Parcelable {

    public String fee;
    public String name;
    public String order_id;
    public String order_type;
    public String time;
    public String trade_type;
    public String info;
    public String fee_color;

    public OrderEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; reordering either
        // side would put values into the wrong fields.
        dest.writeString(this.fee);
        dest.writeString(this.name);
        dest.writeString(this.order_id);
        dest.writeString(this.order_type);
        dest.writeString(this.time);
        dest.writeString(this.trade_type);
        dest.writeString(this.info);
        dest.writeString(this.fee_color);
    }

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

    public static final Parcelable.Creator<OrderEntity> CREATOR = new Parcelable.Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
