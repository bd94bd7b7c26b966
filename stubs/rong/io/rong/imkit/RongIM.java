// Stand-in for the RongCloud IM SDK (IMKit), which can't be had here. It keeps what the app
// registers, connects through RongIMClient, and opens chats with the SDK's intent
// (rong://<package>/conversation/private?targetId=..&title=..); the chat screens are the SDK's
// and are not rebuilt. The conversation list's taps, the chat screen's taps on a message and
// user-info lookups go through clickConversation, clickMessage and getUserInfo, as the kit's
// screens would make them.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static RongIM sInstance;
    private static UserInfoProvider sUserInfoProvider;
    private static ConversationListBehaviorListener sConversationListBehaviorListener;
    private static ConversationBehaviorListener sConversationBehaviorListener;

    public static void init(Context context) {
        sInstance = new RongIM();
    }

    /** Null until init(Context) has run. */
    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider) {
        sUserInfoProvider = provider;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        sConversationListBehaviorListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sConversationBehaviorListener = listener;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** The name and portrait the kit shows for a user, from the app's provider. */
    public UserInfo getUserInfo(String userId) {
        return sUserInfoProvider.getUserInfo(userId);
    }

    /** A tap in the conversation list: the app's listener may take it, otherwise the kit opens the chat. */
    public void clickConversation(Context context, View view, UIConversation conversation) {
        if (!sConversationListBehaviorListener.onConversationClick(context, view, conversation)) {
            startPrivateChat(context, conversation.getConversationTargetId(), conversation.getUIConversationTitle());
        }
    }

    /** A tap on a message in a chat: handed to the app's listener (the kit's own viewers are not rebuilt). */
    public void clickMessage(Context context, View view, Message message) {
        sConversationBehaviorListener.onMessageClick(context, view, message);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    public interface ConversationBehaviorListener {
        boolean onMessageClick(Context context, View view, Message message);
    }
}
