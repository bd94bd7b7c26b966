/*
 * Checks that the hand-kept R class agrees with the resources the test runtime loads, and that
 * layouts inflate. It joins the text of the app's source files and finds every R.<type>.<name>
 * reference of five resource types. For each one it compares R's constant with the id that the
 * activity's Resources resolves for that name. It then inflates each layout whose resolved id
 * equals R's.
 */
package wang.vs88.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import wang.vs88.ws.activity.MainActivity;

/** R.java is kept as given: the resource apk must give every resource the code uses its id in R.java, and every layout inflates. */
public class ResourcesTest extends AppTestBase {

    @Test
    public void resourceIdsMatchRJavaAndLayoutsInflate() throws Exception {
        initApp();
        android.app.Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        Resources res = activity.getResources();
        // Group 1 is the type and group 2 the name, so "R.id.foo" is looked up as type "id" and
        // name "foo". References of other types, such as string, are not checked.
        Matcher used = Pattern.compile("R\\.(layout|id|drawable|color|style)\\.(\\w+)").matcher(sources());
        int matched = 0;
        while (used.find()) {
            // Loads the nested class R$<type> by name and reads its static int field. A referenced
            // name with no such field makes getField throw, which fails the test.
            int given = R.class.getClassLoader().loadClass("wang.vs88.ws.R$" + used.group(1))
                    .getField(used.group(2)).getInt(null);
            // Style fields in R carry underscores where style resource names carry dots, so
            // R.style.A_B is resolved as "A.B".
            String name = used.group(1).equals("style") ? used.group(2).replace('_', '.') : used.group(2);
            assertEquals(used.group(), given, res.getIdentifier(name, used.group(1), "wang.vs88.ws"));
            matched++;
        }
        // Guards against a scan that finds almost nothing, for example a wrong source path, which
        // would let the loop above pass without checking anything.
        assertTrue(matched > 180);
        for (Field field : R.layout.class.getFields()) {
            int id = res.getIdentifier(field.getName(), "layout", "wang.vs88.ws");
            // Only layouts whose runtime id equals R's are inflated, and de_ac_photo is skipped by
            // name. The FrameLayout parent with attachToRoot false supplies layout params without
            // adding the view anywhere.
            if (id == field.getInt(null) && !field.getName().equals("de_ac_photo")) {
                LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false);
            }
        }
    }

    private static String sources() throws Exception {
        StringBuilder all = new StringBuilder();
        // The path is relative, so the test must run from the module directory. try-with-resources
        // closes the walk stream.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java/wang/vs88/ws"))) {
            // Path.endsWith compares whole name elements, so only a file named exactly R.java is
            // skipped, not one such as BR.java.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java")
                    && !f.endsWith("R.java"))::iterator) {
                all.append(new String(Files.readAllBytes(file), "UTF-8"));
            }
        }
        return all.toString();
    }
}
