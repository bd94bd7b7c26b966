// Stand-in for the RongCloud IM SDK, which can't be had here: the contact notification
// (RC:ContactNtf) as data. operation is "Request", "AcceptResponse" or "RejectResponse".
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {

    private final String operation;
    private final String sourceUserId;
    private final String targetUserId;
    private final String message;
    private final String extra;

    public ContactNotificationMessage(String operation, String sourceUserId, String targetUserId, String message, String extra) {
        this.operation = operation;
        this.sourceUserId = sourceUserId;
        this.targetUserId = targetUserId;
        this.message = message;
        this.extra = extra;
    }

    public String getOperation() {
        return operation;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operation);
        dest.writeString(sourceUserId);
        dest.writeString(targetUserId);
        dest.writeString(message);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator<ContactNotificationMessage> CREATOR = new Parcelable.Creator<ContactNotificationMessage>() {
        @Override
        public ContactNotificationMessage createFromParcel(Parcel source) {
            return new ContactNotificationMessage(source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString());
        }

        @Override
        public ContactNotificationMessage[] newArray(int size) {
            return new ContactNotificationMessage[size];
        }
    };
}
