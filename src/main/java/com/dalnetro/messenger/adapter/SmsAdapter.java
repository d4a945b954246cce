/*
 * Shows StringHolder messages in the platform two-line list row, with getFirst() in text1 and
 * getSecond() in text2.
 */
package com.dalnetro.messenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalnetro.messenger.util2.StringHolder;

import java.util.List;

/**
 * One two-line row per message: the sender over the body.
 */
public class SmsAdapter extends ArrayAdapter<StringHolder> {
    public SmsAdapter(List<StringHolder> messages, Context context) {
        // text1 is named as the field that ArrayAdapter fills from toString(). getView overwrites
        // it afterwards, so that text never shows.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super reuses convertView or inflates simple_list_item_2; the two texts are then set on
        // top of what it produced.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getFirst());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getSecond());
        return view;
    }
}
