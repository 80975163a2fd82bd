/*
 * Binds UserReadingActivity's toolbar field to R.id.toolbar under source and clears it in unbind,
 * which throws if called a second time.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class UserReadingActivity_ViewBinding implements Unbinder {
  private UserReadingActivity target;

  public UserReadingActivity_ViewBinding(UserReadingActivity target, View source) {
    this.target = target;

    // Throws if source has no Toolbar with this id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    UserReadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
