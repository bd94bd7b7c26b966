/*
 * Tests the upgrade check that LaunchActivity runs at start, with the test server offering 1.1.0
 * against the running 1.0 as either required or optional. A required offer hides cancel, and its
 * downloaded package is expected to fail the package check and start nothing. A declined offer or
 * a failed check moves on to LoginActivity, and a failed download closes the progress dialog with
 * a toast.
 */
package wang.vs88.ws.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.activity.LaunchActivity;
import wang.vs88.ws.activity.LoginActivity;

public class OnlineUpgradeTest extends AppTestBase {

    /** The confirm dialog LaunchActivity's upgrade check shows for the offered version. */
    private Dialog offered() throws Exception {
        // The check runs in the background, so this waits for a dialog holding the confirm label
        // rather than any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_confirm_lblInfo) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("当前版本：1.0\t\t最新版本：1.1.0",
                ((TextView) confirm.findViewById(R.id.upgrade_confirm_lblInfo)).getText().toString());
        return confirm;
    }

    @Test
    public void requiredUpdateDownloadsAndRefusesForeignPackage() throws Exception {
        server.setUpgrade("1.1.0", true);
        LaunchActivity activity = start(LaunchActivity.class, null);
        Dialog confirm = offered();
        assertEquals(View.GONE, confirm.findViewById(R.id.upgrade_confirm_btnCancel).getVisibility());

        confirm.findViewById(R.id.upgrade_confirm_btnSure).performClick();
        // Captured right after confirming so the progress dialog can still be checked once it
        // closes.
        Dialog download = ShadowDialog.getLatestDialog();
        await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // Progress at 100% shows the download finished; the failure comes from checking the
        // package afterwards.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.upgrade_down_bar)).getProgress());
        assertEquals("100%", ((TextView) download.findViewById(R.id.upgrade_percent)).getText().toString());
        assertFalse(download.isShowing());
        // The refused package is deleted from external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ws-android.apk").exists());
        // neither the installer nor the next screen
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void optionalUpdateDeclinedGoesOn() throws Exception {
        server.setUpgrade("1.1.0", false);
        LaunchActivity activity = start(LaunchActivity.class, null);
        Dialog confirm = offered();
        View cancel = confirm.findViewById(R.id.upgrade_confirm_btnCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Cancel closes the dialog, and the launch continues to the login screen.
        assertFalse(confirm.isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void failedCheckAtStartGoesOn() throws Exception {
        // Only the next request to this path fails.
        server.failNext("/index/checkUpgrade");
        LaunchActivity activity = start(LaunchActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void failedDownloadClosesTheProgressWithAMessage() throws Exception {
        server.setUpgrade("1.1.0", false);
        start(LaunchActivity.class, null);
        // Set after start so the check succeeds and only the package download fails.
        server.failNext("/download/ws-android.apk");
        offered().findViewById(R.id.upgrade_confirm_btnSure).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        await(() -> "安装包下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(download.isShowing());
    }
}
