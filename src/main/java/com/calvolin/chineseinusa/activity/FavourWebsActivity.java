/*
 * Lists the favourite websites in FavourWebList together with the system sites in
 * NavInstallWebList, and lets the user manage them by writing straight to MainActivity.database.
 * Tapping a row opens a dialog chosen by the row's list_check visibility: visible rows get an edit
 * form, and invisible rows get an offer to copy the system site into the favourites. The menu
 * deletes checked favourites or adds a new one. Every write is followed by finish and
 * startActivity(getIntent()), which reruns onCreate and its query so the list shows the change.
 * Leaving through back or home calls loadFavourites, which rebuilds MainActivity's favourites
 * submenu from the table.
 */
package com.calvolin.chineseinusa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolin.chineseinusa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FavourWebsActivity extends AppCompatActivity {

    /**
     * Set in onCreate; the delete action reads the checked rows through its getBox().
     */
    LazyAdapterBookMark adapter;
    ListView list;
    ArrayList<HashMap<String, String>> ItemList;
    /**
     * Used only for the list query in onCreate and closed there.
     */
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourwebs);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        String iconName;

        //--------------------- read favourite and system website list ---------------------//
        ArrayList<InfoList> InfoLists = new ArrayList<InfoList>();

        // Both halves of the union give InfoList's column order. Favourites get an empty name and
        // the info "喜欢的网站". System sites get name "系统网站", their own Url and visittimes -1, so they
        // sort after any favourite with a count of 0 or more. A system site whose OrderNo is
        // already among the favourites is listed only once, as the favourite.
        cursor = MainActivity.database.rawQuery("select orderno,'',Url,name,'喜欢的网站',visittimes,0 as groupid, 0 as ordermenu  from favourweblist " +
                "union all " +
                "select OrderNO,'系统网站',Url,Description,GroupName,-1 as visittimes,groupid,ordermenu  from NavInstallWebList " +
                "where OrderNo not in(select OrderNo from favourweblist ) " +
                "order by visittimes desc, GroupID,OrderMenu", null);

        // An empty result leaves InfoLists empty, and the list shows no rows.
        if (cursor.moveToFirst()) {
            do {
                // Same icon rule as the bookmarks list: OrderNO "95", which every user-added
                // favourite gets, maps to imgme, and anything else maps to img plus the number.
                if (cursor.getString(0).equals("95"))
                    iconName = "imgme";
                else
                    iconName = "img" + cursor.getString(0);
                int resID = getResources().getIdentifier(iconName, "mipmap", getPackageName());

                // description receives column 3, the favourite's name or the system site's
                // Description. It is what the edit and copy dialogs show and what delete matches
                // on.
                InfoLists.add(new InfoList(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), String.valueOf(resID), false));
            } while (cursor.moveToNext());
        }
        cursor.close();


        //-----------------------bind to controls------------------------------------------//
        list = findViewById(R.id.list_favourweb);
        adapter = new LazyAdapterBookMark(this, InfoLists);
        list.setAdapter(adapter);

        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picks its dialog from two separate checks on the visibility LazyAdapterBookMark gave
            // the row's list_check view. A row whose check view is GONE matches neither, and the
            // tap does nothing.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                //Modify
                if (view.findViewById(R.id.list_check).getVisibility() == View.VISIBLE) {
                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(FavourWebsActivity.this, R.style.MyAlertDialogStyle);
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setTitle("修改喜欢的网站");

                    //dialog content
                    Context context = getApplicationContext();
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    final TextView webname1 = new TextView(context);
                    webname1.setTextSize(15f);
                    webname1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    webname1.setText("网站名称：");
                    layout.addView(webname1);

                    final EditText webname = new EditText(context);
                    webname.setTextColor(getResources().getColor(R.color.colorPrimary));
                    webname.setText(InfoLists.get(position).description);
                    layout.addView(webname);

                    TextView webaddress2 = new TextView(context);
                    webaddress2.setText(" ");
                    layout.addView(webaddress2);

                    final TextView webaddress1 = new TextView(context);
                    webaddress1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    webaddress1.setText("网站地址：");
                    layout.addView(webaddress1);

                    final EditText webaddress = new EditText(context);
                    webaddress.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // Captured before the dialog opens, so the delete below targets the stored
                    // address even if the user edits the address field.
                    final String selectUrl = InfoLists.get(position).url;
                    webaddress.setText(InfoLists.get(position).url);
                    layout.addView(webaddress);

                    alertDialog.setView(layout);

                    // Setting Positive "Yes" Button
                    alertDialog.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                // Left empty on purpose: the real handler is set on the button
                                // after show(). A handler attached that way skips the dialog's
                                // automatic dismiss, so invalid input keeps the form open.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    // Setting Negative "NO" Button
                    alertDialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    final android.support.v7.app.AlertDialog dialog = alertDialog.create();
                    dialog.show();

                    // getButton only returns the button once the dialog has been shown, so this
                    // must stay after show().
                    Button button = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //replace the website entry
                            String WebName = webname.getText().toString();
                            String WebAddress = webaddress.getText().toString();
                            if (!WebName.trim().equals("") && WebAddress.trim().length() >= 10) {
                                // An edit is a delete by the old Url plus a fresh insert, so every
                                // favourite sharing that Url is replaced by one row. The new row
                                // always gets OrderNo '95', so an edited copy of a system site
                                // loses its own OrderNo, and the union query then lists that
                                // system site again.
                                MainActivity.database.execSQL("delete from FavourWebList where Url=?", new Object[]{selectUrl});
                                // The literals 1, 0 and '' fill the remaining columns, the same
                                // values the copy and add paths use.
                                MainActivity.database.execSQL("insert into FavourWebList values('95',?,?,1,0,'')", new Object[]{WebName, WebAddress});
                                dialog.dismiss();
                                finish();
                                startActivity(getIntent());
                            } else {
                                // The rejected name and address are appended straight after the
                                // message with no separator.
                                Toast.makeText(getApplicationContext(), "网站名称或网址设置不对" + WebName + WebAddress, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    Button button1 = dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                // An invisible check view marks a row the user can copy into the favourites.
                if (view.findViewById(R.id.list_check).getVisibility() == View.INVISIBLE) {
                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(FavourWebsActivity.this, R.style.MyAlertDialogStyle);
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setTitle("添加到喜欢的网站");

                    // Captured as finals for the button handler, which runs after this method has
                    // returned.
                    final String selectUrl = InfoLists.get(position).url;
                    final String selectName = InfoLists.get(position).description;
                    final String selectOrderNo = InfoLists.get(position).orderno;

                    //dialog content
                    Context context = getApplicationContext();
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    final TextView webname1 = new TextView(context);
                    webname1.setTextSize(25f);
                    webname1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    webname1.setText(selectName);
                    layout.addView(webname1);

                    alertDialog.setView(layout);

                    // Setting Positive "Yes" Button
                    alertDialog.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    // Setting Negative "NO" Button
                    alertDialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    final android.support.v7.app.AlertDialog dialog = alertDialog.create();
                    dialog.show();

                    Button button = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //copy the system website into the favourites
                            MainActivity.database.execSQL("delete from FavourWebList where OrderNo=?", new Object[]{selectOrderNo});
                            // The delete just before clears any favourite with this OrderNo, so
                            // copying the same system site twice leaves one row. The insert keeps
                            // the system OrderNo, so the union's NOT IN then hides the system row
                            // and the favourite keeps that site's icon.
                            MainActivity.database.execSQL("insert into FavourWebList values(?,?,?,1,0,'')", new Object[]{selectOrderNo, selectName, selectUrl});
                            dialog.dismiss();
                            finish();
                            startActivity(getIntent());
                        }
                    });

                    Button button1 = dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favourwebs_list, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Rebuilds MainActivity's favourites submenu, then closes without calling the superclass.
        loadFavourites(this);
        // Skipping the superclass call, finish alone closes the screen after the submenu is
        // rebuilt.
        finish();
    }

    // Fills MainActivity's favourites submenu from FavourWebList, highest visit count first, each
    // favourite once, and hides it while there are none.
    static void loadFavourites(Context context) {
        // Descending visitTimes puts the most visited favourites at the top of the submenu.
        Cursor cursor = MainActivity.database.rawQuery("SELECT OrderNO,Name from FavourWebList order by visitTimes desc", null);
        // Relies on MainActivity.m already being set and on its item at index 1 carrying a
        // submenu.
        SubMenu favouritesMenu = MainActivity.m.getItem(1).getSubMenu();
        // Clearing first stops repeated calls from piling up duplicate entries.
        favouritesMenu.clear();
        // An empty table hides the whole submenu item rather than showing it empty.
        MainActivity.m.getItem(1).setVisible(cursor.getCount() > 0);
        if (cursor.moveToFirst()) {
            do {
                String iconName;
                if (cursor.getString(0).equals("95"))
                    iconName = "imgme";
                else
                    iconName = "img" + cursor.getString(0);

                int resID = context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
                // OrderNO becomes the menu item id, so it must parse as an int, and every added
                // favourite shares id 95.
                favouritesMenu.add(Menu.NONE, Integer.parseInt(cursor.getString(0)), Menu.NONE, cursor.getString(1)).setIcon(resID).setCheckable(true);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_bookmark_del) {
            //if not anything selected
            if (adapter.getBox().size() < 1) {
                // Reached only when getBox() is empty; otherwise the loop below still deletes just
                // the entries whose ckbox is set.
                Toast.makeText(getApplicationContext(), "至少选择一条",
                        Toast.LENGTH_SHORT).show();
            } else {
                //confirm deletion of the selected websites
                new AlertDialog.Builder(FavourWebsActivity.this)
                        .setTitle("删除喜欢的网站")
                        .setMessage("确认删除?")
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                for (InfoList I : adapter.getBox()) {
                                    if (I.ckbox) {
                                        // Matches favourites by trimmed Name against the row's
                                        // description, so every favourite with that name is
                                        // removed. A checked system row removes only a favourite
                                        // that happens to share its Description.
                                        MainActivity.database.execSQL(" Delete from favourweblist where trim(Name)=?", new Object[]{I.description.trim()});
                                    }
                                }
                                // Restarting rereads the union, so a deleted favourite that was
                                // copied from a system site shows up again as a system row.
                                finish();
                                startActivity(getIntent());
                            }
                        }).setNegativeButton("取消", null).show();
            }
        } else if (id == R.id.menu_bookmark_add) {
            //Add
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            // Builds the same form and button handling as the edit dialog, but with the name empty
            // and nothing deleted before the insert.
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setTitle("新增喜欢的网站");

            //dialog content
            Context context = getApplicationContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            final TextView webname1 = new TextView(context);
            webname1.setTextSize(15f);
            webname1.setTextColor(getResources().getColor(R.color.colorPrimary));
            webname1.setText("网站名称：");
            layout.addView(webname1);

            final EditText webname = new EditText(context);
            webname.setTextColor(getResources().getColor(R.color.colorPrimary));
            webname.setHint("");
            layout.addView(webname);

            TextView webaddress2 = new TextView(context);
            webaddress2.setText(" ");
            layout.addView(webaddress2);

            final TextView webaddress1 = new TextView(context);
            webaddress1.setTextColor(getResources().getColor(R.color.colorPrimary));
            webaddress1.setText("网站地址：");
            layout.addView(webaddress1);

            final EditText webaddress = new EditText(context);
            webaddress.setTextColor(getResources().getColor(R.color.colorPrimary));
            webaddress.setText("http://");
            layout.addView(webaddress);

            alertDialog.setView(layout);

            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            // Setting Negative "NO" Button
            alertDialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            final android.support.v7.app.AlertDialog dialog = alertDialog.create();
            dialog.show();

            Button button = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //store the new website
                    String WebName = webname.getText().toString();
                    String WebAddress = webaddress.getText().toString();
                    // Same validation as the edit form: a non-blank name and a trimmed address of
                    // 10 or more characters.
                    if (!WebName.trim().equals("") && WebAddress.trim().length() >= 10) {
                        // New favourites always get OrderNo '95', so they show the imgme icon and
                        // share menu id 95 in loadFavourites.
                        MainActivity.database.execSQL("insert into FavourWebList values('95',?,?,1,0,'')", new Object[]{WebName, WebAddress});
                        dialog.dismiss();
                        finish();
                        startActivity(getIntent());
                    } else {
                        Toast.makeText(getApplicationContext(), "网站名称或网址设置不对", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Button button1 = dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // This branch returns the superclass result after showing the dialog, rather than
            // reaching return true below.
            return super.onOptionsItemSelected(item);
        } else {
            // Unhandled items go to the superclass; the handled ones reach return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
