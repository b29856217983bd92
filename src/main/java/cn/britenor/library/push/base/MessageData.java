/*
 * Parcelable carrier for one pass-through push payload, so it can be put into an Intent or a
 * Bundle. Its single string is written by writeToParcel and read back by the Parcel constructor.
 */
package cn.britenor.library.push.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pass-through push message; message is its payload text.
 */
public class MessageData implements Parcelable {
    public String message;

    public MessageData(String message) {
        this.message = message;
    }

    protected MessageData(Parcel in) {
        // Must read in the same order writeToParcel writes; a null message survives the round trip
        // as null.
        message = in.readString();
    }

    /**
     * Parcelable needs this CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<MessageData> CREATOR = new Creator<MessageData>() {
        @Override
        public MessageData createFromParcel(Parcel in) {
            return new MessageData(in);
        }

        @Override
        public MessageData[] newArray(int size) {
            return new MessageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    @Override
    public String toString() {
        return "MessageData{message='" + message + "'}";
    }
}
