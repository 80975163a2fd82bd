/*
 * Lists a consultant's user reviews, each row showing the reviewer name, a read-only star rating,
 * the review text and a formatted date. setReviews copies the data and triggers a redraw.
 * RecyclerView's create and bind callbacks delegate to inflateHolder and bindHolder, which inflate
 * the review row layout and fill it from the list at the given position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoro.R;
import com.alnoro.api.response.doctor.DoctorProfile;
import com.alnoro.utils.DateUtils;
import com.alnoro.view.CustomTextView;
import com.alnoro.view.ExpandableTextview;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ConsultantRatingReviewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ConsultantRatingReviewAdapter";
    private Context context;
    private ArrayList<DoctorProfile.UserReview> reviews = new ArrayList<>();

    public ConsultantRatingReviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The adapter keeps its own copy of the reviews; a null argument throws from addAll.
     */
    public void setReviews(ArrayList<DoctorProfile.UserReview> reviewset) {
        this.reviews.clear();
        this.reviews.addAll(reviewset);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RatingReviewViewHolder) holder, position);
    }

    public RatingReviewViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_consultant_reviews, parent, false);
        return new RatingReviewViewHolder(view);
    }

    public void bindHolder(RatingReviewViewHolder holder, int position) {
        holder.tvConsultantName.setText(reviews.get(position).getUserName());
        // The rating arrives as a string: "4.5" gives 4.5 stars, while null or non-numeric text
        // throws and stops the bind.
        holder.rbAvgConsultant.setRating(Float.parseFloat(reviews.get(position).getRating()));
        // Returning true consumes every touch, so users cannot change the stars; the listener is
        // set again on each bind and replaces the previous one.
        holder.rbAvgConsultant.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        holder.tvReviews.setText(reviews.get(position).getReview());
        // The pattern string is handed to DateUtils together with the review's raw date text.
        holder.tvTime.setText(DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", reviews.get(position).getReviewRateDate()));
    }

    @Override
    public int getItemCount() {
        return reviews != null ? reviews.size() : 0;
    }

    class RatingReviewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rbAvgConsultant)
        MaterialRatingBar rbAvgConsultant;
        @BindView(R.id.tvReviews)
        ExpandableTextview tvReviews;
        @BindView(R.id.tvTime)
        CustomTextView tvTime;
        @BindView(R.id.tvConsultantName)
        CustomTextView tvConsultantName;

        RatingReviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
