/*
 * Shows family users with a name, a mobile number, and either a circular picture loaded by Picasso
 * or initials on a gray circle. Item storage and filtering come from BaseFilterableAdapter: rows
 * read items through getItem, and matchItem is the hook that decides which users a filter keeps.
 * The checkable flag switches each row between an assign control and a delete control. Clicks on
 * the row, assign or delete are passed to the listener with the user and position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.view.CircleTransform;

import java.util.ArrayList;

public class FamilyUserAdapter extends BaseFilterableAdapter<FamilyUser, RecyclerView.ViewHolder> {
    private static final String TAG = "t";
    private Context context;
    private boolean checkable;
    private ItemClickListener<FamilyUser> itemClickListener;

    public FamilyUserAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Read at bind time, so rows already bound keep their control until they are rebound.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setItemClickListener(ItemClickListener<FamilyUser> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public FamilyUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_phone_book, parent, false);
        return new FamilyUserViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        // onCreateViewHolder here only creates FamilyUserViewHolder, so every holder bound has
        // that type.
        FamilyUserViewHolder holder = (FamilyUserViewHolder) genericHolder;
        FamilyUser user = (FamilyUser) getItem(position);
        String name = user.getName();
        holder.nameView.setText(name);
        holder.phoneView.setText(user.getMobileNumber());
        // A non-empty picture URL wins over initials, and CircleTransform crops it to a circle.
        if (!TextUtils.isEmpty(user.getProfilePicture())) {
            holder.initialView.setVisibility(View.GONE);
            Picasso.with(context)
                    .load(user.getProfilePicture())
                    .transform(new CircleTransform())
                    .into(holder.photoView);
        } else if (!TextUtils.isEmpty(name)) {
            // No picture: show the name's initials on a gray circle
            Picasso.with(context).cancelRequest(holder.photoView);
            // The Picasso request cancelled above could belong to an earlier bind of this recycled
            // view; cancelling it keeps that picture from arriving after the initials are shown.
            holder.photoView.setImageBitmap(null);
            holder.photoView.setBackgroundResource(R.drawable.drawable_circle_gray);
            holder.initialView.setVisibility(View.VISIBLE);
            String initials = "";
            String nameString = name;
            nameString.contains(" ");
            String[] nameParts = nameString.split(" ");
            // Two non-empty leading words give two letters, e.g. "Ann Lee" gives "AL". Otherwise
            // the first letter is used, so "Ann" gives "A" and "Ann  Lee" (two spaces) also gives
            // "A". Case is kept as typed.
            if (nameParts.length > 1 && nameParts[0].length() > 0 && nameParts[1].length() > 0)
                initials = String.valueOf(nameParts[0].charAt(0)) + String.valueOf(nameParts[1].charAt(0));
            else if (nameString.length() > 0)
                initials = nameString.substring(0, 1);
            holder.initialView.setText(initials);
        } else {
            // With neither a picture nor a name, this is the same reset as the initials case but
            // with blank text, so stale initials from a recycled row are cleared.
            Picasso.with(context).cancelRequest(holder.photoView);
            holder.photoView.setImageBitmap(null);
            holder.photoView.setBackgroundResource(R.drawable.drawable_circle_gray);
            holder.initialView.setVisibility(View.VISIBLE);
            holder.initialView.setText("");
        }
        // Exactly one of assign and delete is visible: assign when checkable, delete otherwise.
        holder.assignView.setVisibility(checkable ? View.VISIBLE : View.GONE);
        holder.deleteView.setVisibility(!checkable ? View.VISIBLE : View.GONE);
    }

    /**
     * A case-insensitive substring test on the name; an empty filter keeps every user. Matches are
     * appended to the list passed in, which the base class supplies.
     */
    @Override
    protected void matchItem(ArrayList<FamilyUser> filtered, FamilyUser item, String filter) {
        String name = item.getName();
        if (name.toLowerCase().contains(filter.toLowerCase()))
            filtered.add(item);

    }

    public class FamilyUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout parentLayout;
        private TextView nameView;
        private TextView phoneView;
        private TextView initialView;
        private TextView assignView;
        private ImageView deleteView;
        private ImageView photoView;

        public FamilyUserViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            parentLayout = itemLayoutView.findViewById(R.id.llParent);
            nameView = itemLayoutView.findViewById(R.id.tvUserName);
            phoneView = itemLayoutView.findViewById(R.id.tvUserPhone);
            initialView = itemLayoutView.findViewById(R.id.tvContactInitial);
            photoView = itemLayoutView.findViewById(R.id.ivContactPhoto);
            assignView = itemLayoutView.findViewById(R.id.tvAssign);
            deleteView = itemLayoutView.findViewById(R.id.ivDelete);
            deleteView.setOnClickListener(this);
            assignView.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The NO_POSITION check skips clicks while the row is being removed or rebound. The
            // clicked view lets the listener tell the row, assign and delete apart.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                itemClickListener.onItemClick(view, getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}
