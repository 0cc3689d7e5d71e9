/*
 * Boots the app under Robolectric the way a launcher would. It asks the package manager for the
 * package's launch intent, then builds and sets up whatever activity that intent names. It prints
 * the activity's title, the last address its WebView loaded and each options-menu item, marking
 * hidden ones. It asserts nothing; its output is for reading.
 */
package com.calvolin.chineseinusa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import com.calvolin.chineseinusa.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's part under Robolectric, the app's host here: starts the manifest's MAIN/LAUNCHER
 * activity and prints what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns null when the manifest declares no launcher activity, and
        // the next line would then throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Address: " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        // This reads MainActivity's static field, so it assumes the launched activity is
        // MainActivity and that setup has built its options menu.
        Menu menu = MainActivity.m;
        for (int i = 0; i < menu.size(); i++)
            System.out.println("Menu: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
    }
}
