/*
 * Shows the device's SMS messages, newest first, as sender-and-body rows, and opens the system
 * compose screen for a tapped row's sender. onCreateView inflates the layout and finds the list
 * before it calls loadSmsIfPermitted. That method runs loadSms only when READ_SMS is usable.
 * loadSms fills the shared messages list from the SMS content provider, hands that same list to
 * SmsAdapter, and installs a click handler that indexes back into it.
 */
package com.dalnetro.messenger.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnetro.messenger.R;
import com.dalnetro.messenger.adapter.SmsAdapter;
import com.dalnetro.messenger.util2.StringHolder;

import java.util.ArrayList;
import java.util.List;

public class SmsListFragment extends Fragment {
    private ListView smsListView;
    /**
     * Backs both the adapter and the click handler, so a row position is also an index into this
     * list.
     */
    private List<StringHolder> messages = new ArrayList<StringHolder>();
    private SmsAdapter smsAdapter;

    /**
     * From API 23 on, READ_SMS is a runtime permission. If it is not granted, nothing is loaded
     * and the list gets no adapter or click handler. Earlier versions grant it at install, so
     * loading goes ahead.
     */
    private void loadSmsIfPermitted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                loadSms();
            }
        } else {
            loadSms();
        }
    }

    private void loadSms() {
        // Cleared first so that a repeated load does not append the same messages twice.
        messages.clear();
        ContentResolver contentResolver = getActivity().getContentResolver();
        String[] projection = {"_id", "address", "person", "body", "date", "type"};
        Uri uri = Uri.parse("content://sms/");
        // Only address and body are read from each row, and the "date desc" order puts the newest
        // message at position 0.
        Cursor cursor = contentResolver.query(uri, projection, null, null, "date desc");
        while (cursor.moveToNext()) {
            int index_Address = cursor.getColumnIndex("address");
            int index_Body = cursor.getColumnIndex("body");

            StringHolder holder = new StringHolder();
            holder.setFirst(cursor.getString(index_Address));
            holder.setSecond(cursor.getString(index_Body));
            messages.add(holder);

        }
        cursor.close();
        smsAdapter = new SmsAdapter(messages, getActivity());
        smsListView.setAdapter(smsAdapter);
        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //调用系统发送短信的intent
                Uri smsToUri = Uri.parse("smsto:" + messages.get(position).getFirst());
                Intent localIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                startActivity(localIntent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messenger_main, container, false);
        smsListView = view.findViewById(R.id.sms_listview);
        loadSmsIfPermitted();
        return view;
    }
}
