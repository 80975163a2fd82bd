/*
 * Shows contacts in a RecyclerView. Each row has a name, the first phone number or else the first
 * email, a photo or initials, an optional add button and an optional checkbox. Two lists are kept:
 * allContacts holds every added contact, and displayedContacts holds the current filter result,
 * which every adapter position indexes. Photos are read on an IO thread and applied on the main
 * thread. Each holder keeps its pending load so that rebinding or detaching can cancel it and
 * reattaching can start it again. Checking a box sets the contact's primary flag, and a shared
 * listener caps how many may be set.
 */
package com.alnoro.adapters;

import io.reactivex.Observable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoro.R;
import com.alnoro.contact.ContactPhotoLoader;
import com.alnoro.contact.ModelContact;
import com.alnoro.listener.ItemClickListener;

import java.util.ArrayList;

public class ContactAdapter2 extends RecyclerView.Adapter<ContactAdapter2.ContactViewHolder> {
    private final static String TAG = "u";
    private Context context;
    private RecyclerView recyclerView;
    private ArrayList<ModelContact> allContacts = new ArrayList<>();
    private ArrayList<ModelContact> displayedContacts = new ArrayList<>();
    /**
     * Added to the live selection count when checkedListener enforces the cap.
     */
    private int preselectedCount = 0;
    private boolean showAdd;
    private ItemClickListener<ModelContact> itemClickListener;
    private boolean showCheckBox;
    /**
     * The running filter pass, kept so the next filterContacts call can dispose it before starting
     * over.
     */
    private io.reactivex.disposables.Disposable filterRequest;

    /**
     * One listener instance is shared by every row's checkbox; it finds its contact through the
     * position stored in the checkbox tag.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // At most 5 contacts may be selected; undo the check silently and warn
            if (getSelectedCount() + preselectedCount > 4 && isChecked) {
                // The count is taken before this contact is flagged. With preselectedCount 0, four
                // checked rows let a fifth through (4 > 4 is false), and five checked rows refuse
                // a sixth (5 > 4). The listener is removed around the revert so setChecked(false)
                // does not call back into this method.
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(false);
                compoundButton.setOnCheckedChangeListener(this);
                Toast.makeText(context, context.getString(R.string.you_can_t_add_more_than_5_contacts), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The tag is the position written by onBindViewHolder, so it indexes
                // displayedContacts.
                final Integer index = (Integer) compoundButton.getTag();
                if (index != null) {
                    ModelContact contact = displayedContacts.get(index);
                    contact.setPrimary(isChecked);
                    // Rebinds every row, which also resets each checkbox from its contact's
                    // primary flag.
                    notifyDataSetChanged();
                }
            }
        }
    };

    public ContactAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public void setItemClickListener(ItemClickListener<ModelContact> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends to both lists whatever filter is active, so new contacts appear even if they would
     * not match it; duplicates are kept.
     */
    public void addContacts(ArrayList<ModelContact> contacts) {
        allContacts.addAll(contacts);
        displayedContacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public ModelContact getContact(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position >= displayedContacts.size()) return null;
        return displayedContacts.get(position);
    }

    public void markFavorite(int position) {
        if (position >= displayedContacts.size()) return;
        ModelContact contact = displayedContacts.get(position);
        // The first entry of allContacts equal to the displayed contact is flagged too, so the
        // flag survives a later filterContacts call, which rebuilds the view from allContacts.
        for (ModelContact item : allContacts) {
            if (item.equals(contact)) {
                item.setFavorite(true);
                break;
            }
        }
        contact.setFavorite(true);
        // Rebinding hides the add button for this contact, since onBindViewHolder shows it only
        // for non-favorites.
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_contact, parent, false);
        return new ContactViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ModelContact contact = displayedContacts.get(position);
        // Disposing the earlier load first keeps a slow result for the contact this recycled
        // holder showed before from landing on this row.
        if (holder.photoRequest != null) holder.photoRequest.dispose();
        holder.photoRequest = loadPhoto(holder, contact);

        holder.nameView.setText(contact.getNickname());
        holder.phoneView.setVisibility(View.VISIBLE);
        // The second line falls back from the first phone to the first email, and is hidden when
        // the contact has neither.
        if (contact.getPhones() != null && contact.getPhones().size() > 0)
            holder.phoneView.setText(contact.getPhones().get(0).getValue());
        else if (contact.getEmails() != null && contact.getEmails().size() > 0)
            holder.phoneView.setText(contact.getEmails().get(0).getValue());
        else holder.phoneView.setVisibility(View.GONE);

        holder.checkBox.setTag(position);
        // The listener is detached while the stored state is applied, so binding runs neither
        // checkedListener's cap nor its notify.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(contact.isPrimary());
        holder.checkBox.setOnCheckedChangeListener(checkedListener);
        // With showAdd true, a favorite contact still gets no add button; only non-favorites show
        // it.
        holder.addView.setVisibility(showAdd && !contact.isFavorite() ? View.VISIBLE : View.GONE);
        holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewDetachedFromWindow(ContactViewHolder holder) {
        // Cancels the row's pending photo load; the super detach hook is called inside
        // cancelPhotoLoad.
        cancelPhotoLoad(holder);
    }

    @Override
    public void onViewAttachedToWindow(ContactViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // A null photoRequest here means the load was cancelled on detach, so it is restarted. The
        // position checks skip holders no longer bound to a valid row.
        if (holder.photoRequest == null && position != RecyclerView.NO_POSITION && position < displayedContacts.size()) {
            holder.photoRequest = loadPhoto(holder, displayedContacts.get(position));
        }
    }

    /**
     * Also invoked from onViewDetachedFromWindow. Nulling the field marks the holder as needing a
     * reload when it is attached again.
     */
    public void cancelPhotoLoad(ContactViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null) {
            io.reactivex.disposables.Disposable photoRequest = holder.photoRequest;
            if (photoRequest != null) photoRequest.dispose();
            holder.photoRequest = null;
        }
    }

    /**
     * Fetches photo bytes keyed by the contact's getOrganization value on the IO scheduler and
     * handles the result on the main thread. Bytes that decode to a bitmap replace the initials.
     * Empty or undecodable bytes and any error fall back to showInitials. The returned Disposable
     * is what the holder stores to cancel the load.
     */
    private io.reactivex.disposables.Disposable loadPhoto(ContactViewHolder holder, ModelContact contact) {
        return ContactPhotoLoader.loadPhotoBytes(context, contact.getOrganization())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<byte[]>() {
                    @Override
                    public void accept(byte bytes[]) throws Exception {
                        if (bytes != null && bytes.length > 0) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap != null) {
                                holder.initialView.setVisibility(View.GONE);
                                holder.photoView.setImageBitmap(bitmap);
                            } else showInitials(holder, contact);
                        } else showInitials(holder, contact);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showInitials(holder, contact);
                    }
                });
    }

    /**
     * Clears any bitmap and shows uppercased initials over a gray circle. These are the first
     * letters of the first two space-separated words, or the first letter alone otherwise, so "ann
     * lee" gives "AL" and "ann" gives "A". With an empty nickname the initials text is left
     * unchanged.
     */
    private void showInitials(ContactViewHolder holder, ModelContact contact) {
        holder.photoView.setImageBitmap(null);
        holder.photoView.setBackgroundResource(R.drawable.drawable_circle_gray);
        holder.initialView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(contact.getNickname())) {
            String initials = "";
            contact.getNickname().contains(" ");
            String[] nameParts = contact.getNickname().split(" ");
            // "ann  lee" with two spaces splits into "ann", "", "lee", so the empty second part
            // drops it to the single letter "A".
            if (nameParts.length > 1 && nameParts[0].length() > 0 && nameParts[1].length() > 0)
                initials = String.valueOf(nameParts[0].charAt(0)) + String.valueOf(nameParts[1].charAt(0));
            else if (contact.getNickname().length() > 0)
                initials = contact.getNickname().substring(0, 1);
            holder.initialView.setText(initials.toUpperCase());
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the rows of the current filter result.
        return displayedContacts.size();
    }

    // Refills the displayed list with the contacts whose name contains the filter
    public void filterContacts(final String filter) {
        // Disposing the previous pass stops its late results from being appended to the list
        // rebuilt here. Clearing and notifying first empties the view at once.
        if (filterRequest != null) filterRequest.dispose();
        displayedContacts.clear();
        notifyDataSetChanged();
        filterRequest = Observable.fromIterable(allContacts)
                .filter(new io.reactivex.functions.Predicate<ModelContact>() {
                    @Override
                    public boolean test(ModelContact modelContact) throws Exception {
                        String name = modelContact.getNickname();
                        // A case-insensitive substring match; an empty filter matches every
                        // contact, since every string contains "".
                        return name.toLowerCase().contains(filter.toLowerCase());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ModelContact>() {
                    @Override
                    public void accept(ModelContact filtered) throws Exception {
                        // Each match arrives on the main thread and is appended at the end, so
                        // notifyItemInserted(index) reports exactly the slot just filled.
                        int index = displayedContacts.size();
                        displayedContacts.add(filtered);
                        notifyItemInserted(index);
                    }
                });
    }

    /**
     * Counts primary flags over displayedContacts only, so contacts hidden by the current filter
     * are not included.
     */
    public int getSelectedCount() {
        int count = 0;
        for (ModelContact contact : displayedContacts) {
            if (contact.isPrimary()) count++;
        }
        return count;
    }

    /**
     * Holds one row's views and its pending photo load; row and add-button clicks come back here.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView phoneView;
        private TextView initialView;
        private TextView addView;
        private CheckBox checkBox;
        private ImageView photoView;
        private LinearLayout parentLayout;
        /**
         * Null when no load is pending, which onViewAttachedToWindow reads as a request to reload.
         */
        private io.reactivex.disposables.Disposable photoRequest;

        public ContactViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            parentLayout = itemLayoutView.findViewById(R.id.llParent);
            nameView = itemLayoutView.findViewById(R.id.tvMemberName);
            addView = itemLayoutView.findViewById(R.id.tvAdd);
            phoneView = itemLayoutView.findViewById(R.id.tvPhoneNo);
            initialView = itemLayoutView.findViewById(R.id.tvContactInitial);
            checkBox = itemLayoutView.findViewById(R.id.chkSelect);
            photoView = itemLayoutView.findViewById(R.id.ivContactPhoto);
            parentLayout.setOnClickListener(this);
            addView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The row and the add button report the same contact and position; the listener tells
            // them apart by the view's id.
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, displayedContacts.get(getAdapterPosition()), getAdapterPosition());
            // A row tap also toggles the checkbox when it is shown, which runs checkedListener and
            // so the five-contact cap.
            if (view.getId() == R.id.llParent && showCheckBox)
                checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
