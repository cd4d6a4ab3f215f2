/*
 * Image entry for a photo preview viewer: it supplies an image URL and optional on-screen bounds
 * through IThumbViewInfo and can be passed between Android components as a Parcelable.
 */
package com.jalvolor.taipulibrary.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvolor.taipulibrary.view.photoview.previewlibrary.enitity.IThumbViewInfo;

/**
 * 图片查看器所需要的地址
 */

public class UserViewInfo implements IThumbViewInfo {
    private String url;

    /**
     * Stays null when the one-argument constructor is used; writeParcelable and readParcelable
     * carry a null through the parcel.
     */
    private Rect mBounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    public UserViewInfo(String url, Rect mBounds) {
        this.url = url;
        this.mBounds = mBounds;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes url then bounds; the Parcel constructor must read them in the same order, or each
     * field would be read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeParcelable(this.mBounds, 0);
    }

    protected UserViewInfo(Parcel in) {
        this.url = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when unmarshalling.
     */
    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
