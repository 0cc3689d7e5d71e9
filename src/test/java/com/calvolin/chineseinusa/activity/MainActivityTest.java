/*
 * Tests MainActivity on its own. The first start builds the database from the shipped SQL and
 * shows the first system site, and a page handed over in the intent is shown instead. The
 * add-bookmark item saves a row, and a favourite chosen in the submenu opens its address and
 * counts the visit. The database is reached through MainActivity's static field, so rows inserted
 * between two starts are seen by the second start.
 */
package com.calvolin.chineseinusa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SubMenu;

import com.calvolin.chineseinusa.R;

import org.junit.Test;

public class MainActivityTest extends ScreenTest {

    @Test
    public void startMakesTheDatabaseAndShowsTheHomePage() {
        MainActivity activity = start();
        assertEquals("https://www.worldjournal.com/", shown(activity));
        // Six system sites come from the shipped SQL, and BookMark starts empty.
        assertEquals("6", query("select count(*) from NavInstallWebList"));
        assertEquals("0", query("select count(*) from BookMark"));
        // No favourite yet: the submenu is hidden.
        assertFalse(MainActivity.m.getItem(1).isVisible());
    }

    @Test
    public void showsThePageHandedToIt() {
        start();
        // With the extras present, the home-page query is skipped and the handed page is loaded.
        MainActivity activity = start("https://www.mitbbs.com/", "6", "未名空间");
        assertEquals("https://www.mitbbs.com/", shown(activity));
    }

    @Test
    public void bookmarksThePageShown() {
        MainActivity activity = start();
        menu(activity, R.id.menu_add_bookmark);
        // The row keeps the home page's OrderNO 1 and name, and ShareTitle is matched against the
        // WebView's title as read after the insert.
        assertEquals("1|世界日报|https://www.worldjournal.com/|" + activity.webView.getTitle(),
                query("select OrderNO||'|'||Name||'|'||Url||'|'||ShareTitle from BookMark"));
        // Only the timestamp's shape is checked, because its value depends on the clock.
        assertTrue(query("select ShareDateTime from BookMark").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void opensAFavouriteFromTheSubmenuAndCountsTheVisit() {
        start();
        // This row's own Url is never loaded, because coalesce prefers the Url of the matching
        // NavInstallWebList row.
        MainActivity.database.execSQL("insert into FavourWebList values('3','侨报网','不能修改',1,0,'')");
        MainActivity.database.execSQL("insert into FavourWebList values('95','Mine','https://mine.example/',1,0,'')");
        MainActivity.database.execSQL("insert into FavourWebList values('95','Other','https://other.example/',5,0,'')");
        // A second start builds the menu again, so the submenu reflects the three inserts.
        MainActivity activity = start();
        SubMenu favourites = MainActivity.m.getItem(1).getSubMenu();
        assertTrue(MainActivity.m.getItem(1).isVisible());
        // Other, with VisitTimes 5, is expected first.
        assertEquals("Other", favourites.getItem(0).getTitle());

        // A copied system site opens the system site's own address.
        activity.onOptionsItemSelected(favourites.getItem(1));
        assertEquals("https://www.uschinapress.com/", shown(activity));
        // Favourites that share OrderNO 95 are told apart by their names.
        activity.onOptionsItemSelected(favourites.getItem(2));
        assertEquals("https://mine.example/", shown(activity));
        // In insert order, each chosen favourite went from 1 to 2 and Other stays at 5.
        assertEquals("2|2|5", query("select VisitTimes from FavourWebList order by rowid"));
    }

    @Test
    public void menuOpensTheBookmarksAndTheFavouriteWebsites() {
        MainActivity activity = start();
        menu(activity, R.id.menu_bookmarks);
        next(activity, BookmarksActivity.class);
        menu(activity, R.id.menu_favourwebs);
        next(activity, FavourWebsActivity.class);
    }
}
