/*
 * Loads the print page into a WebView and, when it finishes loading, calls the page's
 * funReportData JavaScript function with the print type, the selected animal ids and the farm id.
 * init reads the intent extras, the app language and the logged-in user. setWebview then builds
 * the call and starts the load. toJsString turns each argument into text that can sit inside a
 * single-quoted JavaScript literal.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.UserModel;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.SessionManager;
import com.tech.dairycattle.utils.SetLocalLanguage;

import java.util.Locale;

public class WebPrintActivity extends BaseActivity {
    Context context;

    WebView webViewPrint;
    ProgressBar progressBar;

    String url, callScript;
    String printType = "";
    String selectedAnimalIds = "";

    //model
    private UserModel userModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_print);
        init();
    }

    private void init() {
        context = this;

        webViewPrint = findViewById(R.id.web_view_print);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        printType = getIntent().getStringExtra("print_type");
        selectedAnimalIds = getIntent().getStringExtra("selected_animal_ids");

        SetLocalLanguage.setLocaleLanguage(context, new AppPreferences(context).getAppLanguage());

        userModel = new SessionManager(context).getUserModel();

        setTitleWithBAck(getResources().getString(R.string.title_print_preview));
        setWebview();
    }

    private void setWebview() {
        // The script call is built only when a user with a farm id is in the session; each
        // argument is escaped with toJsString before being wrapped in quotes.
        if (userModel != null && userModel.getFarmId() != null)
            callScript = "javascript:funReportData('" + toJsString(printType) + "','" + toJsString(selectedAnimalIds) + "','" + toJsString(String.valueOf(userModel.getFarmId())) + "')";

        url = AppConstant.PRINT_URL + "Print";

        webViewPrint.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // The function call is sent from onPageFinished, so it runs against the page that
                // has just loaded rather than before it exists.
                webViewPrint.loadUrl(callScript);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following any navigation the page starts,
                // so it stays on the print page.
                return true;
            }
        });

        webViewPrint.getSettings().setJavaScriptEnabled(true);
        webViewPrint.loadUrl(url);
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ',' || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
