/*
 * Tests the bookmarks screen through MainActivity's menu. Each test starts from two bookmarks
 * saved by the Before method and opens the screen with next. The tests check the list, a tap that
 * returns to MainActivity, deleting checked rows and sharing them. Rows come from ScreenTest's
 * helpers, which build row views straight from the adapter, so positions follow the adapter's
 * order.
 */
package com.calvolin.chineseinusa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvolin.chineseinusa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookmarksActivityTest extends ScreenTest {

    MainActivity main;

    // Two pages bookmarked at different times: the home page first, then a favourite of the user's.
    @Before
    public void bookmarkTwoPages() {
        menu(start(), R.id.menu_add_bookmark);
        // This backdates the only bookmark so far, so newest-first order puts the bookmark saved
        // next at position 0.
        MainActivity.database.execSQL("update BookMark set ShareDateTime='2026-01-01 08:00:00'");
        // The second bookmark comes from a page handed over with OrderNO 95;
        // listsNewestFirstWithIcons expects its row to show imgme, while the home page's row shows
        // img1.
        main = start("https://mine.example/", "95", "Mine");
        menu(main, R.id.menu_add_bookmark);
    }

    BookmarksActivity open() {
        menu(main, R.id.menu_bookmarks);
        // Each call builds a new bookmarks activity from the intent that main started last.
        return next(main, BookmarksActivity.class);
    }

    static ListView list(BookmarksActivity activity) {
        return (ListView) activity.findViewById(R.id.list_bookmark);
    }

    static int icon(ListView list, int position) {
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsNewestFirstWithIcons() {
        ListView list = list(open());
        // The toast text carries the row count, 2 here.
        assertEquals("有 2 条收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getCount());
        assertEquals("https://mine.example/", ((InfoList) list.getAdapter().getItem(0)).url);
        assertEquals(R.mipmap.imgme, icon(list, 0));
        assertEquals(R.mipmap.img1, icon(list, 1));
    }

    @Test
    public void tappedRowOpensInMainActivity() {
        BookmarksActivity activity = open();
        tap(list(activity), 1);
        // A tap is expected to finish the screen and start MainActivity on position 1, the older
        // home-page bookmark.
        assertTrue(activity.isFinishing());
        assertEquals("https://www.worldjournal.com/", shown(next(activity, MainActivity.class)));
    }

    @Test
    public void deletesTheCheckedRowsAfterConfirmation() {
        BookmarksActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark_del);
        // With nothing checked, delete is expected to show only this toast, so confirm comes only
        // after a row is checked.
        assertEquals("至少选择一条", ShadowToast.getTextOfLatestToast());

        check(list(activity), 0);
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark_del);
        confirm();
        assertEquals("https://www.worldjournal.com/", query("select Url from BookMark"));
        // The screen is expected to start itself again after deleting, so the remaining count is
        // read from the activity it started.
        assertEquals(1, list(next(activity, BookmarksActivity.class)).getCount());
    }

    @Test
    public void sharesTheCheckedRowsAsText() {
        BookmarksActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark_share);
        assertEquals("至少选择一条", ShadowToast.getTextOfLatestToast());

        check(list(activity), 0);
        check(list(activity), 1);
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://mine.example/") && text.contains("https://www.worldjournal.com/"));
        // The checked addresses come first, and the shared text is expected to end with
        // Comm.storeaddress.
        assertTrue(text, text.endsWith(Comm.storeaddress));
    }
}
