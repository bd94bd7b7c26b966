package wang.vs88.ws.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import wang.vs88.ws.AppTestBase;

public class LaunchActivityTest extends AppTestBase {

    @Test
    public void freshInstallGoesToLogin() throws Exception {
        LaunchActivity activity = start(LaunchActivity.class, null);
        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedSessionGoesToMainMenu() throws Exception {
        login("shangjia1");
        LaunchActivity activity = start(LaunchActivity.class, null);
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
