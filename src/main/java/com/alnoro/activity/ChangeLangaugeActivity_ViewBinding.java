/*
 * Connects ChangeLangaugeActivity to its layout. The constructor stores the toolbar, the five
 * language checkboxes and the five language labels in the activity. Each label gets a debouncing
 * listener that passes the clicked view to onNotificationClick, which tells the labels apart by
 * id. unbind clears every stored reference and detaches the five listeners, and it may run only
 * once.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class ChangeLangaugeActivity_ViewBinding implements Unbinder {
  private ChangeLangaugeActivity target;

  /**
   * These five fields keep each label so that unbind can remove its click listener after the
   * activity's fields are cleared.
   */
  private View viewEnglishLangauge;

  private View viewChienseSimplifiedLangauge;

  private View viewChienseTraditionalLangauge;

  private View viewJapaneseLangauge;

  private View viewMalayLangauge;

  public ChangeLangaugeActivity_ViewBinding(final ChangeLangaugeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id fails binding instead of leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chkSelectEnglish = Utils.findRequiredViewAsType(source, R.id.chkSelectEnglish, "field 'chkSelectEnglish'", CheckBox.class);
    target.chkSelectChienseSimplified = Utils.findRequiredViewAsType(source, R.id.chkSelectChienseSimplified, "field 'chkSelectChienseSimplified'", CheckBox.class);
    target.chkSelectChienseTraditional = Utils.findRequiredViewAsType(source, R.id.chkSelectChienseTraditional, "field 'chkSelectChienseTraditional'", CheckBox.class);
    target.chkJapanese = Utils.findRequiredViewAsType(source, R.id.chkJapanese, "field 'chkJapanese'", CheckBox.class);
    target.chkSelectMalay = Utils.findRequiredViewAsType(source, R.id.chkSelectMalay, "field 'chkSelectMalay'", CheckBox.class);
    // A label is found once and used twice: it is cast to TextView for the activity's field and
    // kept as the click target. The description names both the field and the method, for the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.tvEnglishLangauge, "field 'tvEnglishLangauge' and method 'onNotificationClick'");
    target.tvEnglishLangauge = Utils.castView(view, R.id.tvEnglishLangauge, "field 'tvEnglishLangauge'", TextView.class);
    viewEnglishLangauge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes v, the clicked label, so that the switch on getId in onNotificationClick selects
        // English here. A performClick from a checkbox listener arrives the same way.
        target.onNotificationClick(v);
      }
    });
    // The same pattern for the simplified Chinese label, which leads to tag "zh".
    view = Utils.findRequiredView(source, R.id.tvChienseSimplifiedLangauge, "field 'tvChienseSimplifiedLangauge' and method 'onNotificationClick'");
    target.tvChienseSimplifiedLangauge = Utils.castView(view, R.id.tvChienseSimplifiedLangauge, "field 'tvChienseSimplifiedLangauge'", TextView.class);
    viewChienseSimplifiedLangauge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationClick(v);
      }
    });
    // The traditional Chinese label, which leads to tag "zh-TW".
    view = Utils.findRequiredView(source, R.id.tvChienseTraditionalLangauge, "field 'tvChienseTraditionalLangauge' and method 'onNotificationClick'");
    target.tvChienseTraditionalLangauge = Utils.castView(view, R.id.tvChienseTraditionalLangauge, "field 'tvChienseTraditionalLangauge'", TextView.class);
    viewChienseTraditionalLangauge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationClick(v);
      }
    });
    // The Japanese label, which leads to tag "ja".
    view = Utils.findRequiredView(source, R.id.tvJapaneseLangauge, "field 'tvJapaneseLangauge' and method 'onNotificationClick'");
    target.tvJapaneseLangauge = Utils.castView(view, R.id.tvJapaneseLangauge, "field 'tvJapaneseLangauge'", TextView.class);
    viewJapaneseLangauge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationClick(v);
      }
    });
    // The Malay label, which leads to tag "ms".
    view = Utils.findRequiredView(source, R.id.tvMalayLangauge, "field 'tvMalayLangauge' and method 'onNotificationClick'");
    target.tvMalayLangauge = Utils.castView(view, R.id.tvMalayLangauge, "field 'tvMalayLangauge'", TextView.class);
    viewMalayLangauge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeLangaugeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.toolbar = null;
    target.chkSelectEnglish = null;
    target.chkSelectChienseSimplified = null;
    target.chkSelectChienseTraditional = null;
    target.chkJapanese = null;
    target.chkSelectMalay = null;
    target.tvEnglishLangauge = null;
    target.tvChienseSimplifiedLangauge = null;
    target.tvChienseTraditionalLangauge = null;
    target.tvJapaneseLangauge = null;
    target.tvMalayLangauge = null;

    // Removing each listener drops the anonymous listener that holds the activity, and then the
    // view reference itself is cleared.
    viewEnglishLangauge.setOnClickListener(null);
    viewEnglishLangauge = null;
    viewChienseSimplifiedLangauge.setOnClickListener(null);
    viewChienseSimplifiedLangauge = null;
    viewChienseTraditionalLangauge.setOnClickListener(null);
    viewChienseTraditionalLangauge = null;
    viewJapaneseLangauge.setOnClickListener(null);
    viewJapaneseLangauge = null;
    viewMalayLangauge.setOnClickListener(null);
    viewMalayLangauge = null;
  }
}
