package wang.vs88.ws;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.activity.LaunchActivity;

/**
 * The start: runs the app in its host. Launches LaunchActivity against the server stand-in and
 * prints each screen it reaches: the login screen on a fresh install, the main menu once a
 * session is stored. Run it with the README's start command.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + server.url());
        // First launch, before any login.
        show(launch());
        // Stores a session, so the second launch lands on a different screen.
        login("shangjia1");
        show(launch());
    }

    private Activity launch() throws Exception {
        // LaunchActivity only forwards; the screen printed is the one built from the Intent it
        // starts.
        Intent next = nextStarted(start(LaunchActivity.class, null));
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    private static void show(Activity screen) throws Exception {
        // One idle pass of the main looper runs posted work before the texts are read.
        await(() -> true);
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter items = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                texts.add(String.valueOf(items.getItem(i)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
