/*
 * Builds CommonBean instances for the Parcelable machinery. createFromParcel and newArray delegate
 * to helpers that call the Parcel constructor and allocate an array of the requested size.
 */
package com.melnodex.video.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CommonBeanCreator implements Parcelable.Creator<CommonBean> {
    public CommonBean createFromParcel(Parcel source) {
        CommonBean t = parseBean(source);

        return t;
    };

    public CommonBean[] newArray(int size) {
        return newBeanArray(size);
    }

    public CommonBean parseBean(Parcel source) {
        return new CommonBean(source);
    }

    public CommonBean[] newBeanArray(int size) {
        return new CommonBean[size];
    }
}
