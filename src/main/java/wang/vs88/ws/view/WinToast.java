package wang.vs88.ws.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages shown in the middle of the screen.
 */
public class WinToast {

    public static void toast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The zero offsets place the toast exactly at the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
