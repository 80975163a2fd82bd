/*
 * Finds the promo ImageView by id and stores it in the holder's ivPromo, failing at once if the
 * view is missing; unbind clears the field and throws on a second call.
 */
package com.alnoro.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class PromoListAdapter$PromoViewHolder_ViewBinding implements Unbinder {
  private PromoListAdapter.PromoViewHolder target;

  public PromoListAdapter$PromoViewHolder_ViewBinding(PromoListAdapter.PromoViewHolder target,
      View source) {
    this.target = target;

    target.ivPromo = Utils.findRequiredViewAsType(source, R.id.ivPromo, "field 'ivPromo'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromoListAdapter.PromoViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivPromo = null;
  }
}
