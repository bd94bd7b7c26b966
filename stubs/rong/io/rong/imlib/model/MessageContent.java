// Stand-in for the RongCloud IM SDK (IMLib), which can't be had here: the base of message
// contents, which travel as Parcelables.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
