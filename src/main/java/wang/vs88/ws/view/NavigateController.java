/*
 * Keeps one process-wide list of open activities in push order so all of them can be finished at
 * once; root() finishes every tracked activity and starts the list again with the one given.
 */
package wang.vs88.ws.view;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedList;

public class NavigateController {

    private LinkedList<Activity> activities;
    private ViewGroup view;

    /**
     * The holder class builds the single instance when instace() first reads it.
     */
    private static class InnerClass {
        public static NavigateController instance = new NavigateController();
    }

    private NavigateController() {
        activities = new LinkedList<>();
    }

    public static NavigateController instace() {
        return InnerClass.instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void pop(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void finish() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity t = it.next();
            // Removed through the iterator before finishing, so the list empties as it is walked.
            it.remove();
            t.finish();
        }
    }

    public void root(Activity root) {
        finish();
        push(root);
    }

}
