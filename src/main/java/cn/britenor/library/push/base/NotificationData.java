/*
 * Parcelable carrier for a notification's id, title and content, so it can be put into an Intent
 * or a Bundle. writeToParcel and the Parcel constructor handle the three strings in the same fixed
 * order.
 */
package cn.britenor.library.push.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification shown by the push provider.
 */
public class NotificationData implements Parcelable {
    public String messageId;
    public String title;
    public String content;

    public NotificationData(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    protected NotificationData(Parcel in) {
        // The order messageId, title, content must match writeToParcel; a new field has to be
        // added at the same place in both methods.
        messageId = in.readString();
        title = in.readString();
        content = in.readString();
    }

    /**
     * Parcelable needs this CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public String toString() {
        // Prints every field, so a notification can be identified in logs.
        return "NotificationData{messageId='" + messageId + "', title='" + title + "', content='" + content + "'}";
    }
}
