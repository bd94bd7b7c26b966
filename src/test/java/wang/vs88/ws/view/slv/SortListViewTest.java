/*
 * Builds a SortListView straight from six items and reads its rows back through the list's
 * adapter. It checks the order, the group letters and the effect of the filter box, whose changes
 * take effect as soon as setText returns.
 */
package wang.vs88.ws.view.slv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.entity.SelectItemData;

public class SortListViewTest extends AppTestBase {

    /** Sorted and grouped by the pinyin initial ("#" last), filtered by text or pinyin prefix. */
    @Test
    public void sortsGroupsAndFilters() {
        List<SelectItemData> data = new ArrayList<>();
        String[] names = {"佳人", "3M", "步步高", "百丽", "安踏", "华南自营"};
        for (int i = 0; i < names.length; i++) {
            data.add(new SelectItemData("b" + i, names[i]));
        }
        SortListView brands = new SortListView(RuntimeEnvironment.getApplication(), data);
        ListView list = brands.getView().findViewById(R.id.slv_listView);
        EditText filter = brands.getView().findViewById(R.id.slv_filter_edit);
        // Only the first row of a letter shows it, so 步步高 follows 百丽 under B without its own
        // letter.
        assertEquals(List.of("A 安踏", "B 百丽", "步步高", "H 华南自营", "J 佳人", "# 3M"), rows(list));
        filter.setText("b");
        // b matches both B names by their pinyin initial; 步 then matches by text, and 步步高, now
        // first in its group, shows its letter.
        assertEquals(List.of("B 百丽", "步步高"), rows(list));
        filter.setText("步");
        assertEquals(List.of("B 步步高"), rows(list));
        filter.setText("");
        assertEquals(6, rows(list).size());
    }

    /** Each row's title, led by its letter where a group starts. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.slv_catalog);
            String title = ((TextView) row.findViewById(R.id.slv_title)).getText().toString();
            // A hidden catalog view means the row continues the group above it.
            rows.add(letter.getVisibility() == View.VISIBLE ? letter.getText() + " " + title : title);
        }
        return rows;
    }
}
