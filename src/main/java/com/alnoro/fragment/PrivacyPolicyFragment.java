/*
 * Shows the privacy policy in a WebView under the main activity's drawer toolbar, with the options
 * menu emptied. getLayoutId first applies the language saved in user preferences to the activity's
 * base resources, and then onViewCreated sets the title and configures the WebView. The remote
 * page loads only when a network is reported available; otherwise a no-network page bundled in the
 * assets is shown. A progress bar is visible while a page loads.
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

public class PrivacyPolicyFragment extends BaseFragment {


    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public PrivacyPolicyFragment() {
        // Required empty public constructor
    }

    public static PrivacyPolicyFragment loadUserInfo() {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WebView web = new WebView(getActivity());
        web.destroy();
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The options menu stays enabled so this callback runs, and clearing it removes every
        // item, leaving this screen with no toolbar actions.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Applies the saved language to the resources and gets view layout id
     *
     * @return The view layout id
     */
    @Override
    protected int getLayoutId() {

        // Locale.setDefault receives the stored tag unchanged, while the resource locale is
        // matched case-insensitively. "en", "zh", "zh-TW" and "ja" map to fixed locales, "ms" is
        // parsed from the tag, and anything else uses English. For example, "fr" sets a French
        // default locale but English resources.
        if (UserPreferences.getInstance(getActivity()).getLanguage() != null) {
            Locale mLocale = Locale.forLanguageTag(UserPreferences.getInstance(getActivity()).getLanguage());
            Locale.setDefault(mLocale);
            Configuration config = new Configuration();
            if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("en")) {
                config.locale = Locale.ENGLISH;
            } else if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("zh")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("zh-TW")) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("ja")) {
                config.locale = Locale.JAPANESE;
            } else if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("ms")) {
                config.locale = Locale.forLanguageTag(UserPreferences.getInstance(getActivity()).getLanguage());
            } else {
                config.locale = Locale.ENGLISH;
            }
            // The chosen configuration is written into the activity's base resources each time the
            // layout id is requested.
            getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }
        return R.layout.fragment_privacy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();
        setupWebView();
    }


    private void setupTitle() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(mainActivity, mainActivity.getToolbar(), mainActivity.getDrawerLayout(), getResources().getString(R.string.title_privacy));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getResources().getString(R.string.screen_user_privacy_policy));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The null check matters because unbind sets progressBar to null, and page
                // callbacks can still arrive after that.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // The remote page loads only when a network is reported available; otherwise the bundled
        // asset page is shown.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            webView.loadUrl("https://www.health-portal.example/privacy-policy/?app=true");
        } else {
            webView.loadUrl("file:///android_asset/webpage/no_network.html");
        }
    }
}
