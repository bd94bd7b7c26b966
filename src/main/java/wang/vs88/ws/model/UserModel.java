/*
 * Keeps the logged-in user's session as JSON in LocalStorage and runs the account requests around
 * it. getLoginUserId() caches the session's id in a static field, which saveUserSessionVO() and
 * logout() reset. requestAuthorize() re-authorizes with the stored id and authorization code. On
 * success it calls afterLoginProcess(), which saves the new session and connects the IM client
 * when the session carries a token. refreshFriends() reloads both contact lists into the local
 * database, and the cookie helpers keep the response cookies as one header string.
 */
package wang.vs88.ws.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wang.vs88.ws.entity.FriendDTO;
import wang.vs88.ws.entity.UserSessionVO;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.LocalStorage;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;

public class UserModel {

    /**
     * Cached on first read; cleared by logout() and when a new session is saved.
     */
    private static String LoginUserId;
    /**
     * Full generic type, so the client parses the friend list response into List<FriendDTO>.
     */
    private static final Type FriendsResultType = new TypeToken<List<FriendDTO>>() {
    }.getType();

    public interface AuthorizedCallback {
        void response(UserSessionVO userSessionVO);
    }

    public interface SearchFriendCallback {
        void response(List<FriendDTO> friends);
    }

    /**
     * Reads the session only while no id is cached. With no stored session it returns null and
     * tries again on the next call.
     */
    public static String getLoginUserId() {
        if (LoginUserId == null) {
            UserSessionVO userSessionVO = getUserSessionVO();
            if (userSessionVO != null) {
                LoginUserId = userSessionVO.getId();
            }
        }
        return LoginUserId;
    }


    /**
     * Two independent requests, uplines then downlines; each saves its own list when it returns,
     * and either can fail alone.
     */
    public static void refreshFriends() {
        refreshFriends(true);
        refreshFriends(false);
    }

    /**
     * The callback gets null at once when there is no session or no code. Otherwise it gets the
     * server's session on success, or null on failure.
     */
    public static void requestAuthorize(final AuthorizedCallback callback) {
        UserSessionVO sessionVO = getUserSessionVO();
        if (sessionVO == null || StringUtils.isEmpty(sessionVO.getAuthorizedCode())) {
            callback.response(null);
        } else {
            RequestClient<UserSessionVO> client = new RequestClient<UserSessionVO>("/user/authorize", "POST", UserSessionVO.class, null);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uid", sessionVO.getId());
            map.put("authorizedCode", sessionVO.getAuthorizedCode());


            client.request(map, new RequestClient.ResponseCallback<UserSessionVO>() {
                @Override
                public void success(UserSessionVO userSessionVO) {
                    // The null context means a session without an IM token gets neither the alert
                    // nor the log line.
                    UserModel.afterLoginProcess(userSessionVO, null);
                    callback.response(userSessionVO);
                }

                @Override
                public void failure(JsonResultModel<Object> result) {
                    callback.response(null);
                }
            });
        }
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse, so callers treat a corrupt
     * session like no session.
     */
    public static UserSessionVO getUserSessionVO() {
        String json = LocalStorage.instance().get("UserSession");
        UserSessionVO user = null;
        if (json != null) {
            try {
                user = new Gson().fromJson(json, UserSessionVO.class);
            } catch (Exception e) {
                e.printStackTrace();
                user = null;
            }
        }
        return user;
    }

    public static void saveUserSessionVO(UserSessionVO user) {
        LocalStorage.instance().save("UserSession", new Gson().toJson(user));
        // Clears the cached id so the next getLoginUserId() reads the newly saved session.
        LoginUserId = null;
    }

    /**
     * The logout request is sent with no callback and is not awaited. The local session is deleted
     * right away, whatever the request's outcome.
     */
    public static void logout() {
        RequestClient<Object> client = new RequestClient<Object>("/user/logout", "GET", Object.class, null);
        client.request("",null);
        LocalStorage.instance().delete("UserSession");
        LoginUserId = null;
    }

    /**
     * Joins each cookie's name=value into one string. For example, ["a=1; Path=/", "b=2"] gives "
     * a=1; b=2", with a leading space and the trailing semicolon removed. A null or empty list
     * leaves the stored value unchanged.
     */
    public static void saveCookie(List<String> cookies) {
        StringBuilder sb = new StringBuilder();
        if (cookies != null && !cookies.isEmpty()) {
            for (String c : cookies) {
                String[] pair = getNameValuePair(c);
                sb.append(" ").append(pair[0]).append("=").append(pair[1]).append(";");
            }
            if (sb.charAt(sb.length() - 1) == ';') {
                sb.deleteCharAt(sb.length() - 1);
            }
            LocalStorage.instance().save("cookies", sb.toString());
        }
    }

    /**
     * Returns an empty string rather than null when no cookies were saved.
     */
    public static String getCookies() {
        String cookies = LocalStorage.instance().get("cookies");
        if (cookies == null) {
            cookies = "";
        }
        return cookies;
    }

    /**
     * Saves first, so connect() and later getLoginUserId() see this session.
     */
    public static void afterLoginProcess(UserSessionVO sessionVO, Context context) {
        saveUserSessionVO(sessionVO);

        if (!StringUtils.isEmpty(sessionVO.getRongCloudToken())) {
            RongCloudHelper.getInstance().connect(sessionVO);
        } else if (context != null) {
            UIUtil.alert(context, "未获取到IM令牌，聊天功能受限");
            Log.v("登录后", "未获取到IM令牌，聊天功能受限");
        }
    }

    /**
     * Appends with &, so icon is expected to already carry a query string.
     */
    public static String getLargeImageUrl(String icon) {
        return icon + "&width=1024";
    }

    // Keeps only the leading "name=value" part of a Set-Cookie header
    private static String[] getNameValuePair(String str) {
        str = str.split(";", 2)[0];
        // Splits at the first '=' only, so a value containing '=' stays whole: "t=a=b" gives [t,
        // a=b].
        return str.split("=", 2);
    }


    /**
     * isUpLine picks both the endpoint and which stored list save() replaces; the request body is
     * an empty map.
     */
    private static void refreshFriends(final boolean isUpLine) {
        String url = isUpLine ? "/contact/uplines" : "/contact/downlines";
        Map<String, Object> map = new HashMap<String, Object>();
        RequestClient<List<FriendDTO>> client = new RequestClient<List<FriendDTO>>(url, "POST", FriendsResultType, null);

        client.request(map, new RequestClient.ResponseCallback<List<FriendDTO>>() {
            @Override
            public void success(List<FriendDTO> friends) {
                UserRealmModel.sharedInstance().save(friends, isUpLine);
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
            }
        });
    }
}
