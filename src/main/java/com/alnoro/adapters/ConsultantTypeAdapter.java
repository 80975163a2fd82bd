/*
 * Lists consultants as rows showing name, type, overview, price, rating, languages, location and
 * availability, with a profile picture loaded by Picasso, and reports taps to a listener.
 * setConsultants copies the data and redraws, and RecyclerView's callbacks delegate to
 * inflateHolder and bindHolder. Holders are recycled, so bindHolder must set every view on each
 * call or a row would show another consultant's values. Taps on the call area or the row reach
 * onClick, which looks up the consultant by the holder's current position.
 */
package com.alnoro.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.response.ConsultantListResponse;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ConsultantTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ConsultantListResponse.ConsultantInfo> consultants = new ArrayList<>();
    private ItemClickListener<ConsultantListResponse.ConsultantInfo> listener;

    public ConsultantTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Accepts any List but stores the items in the adapter's own ArrayList; a null argument throws
     * from addAll.
     */
    public void setConsultants(List<ConsultantListResponse.ConsultantInfo> consultantset) {
        this.consultants.clear();
        this.consultants.addAll(consultantset);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ConsultantTypeHolder) holder, position);
    }

    public ConsultantTypeHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_select_consultant, parent, false);
        return new ConsultantTypeHolder(view);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void bindHolder(ConsultantTypeHolder holder, int position) {
        holder.tvConsultantName.setText(consultants.get(position).getName());
        holder.tvConsultantType.setText(consultants.get(position).getConsultantTypeName());
        holder.tvItemOverview.setText(consultants.get(position).getOverview());
        // The rate string is parsed as a double and cast to int, which truncates: "149.99" becomes
        // 149 in the consultant_rate text. Null or non-numeric text throws.
        holder.tvItemPrice.setText(context.getString(R.string.consultant_rate, (int) Double.parseDouble(consultants.get(position).getConsultantRate())));
        // getAvgRating is narrowed to float, the type the rating bar accepts.
        holder.rbConsultant.setRating((float) consultants.get(position).getAvgRating());
        holder.tvItemLangauge.setText(context.getString(R.string.consultant_langauge, consultants.get(position).getLanguagesSpoken()));
        holder.tvItemCurrentlyIn.setText(context.getString(R.string.consultant_currently_in, consultants.get(position).getCurrentlyIn()));

        // Only an availability of "1" counts as available; any other value, such as "0", takes the
        // unavailable branch, and a null value throws.
        if (consultants.get(position).getConsultantAvailability().equalsIgnoreCase("1")) {
            // Both branches set the same four views (status dot, call icon, available label and
            // row background), so a recycled row never keeps the other state; any new branch must
            // set all of them too.
            holder.llAvailabilityStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_circle_green));
            holder.imgCall.setImageResource(R.drawable.ic_call_start_green);
            holder.tvItemAvailable.setVisibility(View.VISIBLE);
            holder.rlParent.setBackground(ContextCompat.getDrawable(context, R.drawable.green_background_border));
        } else {

            holder.llAvailabilityStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.drawable_circle_black));
            holder.imgCall.setImageResource(R.drawable.ic_call_start_black);
            holder.tvItemAvailable.setVisibility(View.GONE);
            // The unavailable background is a plain color drawable built from colorGrayAlpha
            // rather than a drawable resource.
            holder.rlParent.setBackground(new ColorDrawable(context.getResources().getColor(R.color.colorGrayAlpha)));
        }

        if (!TextUtils.isEmpty(consultants.get(position).getProfilePicture())) {
            // Cancelling any pending load for this recycled image view keeps an earlier
            // consultant's picture from arriving after the new one has been requested.
            com.squareup.picasso.Picasso.with(holder.ivProfilePicture.getContext()).cancelRequest(holder.ivProfilePicture);
            com.squareup.picasso.Picasso.with(holder.ivProfilePicture.getContext()).load(consultants.get(position).getProfilePicture()).placeholder(R.drawable.ic_user_logo).error(R.drawable.ic_user_logo).into(holder.ivProfilePicture);
        } else {
            // Picasso rejects an empty path, so a missing picture loads the user logo resource
            // directly, which also replaces any image left from a previous row.
            com.squareup.picasso.Picasso.with(holder.ivProfilePicture.getContext()).load(R.drawable.ic_user_logo).placeholder(R.drawable.ic_user_logo).error(R.drawable.ic_user_logo).into(holder.ivProfilePicture);
        }

        // Consuming every touch keeps the rating bar display-only.
        holder.rbConsultant.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return consultants != null ? consultants.size() : 0;
    }

    public class ConsultantTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvConsultantName)
        CustomTextView tvConsultantName;
        @BindView(R.id.tvConsultantType)
        CustomTextView tvConsultantType;
        @BindView(R.id.tvItemPrice)
        CustomTextView tvItemPrice;
        @BindView(R.id.llAvailabilityStatus)
        LinearLayout llAvailabilityStatus;
        @BindView(R.id.llCall)
        LinearLayout llCall;
        @BindView(R.id.ivProfilePicture)
        ImageView ivProfilePicture;
        @BindView(R.id.rbConsultant)
        MaterialRatingBar rbConsultant;
        @BindView(R.id.tvItemLangauge)
        CustomTextView tvItemLangauge;
        @BindView(R.id.tvItemCurrentlyIn)
        CustomTextView tvItemCurrentlyIn;
        @BindView(R.id.imgCall)
        ImageView imgCall;
        @BindView(R.id.tvItemAvailable)
        CustomTextView tvItemAvailable;
        @BindView(R.id.tvItemOverview)
        CustomTextView tvItemOverview;
        @BindView(R.id.rlParent)
        RelativeLayout rlParent;

        ConsultantTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @OnClick({R.id.llCall, R.id.rlParent})
        public void onClick(View v) {
            // The position is read once so that the check and the lookup use the same value; a tap
            // is dropped when the position is NO_POSITION (during removal or a pending layout) or
            // when no listener is set.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION)
                listener.onItemClick(v, consultants.get(position), position);
        }

    }

    public void setListener(ItemClickListener<ConsultantListResponse.ConsultantInfo> listener) {
        this.listener = listener;
    }
}
