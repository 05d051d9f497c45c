/*
 * Carries the settings for one game request: an audience filter, a message, a title and a data
 * string. It implements Parcelable so it can travel inside an Intent or Bundle. writeToParcel and
 * the private Parcel constructor must handle the same four fields in the same order, and CREATOR
 * calls that constructor on the receiving side.
 */
package com.evrania.sdk.facebook.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FbGameRequestContent implements Parcelable {

    /**
     * These two values are the only meanings given to filter; the constructor does not check them,
     * so any int passes through.
     */
    public static final int APP_USERS = 1;
    public static final int APP_NON_USERS = 2;

    /**
     * Android finds this field by reflection when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<FbGameRequestContent> CREATOR = new Parcelable.Creator<FbGameRequestContent>() {
        @Override
        public FbGameRequestContent createFromParcel(Parcel source) {
            return new FbGameRequestContent(source);
        }

        @Override
        public FbGameRequestContent[] newArray(int size) {
            return new FbGameRequestContent[size];
        }
    };

    private int filter; // APP_USERS, APP_NON_USERS
    private String message;
    private String title;
    private String data;

    public FbGameRequestContent(int filter, String message, String title, String data) {
        this.filter = filter;
        this.message = message;
        this.title = title;
        this.data = data;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (int, then message, title and data) must match the reads in the Parcel
        // constructor. Swapping two writes would silently swap message and title on the other
        // side.
        dest.writeInt(this.filter);
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeString(this.data);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Null strings come back as null,
     * because writeString and readString keep null.
     */
    private FbGameRequestContent(Parcel in) {
        this.filter = in.readInt();
        this.message = in.readString();
        this.title = in.readString();
        this.data = in.readString();
    }

    public int getFilter() {
        return filter;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FbGameRequestContent{" +
                "filter=" + filter +
                ", message='" + message + '\'' +
                ", title='" + title + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
