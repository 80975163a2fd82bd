/*
 * Shows a dialog with a title bar and a WebView that loads the given authorization page, sized to
 * a fixed density-scaled box. Its WebViewClient checks each navigation. When a URL starts with
 * FitbitAuthManager.redirectUri plus "?code" or "?error", the client takes the value after the
 * first "=", hands it to the callback's onCodeReceived or onError, and dismisses the dialog. A
 * page load error also goes to onError and dismisses the dialog. A separate ProgressDialog is
 * shown when each page starts and hidden when it finishes.
 */
package com.alnoro.fitbit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoro.R;

public class FitbitAuthDialog extends Dialog {
    /**
     * Width and height in dp for each orientation; onCreate multiplies them by the display
     * density.
     */
    static final float[] LANDSCAPE_SIZE = { 480, 320 };

    static final float[] PORTRAIT_SIZE = { 320, 480 };

    static final FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private ProgressDialog progressDialog;
    private WebView webView;
    private LinearLayout container;
    private TextView titleView;
    /**
     * Appended to the redirect URI to recognise the redirect that carries an authorization code or
     * an error.
     */
    private String codeQuery = "?code";
    private String errorQuery = "?error";
    private FitbitDialogCallback callback;
    private String authUrl;

    public FitbitAuthDialog(Context context, String authUrl,FitbitDialogCallback callback) {
        super(context);
        this.authUrl=authUrl;
        this.callback=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // addTitle calls requestWindowFeature, which has to run before addContentView puts content
        // into the window, so this order must stay.
        addTitle();
        addWebView();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Portrait box when the display is narrower than tall, else landscape; e.g. a 1080x1920
        // display at density 3 gives (int)(320*3+0.5)=960 by (int)(480*3+0.5)=1440 pixels, the 0.5
        // rounding to nearest.
        float[] dimensions = display.getWidth() < display.getHeight() ? PORTRAIT_SIZE : LANDSCAPE_SIZE;
        addContentView(container, new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5f),
                (int) (dimensions[1] * scale + 0.5f)));
        // Removes all WebView cookies, so session cookies stored by an earlier sign-in are not
        // sent on later requests.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
    }

    private void addTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleView = new TextView(getContext());
        titleView.setText("Fitbit");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(Color.BLACK);
        titleView.setPadding(6, 4, 4, 4);
        container.addView(titleView);
    }

    private void addWebView() {
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The custom client intercepts the redirect and reports load errors; JavaScript is enabled
        // so the loaded page can run its scripts.
        webView.setWebViewClient(new FitbitWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Loading starts here, before onCreate attaches the container to the window; the client
        // set above already receives its callbacks.
        webView.loadUrl(authUrl);
        webView.setLayoutParams(FILL_PARAMS);
        container.addView(webView);
    }

    private class FitbitWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Fitbit-WebView", "Redirecting URL " + url);

            // Matches by prefix, so redirectUri+"?code=abc#_=_" qualifies. Splitting on "=" gives
            // "abc#_" as the second piece, and cutting that at "#" leaves abc. This holds only
            // when redirectUri itself contains no "=".
            if (url.startsWith(FitbitAuthManager.redirectUri + codeQuery)) {
                callback.onCodeReceived(url.split("=")[1].split("#")[0]);
                dismiss();
                // Returning true stops the WebView from loading the redirect URL itself.
                return true;
            }else  if (url.startsWith(FitbitAuthManager.redirectUri + errorQuery)) {
                callback.onError(url.split("=")[1].split("#")[0]);
                dismiss();
                return true;
            } else {
                // Any other URL is left for the WebView to load normally.
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("Fitbit-WebView", "Page error: " + description);

            super.onReceivedError(view, errorCode, description, failingUrl);
            // Passes the error description to the caller and closes the dialog.
            callback.onError(description);
            FitbitAuthDialog.this.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("Fitbit-WebView", "Loading URL: " + url);

            super.onPageStarted(view, url, favicon);
            // Runs for every page start, including intermediate redirects; onPageFinished hides it
            // again.
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = webView.getTitle();
            // Keeps the previous title, initially "Fitbit", when the page has none or an empty
            // one.
            if (title != null && title.length() > 0) {
                titleView.setText(title);
            }
            Log.d("Fitbit-WebView", "onPageFinished URL: " + url);
            progressDialog.dismiss();
        }
    }

    /**
     * Implemented by the caller; each matched redirect calls one of these with the extracted text,
     * and load errors also call onError.
     */
    public interface FitbitDialogCallback {
        void onCodeReceived(String token);

        void onError(String error);
    }
}
