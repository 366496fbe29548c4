/*
 * Shows a hosted subscription web form full screen, in a WebView with JavaScript enabled, under a
 * fixed screen title.
 */
package welvivex.apps.easydrugs.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AccountDataWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle("Subscribe for Easy Drugs 2");

        //WebView in Java
        WebView wvForm = new WebView(this);

        // With a WebViewClient set, links inside the form load in this WebView instead of being
        // handed to another app.
        wvForm.setWebViewClient(new WebViewClient());

        WebSettings webSettings = wvForm.getSettings();
        webSettings.setJavaScriptEnabled(true);

        setContentView(wvForm);

        wvForm.loadUrl("https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform?usp=sf_link");

    }
}
