/*
 * Adapts a list of InfoList rows for a ListView. getView fills a list_row view from the row at a
 * position. Each row's check box writes its state straight back into that InfoList's ckbox field,
 * and getBox later reads that field to collect the checked rows. The adapter keeps the caller's
 * list reference, so getCount and getView read whatever that list holds when they are called.
 */
package com.calvolin.chineseinusa.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolin.chineseinusa.R;

import java.util.ArrayList;

/**
 * Binds InfoList rows to list_row: the icon, name, description and info, and a check box bound
 * to ckbox that system sites do not show.
 */
public class LazyAdapterBookMark extends BaseAdapter {

    /**
     * The rows in list order; the position passed to getItem and getView indexes into this list.
     */
    private ArrayList<InfoList> data;
    private LayoutInflater inflater;

    public LazyAdapterBookMark(Activity a, ArrayList<InfoList> d) {
        data = d;
        inflater = LayoutInflater.from(a);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same row while the list's order
        // stays unchanged.
        return position;
    }

    // The rows whose check box is checked.
    public ArrayList<InfoList> getBox() {
        ArrayList<InfoList> box = new ArrayList<InfoList>();
        // Scans the data rather than any views, because the checked state lives on each InfoList,
        // not on recycled row views.
        for (InfoList I : data) {
            if (I.ckbox)
                box.add(I);
        }
        return box;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled view is reused as it is, so every field below is set again to clear whatever
        // its previous row showed.
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row, parent, false);

        // The image field holds a drawable resource id as decimal text; Integer.parseInt throws
        // NumberFormatException on anything else.
        final InfoList info = data.get(position);
        ((ImageView) vi.findViewById(R.id.list_image)).setImageResource(Integer.parseInt(info.image));
        ((TextView) vi.findViewById(R.id.labela)).setText(info.name);
        ((TextView) vi.findViewById(R.id.labelb)).setText(info.description);
        ((TextView) vi.findViewById(R.id.labelc)).setText(info.info);

        CheckBox check = vi.findViewById(R.id.list_check);
        // A recycled view still carries the previous row's listener, so without this setChecked
        // would write this row's state into that other row's InfoList.
        check.setOnCheckedChangeListener(null);
        check.setChecked(info.ckbox);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The captured info ties each listener to the row it was bound for.
                info.ckbox = isChecked;
            }
        });
        // System sites, named "系统网站" by FavourWebsActivity's query, can't be checked.
        check.setVisibility("系统网站".equals(info.name) ? View.INVISIBLE : View.VISIBLE);
        return vi;
    }
}
