/*
 * Shows the help pages in a WebView under the drawer toolbar, applying the stored language to the
 * activity's resources before the layout id is returned. When online, a remote help page loads;
 * when offline, a no-network page bundled in the app's assets loads instead. A progress bar is
 * shown while a page loads and hidden when it finishes. The options menu is cleared, so the screen
 * has no menu items.
 */
package com.alnoro.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseFragment;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;

import java.util.Locale;

public class HelpFragment extends BaseFragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webView)
    WebView webView;

    public static HelpFragment loadUserInfo() {
        return new HelpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A WebView is built against the activity and destroyed at once, before super.onCreate
        // runs; it is never kept.
        new WebView(getActivity()).destroy();
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        // Nothing changes when no language is stored.
        if(UserPreferences.getInstance(getActivity()).getLanguage() != null) {
            Locale locale = Locale.forLanguageTag(UserPreferences.getInstance(getActivity()).getLanguage());
            // The JVM default locale takes the raw stored tag, while the resource configuration
            // uses the mapping below; for example, a stored "fr" makes French the default locale
            // but sets the resources to English.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            if(UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("en")){
                config.locale = Locale.ENGLISH;
            }else if(UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("zh")){
                config.locale = Locale.SIMPLIFIED_CHINESE;
            }else if(UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("zh-TW")){
                config.locale = Locale.TRADITIONAL_CHINESE;
            }else if(UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("ja")){
                config.locale = Locale.JAPANESE;
            }else if(UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("ms")){
                config.locale = Locale.forLanguageTag(UserPreferences.getInstance(getActivity()).getLanguage());
            }else{
                config.locale = Locale.ENGLISH;
            }
            // updateConfiguration changes the activity base context's resources in place, so
            // strings resolved from them afterwards, including this screen's title, use the new
            // locale.
            getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }
        return R.layout.fragment_help;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();
        setupWebView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_user_help));
    }

    private void setupToolbar() {
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }

        MainActivity activity = (MainActivity) getActivity();
        ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(),
                getResources().getString(R.string.title_help));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // JavaScript is turned on for every page this WebView loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The null checks skip the update once the binding has cleared the field.
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        });

        // Network state is read once, at setup; a later change does not reload the page.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            webView.loadUrl("https://www.health-portal.example/faq/?app=true");
        } else {
            webView.loadUrl("file:///android_asset/webpage/no_network.html");
        }
    }

}
