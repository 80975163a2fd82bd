/*
 * Lets the user pick the app language from five rows, each a checkbox and a label, and applies the
 * choice at once. A label click goes to onNotificationClick, which ticks only the matching box
 * through selectLanguageCheckbox, records the locale and calls changeLanguage. Ticking a checkbox
 * directly is forwarded as a click on its label. changeLanguage sets the default locale and the
 * resource configuration, saves the language tag, restarts the main screen for the user's profile
 * type and finishes the old screens. mUpdatingSelection keeps checkbox changes made in code from
 * causing another click.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;

import java.util.Locale;

public class ChangeLangaugeActivity extends BaseActivity {

    private static final String TAG = "ChangeLangaugeActivity";

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangeLangaugeActivity.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_langauge;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.chkSelectEnglish)
    CheckBox chkSelectEnglish;
    @BindView(R.id.chkSelectChienseSimplified)
    CheckBox chkSelectChienseSimplified;
    @BindView(R.id.chkSelectChienseTraditional)
    CheckBox chkSelectChienseTraditional;
    @BindView(R.id.chkJapanese)
    CheckBox chkJapanese;
    @BindView(R.id.chkSelectMalay)
    CheckBox chkSelectMalay;
    @BindView(R.id.tvEnglishLangauge)
    TextView tvEnglishLangauge;
    @BindView(R.id.tvChienseTraditionalLangauge)
    TextView tvChienseTraditionalLangauge;
    @BindView(R.id.tvChienseSimplifiedLangauge)
    TextView tvChienseSimplifiedLangauge;
    @BindView(R.id.tvJapaneseLangauge)
    TextView tvJapaneseLangauge;
    @BindView(R.id.tvMalayLangauge)
    TextView tvMalayLangauge;

    /**
     * Locale that changeLanguage applies for every tag except "ms". It starts as English, and
     * onNotificationClick sets it before each call.
     */
    private Locale mNewLocale = Locale.ENGLISH;

    /**
     * True only while selectLanguageCheckbox is setting boxes. The checkbox listeners read it to
     * ignore those changes.
     */
    private boolean mUpdatingSelection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // The saved language is restored before any listener is attached, so ticking its box here
        // causes no click.
        restoreLanguageSelection();
        // Any change to a box clicks its label, even unticking the one already ticked. For
        // example, unticking English calls onNotificationClick, which ticks English again and
        // reapplies "en".
        chkSelectEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!mUpdatingSelection) {
                    tvEnglishLangauge.performClick();
                }
            }
        });

        chkSelectChienseSimplified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!mUpdatingSelection) {
                    tvChienseSimplifiedLangauge.performClick();
                }
            }
        });
        chkSelectChienseTraditional.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!mUpdatingSelection) {
                    tvChienseTraditionalLangauge.performClick();
                }
            }
        });
        chkJapanese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!mUpdatingSelection) {
                    tvJapaneseLangauge.performClick();
                }
            }
        });
        chkSelectMalay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!mUpdatingSelection) {
                    tvMalayLangauge.performClick();
                }
            }
        });
    }

    private void restoreLanguageSelection() {
        String previousLanguage = null;
        // With no saved language no box is set here, and each keeps its layout state.
        if (UserPreferences.getInstance(this).getLanguage() != null) {
            previousLanguage = UserPreferences.getInstance(this).getLanguage();
            selectLanguageCheckbox(previousLanguage);

        }
    }

    private void selectLanguageCheckbox(String language) {
        // Each setChecked below fires that box's listener. The flag makes those listeners skip
        // performClick; without it each change would click a label and re-enter this method. The
        // tags must match the ones saved by changeLanguage, and an unknown tag matches no case and
        // changes nothing.
        mUpdatingSelection = true;
        switch (language) {
            case "en":
                chkSelectChienseSimplified.setChecked(false);
                chkSelectChienseTraditional.setChecked(false);
                chkJapanese.setChecked(false);
                chkSelectMalay.setChecked(false);
                chkSelectEnglish.setChecked(true);
                break;
            case "zh":
                chkSelectEnglish.setChecked(false);
                chkSelectChienseTraditional.setChecked(false);
                chkJapanese.setChecked(false);
                chkSelectMalay.setChecked(false);
                chkSelectChienseSimplified.setChecked(true);
                break;
            case "zh-TW":
                chkSelectEnglish.setChecked(false);
                chkSelectChienseSimplified.setChecked(false);
                chkJapanese.setChecked(false);
                chkSelectMalay.setChecked(false);
                chkSelectChienseTraditional.setChecked(true);
                break;
            case "ja":
                chkSelectEnglish.setChecked(false);
                chkSelectChienseSimplified.setChecked(false);
                chkSelectChienseTraditional.setChecked(false);
                chkSelectMalay.setChecked(false);
                chkJapanese.setChecked(true);
                break;
            case "ms":
                chkSelectEnglish.setChecked(false);
                chkSelectChienseSimplified.setChecked(false);
                chkSelectChienseTraditional.setChecked(false);
                chkJapanese.setChecked(false);
                chkSelectMalay.setChecked(true);
                break;
        }
        mUpdatingSelection = false;

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_change_langauge));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tvEnglishLangauge, R.id.tvChienseSimplifiedLangauge, R.id.tvChienseTraditionalLangauge, R.id.tvJapaneseLangauge, R.id.tvMalayLangauge})
    void onNotificationClick(View view) {
        // The label's view id picks the tag. mNewLocale must be set before changeLanguage, because
        // changeLanguage reads it.
        switch (view.getId()) {
            case R.id.tvChienseSimplifiedLangauge:
                selectLanguageCheckbox("zh");
                mNewLocale = Locale.SIMPLIFIED_CHINESE;
                changeLanguage("zh");
                break;
            case R.id.tvChienseTraditionalLangauge:
                selectLanguageCheckbox("zh-TW");
                mNewLocale = Locale.TRADITIONAL_CHINESE;
                changeLanguage("zh-TW");
                break;
            case R.id.tvEnglishLangauge:
                selectLanguageCheckbox("en");
                mNewLocale = Locale.ENGLISH;
                changeLanguage("en");
                break;
            case R.id.tvJapaneseLangauge:
                selectLanguageCheckbox("ja");
                mNewLocale = Locale.JAPANESE;
                changeLanguage("ja");
                break;
            case R.id.tvMalayLangauge:
                // Malay leaves mNewLocale as it was, because changeLanguage builds the "ms" locale
                // from the tag itself.
                selectLanguageCheckbox("ms");
                changeLanguage("ms");
                break;
        }
    }

    private void changeLanguage(String language) {
        // forLanguageTag turns a tag such as "zh-TW" into Chinese with region TW and sets it as
        // the process default.
        Locale.setDefault(Locale.forLanguageTag(language));
        Configuration configuration = new Configuration();
        // Only "ms" gets a locale built directly from the tag; every other tag uses mNewLocale.
        if(language.equalsIgnoreCase("ms")) {
            configuration.locale = new Locale(language);
        }else {
            configuration.locale = mNewLocale;
        }
        // Updates the base context's resources so that strings looked up afterwards use the new
        // locale.
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        // Saving the tag lets restoreLanguageSelection tick the same box on the next visit.
        UserPreferences.getInstance(ChangeLangaugeActivity.this).setLanguage(language);
        // Profile number "2" restarts into MainActivityDoctor; any other value restarts into
        // MainActivity.
        if (UserPreferences.getInstance(ChangeLangaugeActivity.this).getProfileNumber().equals("2")) {
            startActivity(MainActivityDoctor.createIntent(ChangeLangaugeActivity.this));
        } else {
            startActivity(MainActivity.getStartIntent(ChangeLangaugeActivity.this));
        }
        // finishAffinity finishes this activity and those below it with the same affinity, so
        // screens showing the old language are not left behind the new main screen.
        finishAffinity();
        showToast(getResources().getString(R.string.msg_langauge_changed_succesfully));
    }

}
