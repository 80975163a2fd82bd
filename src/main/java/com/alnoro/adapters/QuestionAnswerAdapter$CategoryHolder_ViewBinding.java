/*
 * Looks up the number, question and answer text views by id and assigns them to a CategoryHolder,
 * failing at once if any is missing or is not a CustomTextView. unbind nulls all three fields and
 * throws IllegalStateException on a second call, because the first call clears target.
 */
package com.alnoro.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class QuestionAnswerAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private QuestionAnswerAdapter.CategoryHolder target;

  public QuestionAnswerAdapter$CategoryHolder_ViewBinding(QuestionAnswerAdapter.CategoryHolder target,
      View source) {
    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", CustomTextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", CustomTextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tvAnswer, "field 'tvAnswer'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    QuestionAnswerAdapter.CategoryHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvNumber = null;
    target.tvQuestion = null;
    target.tvAnswer = null;
  }
}
