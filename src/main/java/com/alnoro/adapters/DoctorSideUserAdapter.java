/*
 * Shows a list of DoctorSideUser rows in a RecyclerView, each with a name, a phone or email line,
 * an accept icon and either a photo or the name's initials. setUsers replaces the list with a copy
 * and redraws every row, and onBindViewHolder fills each row from the user at its position. Each
 * ViewHolder binds its views through ButterKnife and sends taps on the row, the accept view and
 * the decline view to one shared ItemClickListener. The listener gets the tapped view, so it can
 * tell which of the three was hit, along with the user and the position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoro.R;
import com.alnoro.api.response.user.DoctorSideUser;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.view.CircleTransform;
import com.alnoro.view.CustomTextView;

import java.util.ArrayList;

public class DoctorSideUserAdapter extends RecyclerView.Adapter<DoctorSideUserAdapter.ViewHolder> {

    private static final String TAG = DoctorSideUserAdapter.class.getSimpleName();
    /**
     * Starts empty, so getItemCount is 0 until setUsers is called.
     */
    private ArrayList<DoctorSideUser> users = new ArrayList<>();
    /**
     * May stay null, and taps are then ignored.
     */
    private ItemClickListener<DoctorSideUser> listener;
    /**
     * Passed to Picasso when a row loads a profile picture.
     */
    private Context context;

    public DoctorSideUserAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener<DoctorSideUser> listener) {
        this.listener = listener;
    }

    public void setUsers(ArrayList<DoctorSideUser> users) {
        // Copies the caller's list, so later changes to that list do not reach the adapter until
        // setUsers is called again.
        this.users = new ArrayList<>(users);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_doctor_side_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DoctorSideUser user = users.get(position);
        Log.e(TAG, "onBindViewHolder: " + user.getName());
        String userName = user.getName();
        // When there is a mobile number, the contact is the country code, when present, followed
        // by the mobile number. For example, "+1" and "5550100" give "+15550100". The email is
        // shown only when that string is empty.
        String contact = "";
        if (!TextUtils.isEmpty(user.getCountryCode()) && !TextUtils.isEmpty(user.getMobileNumber()))
            contact += user.getCountryCode();
        if (!TextUtils.isEmpty(user.getMobileNumber()))
            contact += user.getMobileNumber();
        holder.tvUserEmail.setText(TextUtils.isEmpty(contact) ? user.getEmail() : contact);
        holder.tvUserName.setText(userName);

        // Only the status string "1" shows the accept icon. Any other status sets it to GONE,
        // which also resets a recycled row.
        boolean isAccepted = user.getStatus().equals("1");
        holder.ivAccept.setVisibility(isAccepted ? View.VISIBLE : View.GONE);
        // A picture URL wins over initials: the initials view is hidden and Picasso loads the
        // image through CircleTransform into the photo view.
        if (!TextUtils.isEmpty(user.getProfilePicture())) {
            holder.tvContactInitial.setVisibility(View.GONE);
            com.squareup.picasso.Picasso.with(context).load(user.getProfilePicture()).transform(new CircleTransform()).into(holder.ivContactPhoto);
        } else if (!TextUtils.isEmpty(userName)) {
            holder.ivContactPhoto.setImageBitmap(null);
            holder.ivContactPhoto.setBackgroundResource(R.drawable.drawable_circle_gray);
            holder.tvContactInitial.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(user.getName())) {
                String initials = "";
                if (user.getName().contains(" ")) {
                }
                // Initials are the first letters of the first two space-separated words, so "jane
                // doe" gives "JD". Otherwise the name's first letter is used.
                String[] splits = user.getName().split(" ");
                if (splits.length > 1 && splits[0].length() > 0 && splits[1].length() > 0) {
                    initials = String.valueOf(splits[0].charAt(0)) + String.valueOf(splits[1].charAt(0));
                } else if (user.getName().length() > 0) {
                    initials = user.getName().substring(0, 1);
                }

                // Uppercased for display, so "jd" shows as "JD".
                holder.tvContactInitial.setText(initials.toUpperCase());
            }
        }

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivContactPhoto)
        ImageView ivContactPhoto;
        @BindView(R.id.tvContactInitial)
        CustomTextView tvContactInitial;
        @BindView(R.id.tvUserName)
        CustomTextView tvUserName;
        @BindView(R.id.tvUserEmail)
        CustomTextView tvUserEmail;
        @BindView(R.id.llParent)
        LinearLayout llParent;
        @BindView(R.id.ivAccept)
        ImageView ivAccept;
        @BindView(R.id.ivDecline)
        ImageView ivDecline;

        /**
         * The fields stay null until ButterKnife.bind fills them, so binding has to come before
         * the listeners are set.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            llParent.setOnClickListener(this);
            ivAccept.setOnClickListener(this);
            ivDecline.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while a row is being removed or before a data
            // change is laid out, and such taps are dropped.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, users.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
