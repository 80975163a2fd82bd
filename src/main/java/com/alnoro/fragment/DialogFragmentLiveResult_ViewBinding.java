/*
 * Binds a DialogFragmentLiveResult to the views inside a given root view: the constructor looks
 * each view up by id, stores it in the target's fields and attaches debounced click listeners that
 * forward to the target's handler methods. The five clickable views are also kept here, so unbind
 * can detach their listeners later. The constructor must run before the target touches any bound
 * field, and unbind may run only once per binding.
 */
package com.alnoro.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;

public class DialogFragmentLiveResult_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private DialogFragmentLiveResult target;

  /**
   * The clickable views are held here so that unbind can remove their listeners; ivClose and
   * ivShare have no target field, so these references are the only handles to them.
   */
  private View viewBtnAddUser;

  private View viewBtnIgnore;

  private View viewBtnClear;

  private View viewIvClose;

  private View viewIvShare;

  /**
   * Every id looked up must exist in source with the expected type; otherwise the lookup throws,
   * and the description string names the missing field or method.
   */
  public DialogFragmentLiveResult_ViewBinding(final DialogFragmentLiveResult target,
      View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up once and then both cast into a field and
    // given a listener.
    View view;
    target.llClearData = Utils.findRequiredViewAsType(source, R.id.llClearData, "field 'llClearData'", LinearLayout.class);
    target.tvReadingTitle = Utils.findRequiredViewAsType(source, R.id.tvReadingTitle, "field 'tvReadingTitle'", TextView.class);
    target.tvFirstValue = Utils.findRequiredViewAsType(source, R.id.tvFirstValue, "field 'tvFirstValue'", TextView.class);
    target.tvFirstValueLabel = Utils.findRequiredViewAsType(source, R.id.tvFirstValueLabel, "field 'tvFirstValueLabel'", TextView.class);
    target.tvSecondValue = Utils.findRequiredViewAsType(source, R.id.tvSecondValue, "field 'tvSecondValue'", TextView.class);
    target.tvSecondValueLabel = Utils.findRequiredViewAsType(source, R.id.tvSecondValueLabel, "field 'tvSecondValueLabel'", TextView.class);
    target.tvThirdValue = Utils.findRequiredViewAsType(source, R.id.tvThirdValue, "field 'tvThirdValue'", TextView.class);
    target.tvThirdValue2 = Utils.findRequiredViewAsType(source, R.id.tvThirdValue2, "field 'tvThirdValue2'", TextView.class);
    target.tvThirdValueLabel = Utils.findRequiredViewAsType(source, R.id.tvThirdValueLabel, "field 'tvThirdValueLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAddUser, "field 'btnAddUser' and method 'onAddUserButtonClick'");
    target.btnAddUser = Utils.castView(view, R.id.btnAddUser, "field 'btnAddUser'", CustomButton.class);
    viewBtnAddUser = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching, so a double tap calls onAddUserButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddUserButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIgnore, "field 'btnIgnore' and method 'onIgnoreClick'");
    target.btnIgnore = Utils.castView(view, R.id.btnIgnore, "field 'btnIgnore'", CustomButton.class);
    viewBtnIgnore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIgnoreClick();
      }
    });
    target.tvResultMessage = Utils.findRequiredViewAsType(source, R.id.tvResultMessage, "field 'tvResultMessage'", CustomTextView.class);
    target.tvThirdValueLowerSize = Utils.findRequiredViewAsType(source, R.id.tvThirdValueLowerSize, "field 'tvThirdValueLowerSize'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onClearButtonClick'");
    target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", CustomButton.class);
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the clear handler receives the clicked view; the other handlers take no arguments.
        target.onClearButtonClick(v);
      }
    });
    // The field viewLine is bound to the layout id named view, not to an id matching the field
    // name.
    target.viewLine = Utils.findRequiredView(source, R.id.view, "field 'viewLine'");
    // Only a click handler is bound here, so the target gets no field for this view.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseDialog'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onShareClick'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogFragmentLiveResult target = this.target;
    // A second call to unbind fails here instead of dereferencing the already-nulled listener
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llClearData = null;
    target.tvReadingTitle = null;
    target.tvFirstValue = null;
    target.tvFirstValueLabel = null;
    target.tvSecondValue = null;
    target.tvSecondValueLabel = null;
    target.tvThirdValue = null;
    target.tvThirdValue2 = null;
    target.tvThirdValueLabel = null;
    target.btnAddUser = null;
    target.btnIgnore = null;
    target.tvResultMessage = null;
    target.tvThirdValueLowerSize = null;
    target.btnClear = null;
    target.viewLine = null;

    // Removing the listeners ends each view's reference to the target, which the anonymous
    // listeners hold.
    viewBtnAddUser.setOnClickListener(null);
    viewBtnAddUser = null;
    viewBtnIgnore.setOnClickListener(null);
    viewBtnIgnore = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
