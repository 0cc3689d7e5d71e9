/*
 * Helpers shared by the screen tests, all static so test classes call them by name. start builds
 * MainActivity as the launcher or a bookmark would, and menu chooses items through the menu that
 * MainActivity keeps in its static field. next turns the intent an activity last started into a
 * running activity, so a test walks from screen to screen. The other helpers read the WebView and
 * the database, or act on list rows and dialogs as a user would.
 */
package com.calvolin.chineseinusa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calvolin.chineseinusa.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screens' tests share: starting the app as the launcher does, and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    static MainActivity start() {
        // The tests rely on MainActivity.m being set once this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // MainActivity as BookmarksActivity opens it, with a page handed to it.
    static MainActivity start(String url, String orderNo, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Url", url).putExtra("OrderNO", orderNo).putExtra("Name", name);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void menu(MainActivity activity, int id) {
        // This calls onOptionsItemSelected directly instead of clicking, using the menu of
        // whichever MainActivity built one last.
        activity.onOptionsItemSelected(MainActivity.m.findItem(id));
    }

    // The activity that the last one started, as Android would start it.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it, so each started activity can be taken only once; the class
        // check fails the test if another screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String shown(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static View row(ListView list, int position) {
        // Passing null asks the adapter for a freshly built view that reflects the data as it is
        // now; it is not the view that the ListView shows.
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(ListView list, int position) {
        // The position also serves as the id, matching getItemId.
        list.performItemClick(row(list, position), position, position);
    }

    /**
     * Checking a freshly built row still counts, because its listener writes ckbox into the
     * adapter's InfoList, which the screens read.
     */
    static void check(ListView list, int position) {
        ((CheckBox) row(list, position).findViewById(R.id.list_check)).setChecked(true);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button's click posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String query(String sql, String... args) {
        Cursor c = MainActivity.database.rawQuery(sql, args);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext())
            sb.append(c.getString(0)).append(c.isLast() ? "" : "|");
        c.close();
        return sb.toString();
    }
}
