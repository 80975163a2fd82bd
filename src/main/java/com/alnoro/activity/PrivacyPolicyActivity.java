/*
 * Shows a titled web page in a WebView. A caller builds the launching Intent with createIntent,
 * and onCreate reads the header and URL back from it. It then loads either that URL or a bundled
 * offline page, depending on network availability. The view fields are filled by
 * PrivacyPolicyActivity_ViewBinding, which also sends back-arrow clicks to onClick, where they
 * become back navigation.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.NetworkUtils;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * The "HEADER" and "URL" keys must match the ones onCreate reads; with either missing or
     * empty, the activity closes itself at once.
     */
    public static Intent createIntent(Context context, String header, String url) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra("HEADER", header);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_privacy_policy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String header = null;
        String url = null;

        Intent intent = getIntent();
         if (intent != null) {
             // hasExtra is checked before reading, so an absent key leaves the local null rather
             // than relying on getStringExtra's result.
             if (getIntent().getExtras() != null && getIntent().hasExtra("HEADER")) {
                 header = getIntent().getStringExtra("HEADER");
             }

             if (getIntent().getExtras() != null && getIntent().hasExtra("URL")) {
                 url = getIntent().getStringExtra("URL");
             }
         }

        // Both values are required: for example, header "Terms" with url "" fails isEmpty, so the
        // activity finishes. The return stops the title and WebView setup from running on a
        // finishing activity.
        if (TextUtils.isEmpty(header) || TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        tvTitle.setText(header);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an outside browser. onPageFinished only logs the loaded URL.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("ContentValues", "Finished loading URL: " + url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
            }
        });
        // When no network is reported, the bundled asset page is loaded in place of the requested
        // URL, and the URL itself is never tried.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        }

        else {
            webView.loadUrl("file:///android_asset/webpage/no_network.html");
        }
    }

    @OnClick(R.id.ivBack)
    public void onClick(View view) {
        // ivBack is the only id handled; any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
