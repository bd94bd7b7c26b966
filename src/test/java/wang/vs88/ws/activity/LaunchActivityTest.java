/*
 * Checks where the launch screen sends the user. With no stored session it goes to login. A stored
 * session the server accepts goes to the main menu, and one it refuses goes back to login. It also
 * checks that the base data fetched at launch lands in BaseDataModel, that a failed fetch offers a
 * retry, and that base data with an empty prop list still saves.
 */
package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.entity.BaseDataVO;
import wang.vs88.ws.model.BaseDataModel;
import wang.vs88.ws.model.UserModel;
import wang.vs88.ws.util.LocalStorage;

public class LaunchActivityTest extends AppTestBase {

    @Test
    public void freshInstallGoesToLogin() throws Exception {
        LaunchActivity activity = start(LaunchActivity.class, null);
        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the base data was saved on the way
        assertEquals("白云世界皮具城", BaseDataModel.getMarkets().get(0).getName());
        assertEquals(2, BaseDataModel.findPropByTid("t3").size());
        assertEquals(server.url(), BaseDataModel.getImageServerUrl());
    }

    /** A failed base data request is told, and retried on 确定. */
    @Test
    public void baseDataFailureIsRetried() throws Exception {
        // Only the next basedata call fails, so pressing the positive button retries, succeeds,
        // and launch goes on to login.
        server.failNext("/index/basedata");
        LaunchActivity activity = start(LaunchActivity.class, null);
        await(() -> showing("基础数据加载失败，点击确定重试"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void baseDataWithoutRelationsIsStored() throws Exception {
        initApp();
        BaseDataVO data = new BaseDataVO();
        // Only an empty prop list and the image server URL are set, so save must cope with the
        // other fields left unset, and a tid lookup gives an empty result.
        data.setProps(new ArrayList<>());
        data.setImageServerUrl(server.url());
        BaseDataModel.save(data);
        assertEquals(server.url(), BaseDataModel.getImageServerUrl());
        assertEquals(0, BaseDataModel.findPropByTid("t3").size());
    }

    @Test
    public void storedSessionGoesToMainMenu() throws Exception {
        login("shangjia1");
        // Keeps the cookie from login so that a different cookie after launch shows the server
        // opened a new session.
        String cookie = UserModel.getCookies();
        LaunchActivity activity = start(LaunchActivity.class, null);
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // authorized again: the server gave a new session
        assertNotEquals(cookie, UserModel.getCookies());
    }

    @Test
    public void storedSessionTheServerRefusesGoesToLogin() throws Exception {
        login("shangjia1");
        String code = UserModel.getUserSessionVO().getAuthorizedCode();
        // Swaps the authorized code inside the stored session text, so a session is present
        // locally but the server refuses it.
        LocalStorage.instance().save("UserSession", LocalStorage.instance().get("UserSession").replace(code, "revoked"));
        LaunchActivity activity = start(LaunchActivity.class, null);
        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
