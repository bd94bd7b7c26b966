/*
 * Drives the add-friend screen against the stub server through the app's shared HTTP client. The
 * first test sends a supplier request and captures the new request id from the server's reply with
 * an interceptor. It then logs in as the receiving user and checks the stored request. The second
 * test covers cancelling at the confirmation dialog, and the server refusing a supplier who is
 * already linked.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.entity.FriendApplyDetailVO;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.util.RequestClient;

public class AddFriendActivityTest extends AppTestBase {

    @Test
    public void requestReachesTheOtherUser() throws Exception {
        login("daili1");
        // the answer's request id, which the screen itself does not show
        final String[] rid = new String[1];
        // Lets every other call through untouched. For the applyFriend reply it reads the body,
        // takes "data" as the request id, and rebuilds the response from the same text, because a
        // response body can be read only once and the screen still needs it.
        Interceptor spy = chain -> {
            Response r = chain.proceed(chain.request());
            if (!chain.request().urlString().endsWith("/contact/applyFriend")) {
                return r;
            }
            String body = r.body().string();
            rid[0] = JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
            return r.newBuilder().body(ResponseBody.create(r.body().contentType(), body)).build();
        };
        // The interceptor goes onto the client the whole app shares, so the finally block must
        // remove it or it would stay active in later tests.
        RequestClient.client.interceptors().add(spy);
        try {
            AddFriendActivity activity = open("u1002", true);
            assertNotNull(findText(activity.getWindow().getDecorView(), "添加货源"));
            find(activity.getWindow().getDecorView(), EditText.class).setText("我是新用户");
            findText(activity.getWindow().getDecorView(), "加为货源").performClick();
            // The first positive button confirms and sends the request. The second closes the
            // result dialog, and idling the main looper then lets the screen finish.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> "请求已发送".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            RequestClient.client.interceptors().remove(spy);
        }

        login("shangjia2");
        // Reads the request as the receiving user by the captured id; rid[0] stays null if the
        // interceptor never saw the applyFriend call.
        FriendApplyDetailVO apply = call("/contact/getFriendApplyDetail", "POST", FriendApplyDetailVO.class, Map.of("rid", rid[0]));
        // Checks the sender, that the request asks to add an upline, that it is still unread, and
        // that the typed message reached the stub server.
        assertEquals("u1003", apply.getUser().getUid());
        assertTrue(apply.isAddUpline());
        assertEquals(FriendApplyDetailVO.STATUS_UNREAD, apply.getStatus());
        assertEquals("我是新用户", server.applyMsg(rid[0]));
    }

    @Test
    public void cancelledAndRefusedRequests() throws Exception {
        login("daili1");
        // as a customer, cancelled at the confirmation: nothing is sent
        AddFriendActivity customer = open("u1002", false);
        assertNotNull(findText(customer.getWindow().getDecorView(), "添加客户"));
        findText(customer.getWindow().getDecorView(), "加为客户").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling must send nothing.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the confirmation, so no result dialog followed the cancel.
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());

        // one's supplier again as supplier: the server's message, and the screen stays open
        AddFriendActivity supplier = open("u1001", true);
        findText(supplier.getWindow().getDecorView(), "加为货源").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's refusal comes back as the dialog message, and unlike a success the screen
        // does not finish.
        await(() -> "对方已经是您的货源".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(supplier.isFinishing());
    }

    /**
     * Builds the intent the screen reads: a SimpleUserDTO that carries only the uid under
     * "SimpleUser", plus "isAddUpLine", which picks supplier (true) or customer (false) wording.
     */
    private static AddFriendActivity open(String uid, boolean upline) {
        SimpleUserDTO user = new SimpleUserDTO();
        user.setUid(uid);
        return start(AddFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)
                .putExtra("SimpleUser", user).putExtra("isAddUpLine", upline));
    }
}
