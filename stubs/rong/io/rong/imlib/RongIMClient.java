// Stand-in for the RongCloud IM SDK (IMLib), which can't be had here. connect() accepts the tokens
// the server stand-in issues, "rc-" + userId + "-" + a suffix without '-' (e.g. "rc-42-9f3a1c"),
// and answers on the main thread like the SDK.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {

    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = userIdOf(token);
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    /** The user id a token was issued for, or null when it is not a token of that form. */
    private static String userIdOf(String token) {
        int end = token.lastIndexOf('-');
        if (!token.startsWith("rc-") || end <= 3 || end == token.length() - 1) {
            return null;
        }
        return token.substring(3, end);
    }

    public static abstract class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /** The app only names the type in its callback; this stand-in has no connection errors to report. */
    public enum ErrorCode {
    }
}
