/*
 * Shows a help page in a WebView, with the Hindi or Marathi version chosen from the saved app
 * language and the default page otherwise. init reads the language and applies it as the locale
 * before setting the title, so the title is resolved in that language. setWebview then picks the
 * address and loads it with JavaScript enabled, hiding the progress bar when loading finishes or
 * fails.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tech.dairycattle.R;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.SetLocalLanguage;

public class WebViewActivity extends BaseActivity {
    Context context;

    WebView webView;
    ProgressBar progressBar;

    String url, lang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        init();
    }

    private void init() {
        context = this;

        webView = findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        lang = new AppPreferences(context).getAppLanguage();

        SetLocalLanguage.setLocaleLanguage(context, new AppPreferences(context).getAppLanguage());

        setTitleWithBAck(getString(R.string.menu_help));
        setWebview();
    }

    private void setWebview() {
        // Language codes are compared case-insensitively, so "HI" picks the same page as "hi"; any
        // other non-null code gets the page without a lang parameter.
        if (lang != null) {
            if (lang.equalsIgnoreCase("hi")) {
                url = "http://www.app-help.example/help/Android?lang=hi";
            } else if (lang.equalsIgnoreCase("mr")) {
                url = "http://www.app-help.example/help/Android?lang=mr";
            } else {
                url = "http://www.app-help.example/help/Android";
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);//stop showing loading
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The spinner is hidden on error as well, so it does not keep spinning when the
                // page cannot load.
                progressBar.setVisibility(View.GONE);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
