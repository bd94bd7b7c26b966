// Stand-in for the RongCloud IM SDK (IMLib), which can't be had here: what the kit shows for a
// user, as data.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
