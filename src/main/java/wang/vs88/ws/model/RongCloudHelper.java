/*
 * Connects the IM kit to the app's user data. init() registers this single instance as the kit's
 * user-info provider and as its conversation-list and message click listener, and it must run
 * before connect(). connect() opens the IM session with the token held in the user session. When
 * the kit rejects the token, applyRongCloudToken() fetches a new one, saves it into the stored
 * session and calls connect() again. getUserInfo() answers from the local friend table, then from
 * the cached IM user table, and otherwise returns a placeholder while it fetches the user in the
 * background to fill that cache.
 */
package wang.vs88.ws.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;

import wang.vs88.ws.activity.PhotoActivity;
import wang.vs88.ws.activity.ProcessAddFriendActivity;
import wang.vs88.ws.entity.FriendDTO;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;

/**
 * Single object that serves user info to the IM kit and handles conversation-list and message
 * clicks; the nested holder class creates the instance lazily.
 */
public class RongCloudHelper implements RongIM.UserInfoProvider, RongIM.ConversationListBehaviorListener, RongIM.ConversationBehaviorListener {

    /**
     * When set and different from the session's token, connect() returns without connecting.
     */
    private static String Token;

    private Context mContext;

    private static class _RongCloudHelper {
        public static RongCloudHelper instance = new RongCloudHelper();
    }

    public static RongCloudHelper getInstance() {
        return _RongCloudHelper.instance;
    }

    /**
     * Registers this instance for user info and both kinds of click, so the handlers below take
     * effect only after this call.
     */
    public void init(Context context) {
        mContext = context;
        RongIM.init(context);
        RongIM.setUserInfoProvider(this);
        RongIM.setConversationListBehaviorListener(this);
        RongIM.setConversationBehaviorListener(this);
    }

    /**
     * Returns without connecting when the session has no token, or when Token is non-empty and
     * differs from it. A null userSessionVO would throw at the first check.
     */
    public void connect(UserSessionVO userSessionVO) {
        if (StringUtils.isEmpty(userSessionVO.getRongCloudToken())) {
            return;
        }
        if (!StringUtils.isEmpty(Token)) {
            if (!Token.equals(userSessionVO.getRongCloudToken())) {
                return;
            }
        }
        RongIM.connect(userSessionVO.getRongCloudToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Log.i("IM", "成功连接到融云");
            }

            // Errors are only logged; this callback makes no retry.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("IM", "连接失败，注意并不需要您做重连");

            }

            @Override
            public void onTokenIncorrect() {
                // On a rejected token a new one is requested, stored in the session and connected
                // with.
                Log.i("IM", "Token错误");
                applyRongCloudToken();
            }
        });
    }

    /**
     * @see io.rong.imkit.RongIM.UserInfoProvider#getUserInfo(String)
     */
    @Override
    public UserInfo getUserInfo(String userId) {

        // Friend rows come first: their name is chosen by displayName() and their icon is used,
        // ahead of any cached IM row for the same id.
        FriendDTO friend = UserRealmModel.sharedInstance().getFriend(userId);
        if (friend != null) {
            return new UserInfo(userId, UserRealmModel.displayName(friend), Uri.parse(friend.getIconUri()));
        }

        // Next is the row stored earlier by saveRCUserInfo() for this id.
        UserInfo userInfo = UserRealmModel.sharedInstance().getRCUserInfo(userId);
        if (userInfo != null) {
            return userInfo;
        }

        // This placeholder is what the call returns when both tables miss; the fetched user only
        // lands in the cache for later lookups.
        String name = "微库用户";
        userInfo = new UserInfo(userId, name, null);

        String url = "/user/simpleUser?uid=" + userId;
        RequestClient<SimpleUserDTO> client = new RequestClient<SimpleUserDTO>(url, "GET", SimpleUserDTO.class, null);

        // Asynchronous GET with an empty body. On success the user is stored through
        // saveRCUserInfo(); failures are ignored, so the next lookup fetches again.
        client.request("", new RequestClient.ResponseCallback<SimpleUserDTO>() {
            @Override
            public void success(SimpleUserDTO data) {
                UserRealmModel.sharedInstance().saveRCUserInfo(data);
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
            }
        });

        return userInfo;
    }


    /**
     * 会话列表点击事件
     */
    @Override
    public boolean onConversationClick(Context context, View v, UIConversation uiConversation) {
        // Only friend-request notifications are intercepted. They open the add-friend screen with
        // the message content as an extra, and every other conversation click returns false.
        boolean isIntercept = false;

        MessageContent messageContent = uiConversation.getMessageContent();

        if (messageContent instanceof ContactNotificationMessage) {
            Intent intent = new Intent(context, ProcessAddFriendActivity.class);
            intent.putExtra("messageContent", messageContent);
            context.startActivity(intent);
            isIntercept = true;
        }

        return isIntercept;
    }

    @Override
    public boolean onConversationLongClick(Context context, View v, UIConversation uiConversation) {
        return false;
    }

    /**
     * 会话界面消息点击事件
     */
    @Override
    public boolean onMessageClick(Context context, View v, Message message) {
        boolean isIntercept = false;

        MessageContent messageContent = message.getContent();

        // An image message opens the chat photo screen with its local copy, else its remote Uri.
        if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("photo", imageMessage.getLocalUri() != null ? imageMessage.getLocalUri() : imageMessage.getRemoteUri());
            intent.putExtra("thumbnail", imageMessage.getThumUri());
            context.startActivity(intent);
            isIntercept = true;
        }

        // Returns true only for image messages; other message clicks are left to the kit.
        return isIntercept;
    }

    /**
     * Fetches a new token with an empty GET body. On success the token is written into the stored
     * session and connect() is retried with it; with no stored session the token is dropped.
     * Failures are ignored.
     */
    private void applyRongCloudToken() {
        RequestClient<String> client = new RequestClient<String>("/user/getRongCloudToken", "GET", String.class, null);
        client.request("", new RequestClient.ResponseCallback<String>() {
            @Override
            public void success(String token) {
                UserSessionVO session = UserModel.getUserSessionVO();
                if (session != null) {
                    session.setRongCloudToken(token);
                    UserModel.saveUserSessionVO(session);
                    connect(session);
                }
            }

            @Override
            public void failure(JsonResultModel result) {
            }
        });
    }
}
