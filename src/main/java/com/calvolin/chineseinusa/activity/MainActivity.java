package com.calvolin.chineseinusa.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvolin.chineseinusa.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/**
 * Shows one website in a WebView: the home page, a bookmark handed over by BookmarksActivity, or
 * a favourite picked from the menu. Opens the database that the other screens share.
 */
public class MainActivity extends AppCompatActivity {

    public static SQLiteDatabase database;
    // The options menu; its item at index 1 holds the favourites submenu.
    public static Menu m;

    WebView webView;
    String orderNo;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //--------------------- open the database, made once from the shipped SQL -----------//
        database = openOrCreateDatabase("chineseinusa.db", MODE_PRIVATE, null);
        if (database.getVersion() == 0) {
            try (InputStream in = getResources().openRawResource(R.raw.create_database)) {
                for (String sqlstr : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";")) {
                    if (!sqlstr.trim().equals(""))
                        database.execSQL(sqlstr);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            database.setVersion(1);
        }

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // A page handed over by BookmarksActivity, else the home page: the first system site.
        Intent intent = getIntent();
        if (intent.getStringExtra("Url") != null) {
            showSite(intent.getStringExtra("OrderNO"), intent.getStringExtra("Name"), intent.getStringExtra("Url"));
        } else {
            Cursor c = database.rawQuery("select OrderNO,Description,Url from NavInstallWebList order by GroupID,OrderMenu limit 1", null);
            if (c.moveToFirst())
                showSite(c.getString(0), c.getString(1), c.getString(2));
            c.close();
        }
    }

    void showSite(String _orderNo, String _name, String url) {
        orderNo = _orderNo;
        name = _name;
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        m = menu;
        FavourWebsActivity.loadFavourites(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_add_bookmark) {
            // The page's own title, or the site's name while the page has none.
            String title = webView.getTitle();
            if (title == null || title.equals(""))
                title = name;
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            database.execSQL("insert into BookMark values(?,?,?,?,?)", new Object[]{orderNo, name, webView.getUrl(), title, now});
        } else if (id == R.id.menu_bookmarks) {
            startActivity(new Intent(this, BookmarksActivity.class));
        } else if (id == R.id.menu_favourwebs) {
            startActivity(new Intent(this, FavourWebsActivity.class));
        } else {
            // A favourite from the submenu: its id is the OrderNO and its title the Name. A
            // system site's Url wins over the favourite's own.
            String[] args = new String[]{String.valueOf(id), String.valueOf(item.getTitle())};
            Cursor c = database.rawQuery("select coalesce(NavInstallWebList.Url,FavourWebList.Url) from FavourWebList " +
                    "left join NavInstallWebList on NavInstallWebList.OrderNO=FavourWebList.OrderNO " +
                    "where FavourWebList.OrderNO=? and FavourWebList.Name=?", args);
            boolean found = c.moveToFirst();
            if (found) {
                showSite(args[0], args[1], c.getString(0));
                database.execSQL("update FavourWebList set VisitTimes=VisitTimes+1 where OrderNO=? and Name=?", args);
            }
            c.close();
            return found || super.onOptionsItemSelected(item);
        }
        return true;
    }
}
