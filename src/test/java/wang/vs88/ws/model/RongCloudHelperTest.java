/*
 * Checks the IM connection helper through the app's login flow and RongIM's user-info lookup,
 * reading connection outcomes from the log lines tagged IM that Robolectric's ShadowLog keeps. The
 * tests cover connecting with the token handed out at login, renewing a token that is refused, and
 * the alert for a session without a token. They also cover resolving user info from friends, then
 * the local IM user cache, then the server.
 */
package wang.vs88.ws.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;
import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.entity.UserSessionVO;

public class RongCloudHelperTest extends AppTestBase {

    @Test
    public void connectsAfterLogin() throws Exception {
        UserSessionVO session = login("daili1");
        assertTrue(session.getRongCloudToken().startsWith("rc-u1003-"));
        await(() -> imLog().equals(List.of("成功连接到融云")));
    }

    @Test
    public void refusedTokenIsRenewedAndUsed() throws Exception {
        login("daili1");
        // Waiting for the login's own connection first keeps its line apart from the three counted
        // below.
        await(() -> imLog().size() == 1);
        UserSessionVO session = UserModel.getUserSessionVO();
        session.setRongCloudToken("expired");
        UserModel.saveUserSessionVO(session);
        RongCloudHelper.getInstance().connect(session);
        // Three lines: the login's success, the refusal of the planted token, then success with a
        // renewed token, which is saved back into the session.
        await(() -> imLog().size() == 3);
        assertEquals(List.of("成功连接到融云", "Token错误", "成功连接到融云"), imLog());
        assertTrue(UserModel.getUserSessionVO().getRongCloudToken().startsWith("rc-u1003-"));

        // a session without a token does not connect, and the login screen's user is told
        session.setRongCloudToken("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserModel.afterLoginProcess(session, activity);
        // Idling the main looper runs any posted work, so the unchanged count of three shows that
        // no connection was tried.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, imLog().size());
        assertEquals("未获取到IM令牌，聊天功能受限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void userInfoFromFriendsThenImCacheThenServer() throws Exception {
        login("daili1");
        await(() -> UserRealmModel.sharedInstance().findFriends(false).size() == 1);
        // The remark is set on the server, and refreshFriends pulls it into the cached friend
        // record that the IM lookup reads.
        call("/contact/updateRemark", "POST", Object.class, Map.of("fid", "u1005", "isUpline", false, "remark", "李大姐"));
        UserModel.refreshFriends();
        await(() -> "李大姐".equals(UserRealmModel.sharedInstance().getFriend("u1005").getRemark()));
        UserInfo customer = RongIM.getInstance().getUserInfo("u1005");
        assertEquals("李大姐", customer.getName());
        assertTrue(customer.getPortraitUri().toString().endsWith("act=avatar&uid=u1005"));

        // u1002 is not a friend: the first lookup gives a default name and no portrait, and the
        // fetched info is then cached for the second lookup.
        UserInfo stranger = RongIM.getInstance().getUserInfo("u1002");
        assertEquals("微库用户", stranger.getName());
        assertNull(stranger.getPortraitUri());
        await(() -> UserRealmModel.sharedInstance().getRCUserInfo("u1002") != null);
        stranger = RongIM.getInstance().getUserInfo("u1002");
        assertEquals("东城皮具", stranger.getName());
        assertTrue(stranger.getPortraitUri().toString().endsWith("act=avatar&uid=u1002"));
    }

    @Test
    public void changedUserInfoReplacesTheCachedOne() throws Exception {
        login("daili1");
        // Saving twice under one uid must replace the record, not keep the first name.
        SimpleUserDTO user = new SimpleUserDTO();
        user.setUid("u1002");
        user.setIconUri("a.png");
        user.setNickName("旧名");
        UserRealmModel.sharedInstance().saveRCUserInfo(user);
        user.setNickName("新名");
        UserRealmModel.sharedInstance().saveRCUserInfo(user);
        assertEquals("新名", UserRealmModel.sharedInstance().getRCUserInfo("u1002").getName());
    }

    private static List<String> imLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IM")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
