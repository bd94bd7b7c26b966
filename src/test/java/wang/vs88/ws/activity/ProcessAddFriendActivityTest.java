/*
 * Exercises the screen that handles contact notifications, opened by clicking a conversation in
 * the chat library's list. The open helper builds that click with a given operation, attached
 * message and request id, and starts the screen from the Intent it fires. Agreeing and refusing
 * are checked on screen and then on the server, through the local friend store and the contact
 * APIs, from both sides of the request. Responses, malformed data and ordinary conversations cover
 * the remaining cases.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.entity.FriendApplyDetailVO;
import wang.vs88.ws.entity.FriendDTO;
import wang.vs88.ws.model.UserRealmModel;
import wang.vs88.ws.view.PromptInput;

public class ProcessAddFriendActivityTest extends AppTestBase {

    @Test
    public void agreeFromConversationList() throws Exception {
        login("daili1");
        // Opens the seeded request r1 as a new incoming request carrying an attached message.
        ProcessAddFriendActivity activity = open("Request", "我是新用户", "r1");
        await(() -> shown(activity, "对方申请成为您的客户"));
        assertTrue(shown(activity, "附加消息：我是新用户"));

        findText(activity.getWindow().getDecorView(), "同意").performClick();
        // Agreeing is confirmed by an alert dialog, and the screen finishes only after that
        // dialog's positive button is pressed and the main looper has run.
        await(() -> "已同意该请求".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The new contact must appear in three places: the local friend record, the local friend
        // list and the server's downline list.
        assertEquals("u1004", UserRealmModel.sharedInstance().getFriend("u1004").getFid());
        assertTrue(fids(UserRealmModel.sharedInstance().findFriends(false)).contains("u1004"));
        assertTrue(fids(List.of((FriendDTO[]) call("/contact/downlines", "POST", FriendDTO[].class, Map.of()))).contains("u1004"));
        // Seen from the requester's account, the accepting account u1003 is now its only upline.
        login("13800000004");
        assertEquals(List.of("u1003"), fids(List.of((FriendDTO[]) call("/contact/uplines", "POST", FriendDTO[].class, Map.of()))));
    }

    @Test
    public void refuseWithReason() throws Exception {
        login("kehu1");
        // A fresh request is created through the API so this test changes its own record; the
        // returned rid ties the screen to it.
        String rid = call("/contact/applyFriend", "POST", String.class, Map.of("target", "u1001", "isAddUpline", true));
        login("shangjia1");
        ProcessAddFriendActivity activity = open("Request", "", rid);
        // An empty attached message is shown as 无 after the caption.
        await(() -> shown(activity, "附加消息：无"));

        findText(activity.getWindow().getDecorView(), "拒绝").performClick();
        // Refusing asks for a reason in a popup, and the latest popup is cast to the app's
        // PromptInput so its text can be set.
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PromptInput) input).setInputText("暂不合作");
        findText(input.getContentView(), "保存").performClick();
        await(() -> "已拒绝该请求".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // The server has the request marked as refused and the requester missing from the
        // downlines.
        FriendApplyDetailVO apply = call("/contact/getFriendApplyDetail", "POST", FriendApplyDetailVO.class, Map.of("rid", rid));
        assertEquals(FriendApplyDetailVO.STATUS_REFUSE, apply.getStatus());
        assertFalse(fids(List.of((FriendDTO[]) call("/contact/downlines", "POST", FriendDTO[].class, Map.of()))).contains("u1005"));

        // the handled request shows its outcome and no buttons
        ProcessAddFriendActivity again = open("Request", "", rid);
        await(() -> shown(again, "您已拒绝该请求"));
        assertFalse(shown(again, "同意"));
    }

    @Test
    public void responsesBadMessagesAndOtherConversations() throws Exception {
        login("13800000004");
        // A response to one's own request only shows the outcome: an acceptance shows neither the
        // attached message nor the agree button, while a rejection keeps the message.
        ProcessAddFriendActivity accepted = open("AcceptResponse", "好的", "r1");
        await(() -> shown(accepted, "对方同意成为您的货源"));
        assertFalse(shown(accepted, "附加消息：好的"));
        assertFalse(shown(accepted, "同意"));

        ProcessAddFriendActivity rejected = open("RejectResponse", "太远了", "r1");
        await(() -> shown(rejected, "对方拒绝成为您的货源"));
        assertTrue(shown(rejected, "附加消息：太远了"));

        // An empty rid makes the notification invalid, and the screen reports that with a toast.
        open("Request", "", "");
        assertEquals("该消息数据不正确，请删除", ShadowToast.getTextOfLatestToast());

        // any other message opens the chat
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous MessageContent writes an empty parcel and is not a contact notification,
        // so the click opens an ordinary chat instead of this screen.
        RongIM.getInstance().clickConversation(host, null, new UIConversation("u1003", "小王代理", new MessageContent() {
            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        }));
        Intent chat = shadowOf(host).getNextStartedActivity();
        // The chat Intent names no component and identifies the peer only through the targetId in
        // its URI.
        assertNull(chat.getComponent());
        assertEquals("u1003", chat.getData().getQueryParameter("targetId"));
    }

    /** A tap on the contact notification in the conversation list, and the screen it opens. */
    private static ProcessAddFriendActivity open(String operation, String message, String rid) {
        // A bare host activity records the Intent that the conversation-list click starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().clickConversation(host, null, new UIConversation("u1004", "新用户",
                new ContactNotificationMessage(operation, "u1004", "u1003", message, rid)));
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The notification must reach the screen as the messageContent parcelable extra.
        assertNotNull(intent.getParcelableExtra("messageContent"));
        return start(ProcessAddFriendActivity.class, intent);
    }

    /**
     * Collects the fid of each friend in list order; an empty list gives an empty result.
     */
    private static List<String> fids(List<FriendDTO> friends) {
        List<String> fids = new ArrayList<>();
        for (FriendDTO f : friends) {
            fids.add(f.getFid());
        }
        return fids;
    }
}
