/*
 * Runs the picture picker through two screens: AlbumsActivity groups the MediaStore images into
 * albums, and AlbumItemActivity shows one album's pictures and enforces the maxCount handed down
 * from the album list. The Media provider below answers the image query, and the picked paths flow
 * back from the picture grid to the album list's result.
 */
package wang.vs88.ws.imagebrower.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wang.vs88.ws.AppTestBase;
import wang.vs88.ws.R;

public class AlbumsActivityTest extends AppTestBase {

    /** The device's MediaStore: four pictures in two albums, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query reads four entries, so it must
         * hold at least four.
         */
        static String[] paths;

        /**
         * Ignores the uri, selection and order and always returns the same four rows of three
         * values, so the requested projection must have three columns or MatrixCursor rejects the
         * row. Camera at rows 0, 1 and 3 and Screenshots at row 2 make the two albums.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String[] buckets = {"Camera", "Camera", "Screenshots", "Camera"};
            for (int i = 0; i < 4; i++) {
                cursor.addRow(new Object[]{buckets[i], buckets[i], paths[i]});
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picksAtMostMaxCount() throws Exception {
        Media.paths = pictures(4);
        Robolectric.setupContentProvider(Media.class, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority());
        AlbumsActivity albums = start(AlbumsActivity.class, new Intent().putExtra("maxCount", 2));
        GridView buckets = albums.findViewById(R.id.album_gridv);
        await(() -> buckets.getAdapter().getCount() == 2);
        pickRow(buckets, "3张");
        Intent bucket = nextStarted(albums);
        assertEquals(2, bucket.getIntExtra("maxCount", 0));

        AlbumItemActivity photos = start(AlbumItemActivity.class, bucket);
        GridView grid = photos.findViewById(R.id.album_item_gridv);
        assertNotNull(findText(photos.getWindow().getDecorView(), "已选择(0/2)张照片"));
        // With a limit of two, taps 0 and 1 pick paths[0] and paths[1], and tap 2 is refused with
        // a toast.
        for (int tap : new int[]{0, 1, 2}) {
            grid.performItemClick(grid.getAdapter().getView(tap, null, grid), tap, tap);
        }
        assertEquals("已达最大可选择的数量", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText(photos.getWindow().getDecorView(), "已选择(2/2)张照片"));
        // Tap 0 unpicks paths[0] and frees a slot, so tap 2 now picks paths[3], leaving paths[1]
        // then paths[3] as the expected result.
        for (int tap : new int[]{0, 2}) {
            grid.performItemClick(grid.getAdapter().getView(tap, null, grid), tap, tap);
        }
        photos.findViewById(R.id.photo_btnSure).performClick();

        // the album list hands the picked paths, in the order picked, back to its caller
        shadowOf(albums).receiveResult(bucket, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertArrayEquals(new String[]{Media.paths[1], Media.paths[3]}, shadowOf(albums).getResultIntent().getStringArrayExtra("paths"));
        assertTrue(albums.isFinishing());
    }
}
