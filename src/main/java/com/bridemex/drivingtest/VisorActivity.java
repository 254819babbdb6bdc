/*
 * Shows a web page in a WebView and sets the screen title, both taken from intent extras or, after
 * recreation, from the saved bundle. onSaveInstanceState stores the WebView's current URL, so a
 * recreated screen reopens the page last shown rather than the first one.
 */
package com.bridemex.drivingtest;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bridemex.pcvtheorytestfreemium.R;

public class VisorActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visor);

        Bundle b;
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            b = intent.getExtras();
        } else {
            // After recreation the saved bundle stands in for the extras, so both use the same
            // "title" and "url" keys.
            b = savedInstanceState;
        }

        String title = b.getString("title");
        String url = b.getString("url");
        setTitle(title);

        webView = findViewById(R.id.webView);
        webView.loadUrl(url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("title", getTitle().toString());
        outState.putString("url", webView.getUrl());
        super.onSaveInstanceState(outState);
    }
}
