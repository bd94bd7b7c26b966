/*
 * Tests product search from the query form to the results list and on to a product's detail
 * screen. The form's pickers are popup windows driven through their list rows, and a typed product
 * code must be confirmed in a dialog. The results sit in a pull-to-refresh list whose mode shows
 * whether more pages remain: BOTH while there are more, PULL_FROM_START after the last page. Drags
 * are built from MotionEvents to trigger the pull gestures.
 */
package wang.vs88.ws.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;
import wang.vs88.ws.activity.ProductDetailActivity;
import wang.vs88.ws.activity.ProductQueryActivity;
import wang.vs88.ws.activity.PubSearchActivity;
import wang.vs88.ws.entity.ProductConditionDTO;
import wang.vs88.ws.entity.ProductDTO;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;

public class ProductSearchViewTest extends AppTestBase {

    @Test
    public void findGoodsByTypeAndProperty() throws Exception {
        launchAs("kehu1");
        ProductQueryActivity query = start(ProductQueryActivity.class, null);
        // The form is found by its view type inside the decor view.
        View form = find(query.getWindow().getDecorView(), ProductConditionView.class);
        pick(form, "请选择产品类型", 0);          // 女鞋
        pick(form, "请选择颜色", 0);              // 红
        findText(form, "搜索").performClick();
        // Searching leaves the query screen and starts PubSearchActivity with the chosen
        // conditions.
        Intent search = nextStarted(query);
        assertEquals(PubSearchActivity.class.getName(), search.getComponent().getClassName());

        PubSearchActivity results = start(PubSearchActivity.class, search);
        // Results load in the background; rows() counts only product rows, not the list's header
        // or footer.
        await(() -> rows(results).getCount() == 2);
        View first = rows(results).getView(0, null, null);
        assertEquals("ID: A1005", text(first, R.id.pub_search_item_code));
        assertEquals("88元", text(first, R.id.pub_search_item_price));
        assertEquals("ID: A1001", text(rows(results).getView(1, null, null), R.id.pub_search_item_code));

        // Tapping the cover opens the detail screen in public mode with the whole product as a
        // serializable extra.
        first.findViewById(R.id.pub_search_item_cover).performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1005", ((ProductDTO) detail.getSerializableExtra("product")).getCode());
        assertTrue(detail.getBooleanExtra("pub", false));
    }

    @Test
    public void typedCodeIsConfirmedAndUnknownCodeFindsNothing() throws Exception {
        launchAs("kehu1");
        ProductQueryActivity query = start(ProductQueryActivity.class, null);
        View form = find(query.getWindow().getDecorView(), ProductConditionView.class);
        find(form, EditText.class).setText("A1002");
        findText(form, "搜索").performClick();
        // A typed code does not search straight away; a dialog first asks to confirm a search by
        // that code.
        assertNull(shadowOf(query).getNextStartedActivity());
        ShadowAlertDialog confirm = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("按产品编号A1002", confirm.getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PubSearchActivity results = start(PubSearchActivity.class, nextStarted(query));
        await(() -> rows(results).getCount() == 1);
        assertEquals("ID: A1002", text(rows(results).getView(0, null, null), R.id.pub_search_item_code));

        // A condition can also be passed straight to the results screen, skipping the form.
        ProductConditionDTO unknown = new ProductConditionDTO();
        unknown.setCode("Z9999");
        PubSearchActivity none = start(PubSearchActivity.class,
                new Intent(query, PubSearchActivity.class).putExtra("condition", unknown));
        PullToRefreshListView list = find(none.getWindow().getDecorView(), PullToRefreshListView.class);
        // The empty view appears once the empty result has arrived, and the list then allows only
        // pulling down.
        await(() -> list.getRefreshableView().getEmptyView() != null);
        assertEquals("没有搜索到产品", ((TextView) list.getRefreshableView().getEmptyView()).getText().toString());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
    }

    @Test
    public void pullUpPagesUntilTheLastPageAndPullDownReloads() throws Exception {
        launchAs("shangjia2");
        for (int i = 0; i < 28; i++) {           // 5 seeded + 28 = 33 published products
            publish(i);
        }
        PubSearchActivity results = start(PubSearchActivity.class,
                new Intent().putExtra("condition", new ProductConditionDTO()));
        PullToRefreshListView list = find(results.getWindow().getDecorView(), PullToRefreshListView.class);
        // The first page holds 30 of the 33 products, so 3 remain and the list still allows
        // pulling up.
        await(() -> rows(results).getCount() == 30);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        ListView inner = list.getRefreshableView();
        inner.setSelection(inner.getCount() - 2);   // the last product row, above the footer
        // Idling lets the scroll settle so the drag starts from the end of the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        server.failNext("/product/search");   // a failed pull-up ends the refresh; the next one asks for the same page
        pull(list, -1);
        await(() -> showing("Internal Server Error"));
        // The failed pull-up still ends the refresh, so a second drag can start.
        assertFalse(list.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(list, -1);
        // The retry adds the 3 remaining rows, with A1001 last at index 32, and pull-up is
        // switched off.
        await(() -> rows(results).getCount() == 33);
        assertEquals("ID: A1001", text(rows(results).getView(32, null, null), R.id.pub_search_item_code));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

        inner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Dragging down from the top reloads from the first page, so the list shrinks back to 30
        // rows and pull-up is allowed again.
        pull(list, 1);
        await(() -> rows(results).getCount() == 30 && list.getMode() == PullToRefreshBase.Mode.BOTH);
        assertEquals("ID: A1004", text(rows(results).getView(29, null, null), R.id.pub_search_item_code));
    }

    /** Opens the picker under the label and chooses the given rows (a multiple picker is then completed). */
    private static void pick(View form, String label, int... rows) {
        findText(form, label).performClick();
        // The picker shows as the application's latest popup window, and its list is found by type
        // inside it.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = find(content, ListView.class);
        for (int row : rows) {
            View item = list.getAdapter().getView(row, null, list);
            CheckBox box = item.findViewById(R.id.select_view_item_checkbox);
            // A visible checkbox marks a row that toggles; otherwise the row itself is clicked as
            // a single choice.
            if (box.getVisibility() == View.VISIBLE) {
                box.performClick();
            } else {
                list.performItemClick(item, row, 0);
            }
        }
        View done = findText(content, "完成");
        // Pickers without the button get null here and are left as they are.
        if (done != null) {
            done.performClick();
        }
    }

    private static Adapter rows(Activity results) {
        ListView list = find(results.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with header and footer views, so the wrapped
        // adapter gives positions and counts of product rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drag down (1) or up (-1) across the list. */
    private static void pull(View view, int direction) {
        // The drag starts at the centre and covers 45% of the height: for a view 800 px high, dy
        // is ±360 px, reached in five moves of 72 px each, 10 ms apart.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = direction * view.getHeight() * 0.45f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        // The release lands where the last move stopped, 60 ms after the touch began.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Publishes a product with one picture as the logged-in merchant, through the app's requests. */
    private static void publish(int i) throws Exception {
        Map<String, Object> body = new HashMap<>();
        // Price and description vary with i so each product is distinct; all of them share type
        // t2.
        body.put("price", 10 + i);
        body.put("tid", "t2");
        body.put("description", "男鞋" + i);
        String id = call("/product/add", "POST", String.class, body);
        File pic = File.createTempFile("pic", ".png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        Map<String, Object> params = new HashMap<>();
        params.put("pid", id);
        // A one-element array lets the callback set a flag that the await lambda can read, since
        // captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        // The upload is asynchronous, so the product is only published once its picture has
        // arrived.
        new RequestClient<Object>("/product/upload", "POST", Object.class, null).upload(params, "0", pic,
                new RequestClient.ResponseCallback<Object>() {
                    public void success(Object data) {
                        done[0] = true;
                    }

                    public void failure(JsonResultModel<Object> result) {
                    }
                });
        await(() -> done[0]);
        Map<String, Object> status = new HashMap<>();
        status.put("pid", id);
        // Status 1 publishes the product so it appears in the public search.
        status.put("status", 1);
        call("/product/updateStatus", "POST", Object.class, status);
    }
}
