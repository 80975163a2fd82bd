/*
 * Lists question-and-answer pairs in a RecyclerView and numbers each row from its position.
 * setItems copies the given list into the adapter's own list and redraws all rows.
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder fills in the number,
 * the question and the answer.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoro.R;
import com.alnoro.api.response.DoctorDataResponse;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.view.CustomTextView;

import java.util.ArrayList;

public class QuestionAnswerAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<DoctorDataResponse.QuestionsDatum> items = new ArrayList<>();
    private ItemClickListener<DoctorDataResponse.QuestionsDatum> itemClickListener;

    public QuestionAnswerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument makes addAll throw after the old items have already been cleared.
     */
    public void setItems(ArrayList<DoctorDataResponse.QuestionsDatum> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public QuestionAnswerAdapter.CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_layout_question_answer, viewGroup, false);
        return new QuestionAnswerAdapter.CategoryHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionAnswerAdapter.CategoryHolder consultantTypeHolder = (QuestionAnswerAdapter.CategoryHolder) holder;
        // Numbers start at 1 and follow the list order: position 0 shows "1" and position 4 shows
        // "5".
        consultantTypeHolder.tvNumber.setText(String.valueOf((position + 1)));
        consultantTypeHolder.tvAnswer.setText(items.get(position).getAnswer());
        consultantTypeHolder.tvQuestion.setText(items.get(position).getQuestion());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Holds the three text views of one row; ButterKnife.bind fills them in the constructor.
     */
    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvNumber)
        CustomTextView tvNumber;
        @BindView(R.id.tvQuestion)
        CustomTextView tvQuestion;
        @BindView(R.id.tvAnswer)
        CustomTextView tvAnswer;

        CategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
