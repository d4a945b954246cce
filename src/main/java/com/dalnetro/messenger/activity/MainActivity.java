/*
 * Hosts four screens in R.id.container above four buttons and swaps them on each tap, building a
 * fresh fragment every time and replacing whatever was shown. onCreate wires the buttons, asks for
 * READ_SMS on API 23 and up when it is not yet granted, and shows the chat screen only on a fresh
 * start. After a recreation the fragment manager brings back the screen that was showing.
 */
package com.dalnetro.messenger.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalnetro.messenger.R;
import com.dalnetro.messenger.fragment.ChatAppFragment;
import com.dalnetro.messenger.fragment.SmsListFragment;
import com.dalnetro.messenger.fragment.SocialSitesFragment;
import com.dalnetro.messenger.fragment.SuperStatistic;

/**
 * The launcher screen: one of the four screens above a row of buttons that switch between them.
 * It opens on the chat apps.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.chats).setOnClickListener(this);
        findViewById(R.id.sms).setOnClickListener(this);
        findViewById(R.id.sites).setOnClickListener(this);
        findViewById(R.id.statistics).setOnClickListener(this);
        // SmsListFragment only checks the grant, so it is asked for here.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_SMS}, 0);
        }
        // A non-null bundle means the previous screen is being restored, and showing the chats
        // here would replace it.
        if (savedInstanceState == null) {
            show(new ChatAppFragment());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sms:
                show(new SmsListFragment());
                break;
            case R.id.sites:
                show(new SocialSitesFragment());
                break;
            case R.id.statistics:
                show(new SuperStatistic());
                break;
            // R.id.chats lands here, as does any other id, so the chat screen is also the
            // fallback.
            default:
                show(new ChatAppFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace removes the current fragment, so only one screen is attached at a time. commit
        // runs later on the main looper, which is why the tests idle the looper after a tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
