/*
 * Tests the favourite-websites screen, opened from MainActivity's menu after the Before method
 * inserts two favourites straight into FavourWebList. One favourite has OrderNO 95 and the other
 * copies system site 3's number and name. rows turns each list position into a name with a star
 * for checkable rows, and the tests compare these strings to check order, duplicates and which
 * rows are system sites. fill drives the add and edit dialog by the positions of its child views.
 * Results are read either from the restarted screen through next or from the database through
 * query.
 */
package com.calvolin.chineseinusa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvolin.chineseinusa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavourWebsActivityTest extends ScreenTest {

    MainActivity main;

    // A favourite of the user's own, and a copy of system site 3.
    @Before
    public void twoFavourites() {
        main = start();
        // The fourth value is VisitTimes; backRebuildsTheSubmenuWithEachFavouriteOnce expects
        // Mine's 1 to become 2 after one visit.
        MainActivity.database.execSQL("insert into FavourWebList values('95','Mine','https://mine.example/',1,0,'')");
        // This favourite shares OrderNO 3 with a system site, so the list test expects that site
        // only among the favourites, with five of the six system sites after them.
        MainActivity.database.execSQL("insert into FavourWebList values('3','侨报网','https://www.uschinapress.com/',2,0,'')");
    }

    FavourWebsActivity open() {
        menu(main, R.id.menu_favourwebs);
        return next(main, FavourWebsActivity.class);
    }

    static ListView list(FavourWebsActivity activity) {
        return (ListView) activity.findViewById(R.id.list_favourweb);
    }

    // The rows' names (labelb), a "*" after those that can be checked.
    static String rows(FavourWebsActivity activity) {
        ListView list = list(activity);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            sb.append(((TextView) row.findViewById(R.id.labelb)).getText())
                    .append(row.findViewById(R.id.list_check).getVisibility() == View.VISIBLE ? "* " : " ");
        }
        // trim drops the space after the last entry, so the string ends with a name or a star.
        return sb.toString().trim();
    }

    // Fills the add or edit dialog's name and address, then presses its OK button.
    static void fill(String name, String address) {
        // The dialog's custom view sits in AppCompat's custom container, and child 0 is the layout
        // that the screen put there.
        ViewGroup custom = (ViewGroup) dialog().findViewById(android.support.v7.appcompat.R.id.custom);
        // The name and address fields are children 1 and 4 of that layout, so changing the
        // dialog's child order breaks fill.
        LinearLayout layout = (LinearLayout) custom.getChildAt(0);
        ((EditText) layout.getChildAt(1)).setText(name);
        ((EditText) layout.getChildAt(4)).setText(address);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsFavouritesThenSystemSitesEachOnce() {
        // The expected order puts the favourite with VisitTimes 2 before the one with 1, then the
        // system sites without a star, since those rows can't be checked.
        assertEquals("侨报网* Mine* 世界日报 星岛日报 美国之音中文网 文学城 未名空间", rows(open()));
    }

    @Test
    public void addsAFavouriteWithANameAndAnAddressOfTenCharacters() {
        FavourWebsActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark_add);
        // A blank name is rejected with a toast.
        fill(" ", "https://new.example/");
        assertEquals("网站名称或网址设置不对", ShadowToast.getTextOfLatestToast());
        // This address has 9 characters, one short of the ten in the test's name, so a second
        // toast is counted and the dialog stays open; the next address has exactly 10 and is
        // accepted.
        fill("New", "http://ab");
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dialog().isShowing());

        fill("New", "http://a.b");
        // The new favourite is expected right after the two existing ones, with a check box.
        assertTrue(rows(next(activity, FavourWebsActivity.class)).startsWith("侨报网* Mine* New*"));
    }

    @Test
    public void editsATappedFavourite() {
        FavourWebsActivity activity = open();
        // Position 1 is Mine, a favourite of the user's own, so the tap is expected to open the
        // edit dialog.
        tap(list(activity), 1);
        // The 9-character address is refused with the only toast, so the edit is kept only once a
        // valid address is filled.
        fill("Mine", "http://ab");
        assertEquals(1, ShadowToast.shownToastCount());
        fill("Renamed", "https://renamed.example/");
        assertTrue(rows(next(activity, FavourWebsActivity.class)).startsWith("侨报网* Renamed* 世界日报"));
    }

    @Test
    public void copiesATappedSystemSiteIntoTheFavourites() {
        FavourWebsActivity activity = open();
        // Position 3 is the second system site listed; the test accepts the tap's dialog with OK
        // to copy that site.
        tap(list(activity), 3);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String rows = rows(next(activity, FavourWebsActivity.class));
        assertTrue(rows, rows.contains("星岛日报*") && rows.indexOf("星岛日报") == rows.lastIndexOf("星岛日报"));
        // Seven rows remain: three favourites, plus four system sites once sites 3 and 2 have left
        // the system list (6 − 2).
        assertEquals(7, rows.split(" ").length);
        // The copy keeps the system site's OrderNO 2 and its address.
        assertEquals("https://www.singtaousa.com/", query("select Url from FavourWebList where OrderNO='2'"));
    }

    @Test
    public void deletesTheCheckedFavouritesAfterConfirmation() {
        FavourWebsActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark_del);
        assertEquals("至少选择一条", ShadowToast.getTextOfLatestToast());

        // Checking Mine means deleting should leave only the favourite with OrderNO 3.
        check(list(activity), 1);
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark_del);
        confirm();
        assertEquals("侨报网", query("select Name from FavourWebList"));
    }

    @Test
    public void backRebuildsTheSubmenuWithEachFavouriteOnce() {
        // Opening and leaving twice runs the rebuild twice, and the submenu must still hold two
        // items, not four.
        open().onBackPressed();
        FavourWebsActivity activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        SubMenu favourites = MainActivity.m.getItem(1).getSubMenu();
        assertEquals(2, favourites.size());

        // Item 1 is Mine, after the favourite with more visits; choosing it loads Mine's address
        // and raises its VisitTimes from 1 to 2.
        main.onOptionsItemSelected(favourites.getItem(1));
        assertEquals("https://mine.example/", shown(main));
        assertEquals("2", query("select VisitTimes from FavourWebList where Name='Mine'"));
    }
}
