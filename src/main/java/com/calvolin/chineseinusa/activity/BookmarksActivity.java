/*
 * Shows the rows of the BookMark table in MainActivity.database, newest ShareDateTime first, as a
 * list driven by LazyAdapterBookMark. onCreate reads every row into InfoList objects. That same
 * list backs both the adapter and the tap handler, which looks rows up by position. Tapping a row
 * starts MainActivity with that row's texts, url and order number as extras, then closes this
 * screen. The menu deletes or shares the entries from adapter.getBox() whose ckbox is set; after a
 * delete the activity finishes and restarts itself with its own intent, so the list is read again.
 */
package com.calvolin.chineseinusa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolin.chineseinusa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarksActivity extends AppCompatActivity {

    /**
     * Set in onCreate; the delete and share menu actions read the selection back through its
     * getBox(), so they rely on onCreate having run.
     */
    LazyAdapterBookMark adapter;
    ListView list;
    ArrayList<HashMap<String,String>> ItemList;
    String send_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        int count = 0;
        Cursor c;
        String iconName;
        ArrayList<InfoList> InfoLists;

        //--------------------- read bookmark list -----------------------------------------//
        InfoLists = new ArrayList<InfoList>();
        // Columns 0 to 4 feed InfoList's constructor in order: OrderNO as orderno, Name as name,
        // Url as url, ShareTitle as description and ShareDateTime as info. The sixth, empty column
        // is never read.
        c = MainActivity.database.rawQuery("select BookMark.OrderNO,BookMark.Name,BookMark.Url,BookMark.ShareTitle,BookMark.ShareDateTime,'' from BookMark" + " order by BookMark.ShareDateTime desc" , null);
        int resID;
        if (c.moveToFirst()) {
            do {
                count++;
                // OrderNO "95" maps to the icon imgme and any other value to img plus the number,
                // e.g. "12" gives img12. A null OrderNO skips the equals call and gives imgnull.
                if (c.getString(0) != null && c.getString(0).equals("95"))
                    iconName = "imgme";
                else
                    iconName = "img" + c.getString(0);
                // getIdentifier returns 0 when no mipmap of that name exists; the id is kept as a
                // string in the image field.
                resID = getResources().getIdentifier(iconName, "mipmap", getPackageName());

                InfoLists.add(new InfoList(c.getString(0), c.getString(1), c.getString(2), c.getString(3),c.getString(4), String.valueOf(resID),false));
            } while (c.moveToNext());
        }
        c.close();

        // count equals the number of rows read, so an empty table shows 0 and an empty list.
        Toast.makeText(getApplicationContext(), "有 " + count + " 条收藏",Toast.LENGTH_SHORT).show();


        //-----------------------bind to controls------------------------------------------//
        list=findViewById(R.id.list_bookmark);
        adapter=new LazyAdapterBookMark(this, InfoLists);
        list.setAdapter(adapter);

        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                    // The three label texts come from the tapped row's views, while url and
                    // orderno come from InfoLists by position, so the adapter must keep its rows
                    // in InfoLists order.
                    String tv_name = ((TextView) view.findViewById(R.id.labela))
                            .getText().toString();
                    String tv_description = ((TextView) view.findViewById(R.id.labelb))
                            .getText().toString();
                    String tv_lastdatetime = ((TextView) view.findViewById(R.id.labelc))
                            .getText().toString();


                    Intent i = new Intent(getApplicationContext(),
                            MainActivity.class);

                    i.putExtra("Name", tv_name);
                    i.putExtra("Description", tv_description);
                    i.putExtra("LastDateTime", tv_lastdatetime);
                    i.putExtra("Url", InfoLists.get(position).url);
                    i.putExtra("OrderNO", InfoLists.get(position).orderno);
                    i.putExtra("Index", position);
                    startActivity(i);
                    // Closing here means going back from MainActivity does not return to this
                    // list.
                    finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bookmarks_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_bookmark_del) {
            //if not anything selected
            if (adapter.getBox().size() < 1 ) {
                // Reached only when getBox() is empty; a non-empty box with nothing checked passes
                // the guard, and the loops below then skip every entry.
                Toast.makeText(getApplicationContext(), "至少选择一条",
                        Toast.LENGTH_SHORT).show();
            } else {
                //confirm deletion of the selected bookmarks
                new AlertDialog.Builder(BookmarksActivity.this)
                        .setTitle("删除收藏确认")
                        .setMessage("真要删除吗?")
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                // Only entries whose ckbox is set are removed; the rest of the box
                                // is left alone.
                                for(InfoList I:adapter.getBox()){
                                    if(I.ckbox) {
                                        // Matches on the trimmed Url, so every BookMark row with
                                        // that address is removed, including duplicates saved at
                                        // different times.
                                        MainActivity.database.execSQL(" Delete from BookMark where trim(Url)=?", new Object[]{I.url.trim()});
                                    }
                                }
                                // Finishing and restarting with the same intent reruns onCreate,
                                // which rereads the table so the deleted rows disappear.
                                finish();
                                startActivity(getIntent());


                            }
                        }).setNegativeButton("取消", null) .show();
            }
        } else if (id == R.id.menu_bookmark_share) {
            //if not anything selected
            if (adapter.getBox().size() < 1 ) {
                Toast.makeText(getApplicationContext(), "至少选择一条",
                        Toast.LENGTH_SHORT).show();
            } else {
                //share the selected bookmarks as text
                StringBuilder sb = new StringBuilder();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Comm.send_subject); //share title
                sb.append(Comm.send_subject); //body title
                sb.append("\n");
                sb.append("\n");
                // j counts only checked entries, so two checked rows are numbered 1. and 2.
                // whatever their list positions.
                int j = 1;
                for(InfoList I:adapter.getBox()){
                    if(I.ckbox) {
                        // Each line reads number, description, three spaces and then the url, e.g.
                        // "1.News   " followed by the address.
                        sb.append(j + "." + I.description + "  ");
                        sb.append(" " + I.url);
                        j++;
                        sb.append("\n");
                    }
                }
                sb.append("\n");
                sb.append("\n");
                // The closing line puts send_subject and storeaddress back to back after the
                // label, with no separator between them.
                sb.append("发送："+ Comm.send_subject +Comm.storeaddress);
                send_text = sb.toString();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, send_text); //share content
                // createChooser makes the user pick the receiving app each time instead of a
                // default being used.
                startActivity(Intent.createChooser(sharingIntent, "分享到")); //show the app chooser

            }
        }else {
            // Items not handled here go to the superclass; the handled ones fall through to return
            // true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
