/*
 * Loads the URL passed in the launching intent's "name" extra into the bound WebView; tapping
 * fanhui closes the screen. ButterKnife binds both fields after the layout is set, and the binding
 * is released in onDestroy.
 */
package com.dalnetro.messenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnetro.messenger.R;

/**
 * Shows the site whose URL comes in the extra "name". fanhui closes the screen.
 */
public class SuperWebView extends Activity {
    @BindView(R.id.fanhui)
    FrameLayout fanhui;
    @BindView(R.id.wb)
    WebView wb;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        wb.loadUrl(getIntent().getStringExtra("name"));
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields so they do not outlive the screen.
        unbinder.unbind();
        super.onDestroy();
    }
}
