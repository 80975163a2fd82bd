/*
 * Fills a review row holder's four view fields by id from its layout and sets them back to null on
 * unbind; unbind may run only once and throws IllegalStateException on a second call.
 */
package com.alnoro.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;
import com.alnoro.view.ExpandableTextview;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ConsultantRatingReviewAdapter$RatingReviewViewHolder_ViewBinding implements Unbinder {
  private ConsultantRatingReviewAdapter.RatingReviewViewHolder target;

  public ConsultantRatingReviewAdapter$RatingReviewViewHolder_ViewBinding(final ConsultantRatingReviewAdapter.RatingReviewViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException whose message quotes
    // the field description.
    target.tvConsultantName = Utils.findRequiredViewAsType(source, R.id.tvConsultantName, "field 'tvConsultantName'", CustomTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", CustomTextView.class);
    target.rbAvgConsultant = Utils.findRequiredViewAsType(source, R.id.rbAvgConsultant, "field 'rbAvgConsultant'", MaterialRatingBar.class);
    target.tvReviews = Utils.findRequiredViewAsType(source, R.id.tvReviews, "field 'tvReviews'", ExpandableTextview.class);
  }

  @Override
  public void unbind() {
    ConsultantRatingReviewAdapter.RatingReviewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the holder release its row views; no listeners were set, so nothing
    // else needs removing.
    target.tvConsultantName = null;
    target.tvTime = null;
    target.rbAvgConsultant = null;
    target.tvReviews = null;
  }
}
