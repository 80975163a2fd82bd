/*
 * Lists contacts in a RecyclerView, with an optional check box for picking them, an optional add
 * button, and a photo or initials on each row. All contacts live in one list, while the rows show
 * a second, visible list that filterContacts rebuilds match by match from a background scheduler.
 * Checking a box sets the contact's primary flag, capped so that checked contacts plus the
 * preselected count never go past five. Each holder keeps a Disposable for its photo load; it is
 * disposed when the row is rebound or leaves the window, and restarted when the row comes back.
 */
package com.alnoro.adapters;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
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

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    private static final String TAG = "d";
    private Context context;
    private ItemClickListener<ModelContact> listener;

    /**
     * Source for filtering and for the selected-contact queries; the visible list holds the same
     * objects, so a flag changed through one is seen in the other.
     */
    private ArrayList<ModelContact> allContacts = new ArrayList<>();
    private ArrayList<ModelContact> visibleContacts = new ArrayList<>();
    /**
     * Contacts chosen elsewhere that count toward the limit of five.
     */
    private int preselectedCount = 0;
    private boolean checkable;
    private boolean showAdd;

    private RecyclerView recyclerView;

    /**
     * The running filter subscription, disposed when a new filter starts so that matches from an
     * old query stop arriving.
     */
    private Disposable filterTask;

    public ContactAdapter(Context context) {
        this.context = context;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public void setPreselectedCount(int preselectedCount) {
        this.preselectedCount = preselectedCount;
    }

    public void setListener(ItemClickListener<ModelContact> listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void addContacts(ArrayList<ModelContact> contacts) {
        this.allContacts.addAll(contacts);
        visibleContacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public ModelContact getContact(int position) {
        if (position >= visibleContacts.size()) return null;
        return visibleContacts.get(position);
    }

    public void selectContact(int position) {
        if (position >= visibleContacts.size()) return;
        ModelContact contact = visibleContacts.get(position);
        // Marks the first contact in the full list that equals the visible one; with equal
        // duplicates, only the first of them is marked.
        for (ModelContact c : allContacts) {
            if (c.equals(contact)) {
                c.setFavorite(true);
                break;
            }
        }
        contact.setFavorite(true);
        notifyDataSetChanged();
    }

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            int count = countSelected();
            // count does not yet include this box, because setPrimary runs below; with
            // preselectedCount 1 and four already checked, 4 + 1 > 4 rejects the new check and the
            // total stays at five. Unchecking is never blocked.
            if (count + preselectedCount > 4 && b) {
                // The listener is detached while the box is reset, so this setChecked call does
                // not re-enter onCheckedChanged.
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(false);
                compoundButton.setOnCheckedChangeListener(this);
                Toast.makeText(context, context.getString(R.string.you_can_t_add_more_than_5_contacts), Toast.LENGTH_SHORT).show();
                return;
            }
            if (compoundButton.getTag() != null) {
                // The tag is the position set at bind time, and it indexes the visible list.
                int position = (int) compoundButton.getTag();
                visibleContacts.get(position).setPrimary(b);
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        bindContact(holder,position);
    }

    @Override
    public void onViewDetachedFromWindow(ContactHolder holder) {
        // detachHolder also calls the superclass method, so nothing more is needed here.
        detachHolder(holder);
    }

    @Override
    public void onViewAttachedToWindow(ContactHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // A photo load is restarted only when its Disposable reports disposed, as it does after
        // detachHolder, and the holder still maps to a visible contact.
        if (holder.loadingTask != null && holder.loadingTask.isDisposed()
                && position != RecyclerView.NO_POSITION && position < visibleContacts.size()) {
            holder.loadingTask = loadPhoto(holder, visibleContacts.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return visibleContacts.size();
    }


    public ContactHolder createContactHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_contact, parent, false);
        ContactHolder holder = new ContactHolder(view);
        return holder;
    }

    public void bindContact(final ContactHolder holder, int position) {
        ModelContact contact = visibleContacts.get(position);

        // Cancels the reused holder's earlier photo load, so a late result for another contact
        // does not land in this row.
        if (holder.loadingTask != null) holder.loadingTask.dispose();
        holder.loadingTask = loadPhoto(holder, contact);

        holder.nameView.setText(contact.getNickname());
        holder.phoneView.setVisibility(View.VISIBLE);
        // Prefers the first phone number, then the first email, and hides the line when the
        // contact has neither.
        if (contact.getPhones() != null && contact.getPhones().size() > 0) {
            holder.phoneView.setText(contact.getPhones().get(0).getValue());
        } else if (contact.getEmails() != null && contact.getEmails().size() > 0) {
            holder.phoneView.setText(contact.getEmails().get(0).getValue());
        } else {
            holder.phoneView.setVisibility(View.GONE);
        }

        // The tag lets the shared checkChangeListener find this row's position.
        holder.checkBox.setTag(position);
        // Detaching the listener first stops setChecked from running the limit check and
        // setPrimary for a value that is only being displayed.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(contact.isPrimary());
        holder.checkBox.setOnCheckedChangeListener(checkChangeListener);

        // The add button shows only when it is enabled and the contact is not yet a favorite, so
        // selectContact hides it on the next bind.
        holder.addView.setVisibility(showAdd && !contact.isFavorite() ? View.VISIBLE : View.GONE);

        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
    }

    public void detachHolder(ContactHolder holder) {
        // Calls the superclass here because onViewDetachedFromWindow delegates to this method.
        super.onViewDetachedFromWindow(holder);
        if (holder != null) {
            Disposable task = holder.loadingTask;
            if (task != null) task.dispose();
        }
    }

    public class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout parentLayout;
        private TextView nameView;
        private TextView addView;
        private TextView phoneView;
        private TextView initialsView;
        private CheckBox checkBox;
        private ImageView photoView;

        private Disposable loadingTask;

        public ContactHolder(View itemView) {
            super(itemView);

            parentLayout = (LinearLayout) itemView.findViewById(R.id.llParent);
            nameView = (TextView) itemView.findViewById(R.id.tvMemberName);
            addView = (TextView) itemView.findViewById(R.id.tvAdd);
            phoneView = (TextView) itemView.findViewById(R.id.tvPhoneNo);
            initialsView = (TextView) itemView.findViewById(R.id.tvContactInitial);
            checkBox = (CheckBox) itemView.findViewById(R.id.chkSelect);
            photoView = (ImageView) itemView.findViewById(R.id.ivContactPhoto);


            parentLayout.setOnClickListener(this);
            addView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, visibleContacts.get(position), position);
            }

            // A tap on the row body toggles the box, which runs checkChangeListener and its limit;
            // a tap on the add view only reaches the listener.
            if (view.getId() == R.id.llParent && checkable) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }

    private Disposable loadPhoto(final ContactHolder holder, final ModelContact contact) {
        // Reads the photo bytes keyed by the contact's organization value on the io scheduler, and
        // handles them on the main thread.
        return ContactPhotoLoader.loadPhotoBytes(context, contact.getOrganization())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        // Null or empty bytes, bytes that do not decode to a bitmap, and any load
                        // error all fall back to initials.
                        if (bytes != null && bytes.length > 0) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap != null) {
                                holder.initialsView.setVisibility(View.GONE);
                                holder.photoView.setImageBitmap(bitmap);
                            } else showInitials(holder, contact);
                        } else showInitials(holder, contact);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showInitials(holder, contact);
                    }
                });
    }

    private void showInitials(ContactHolder holder, ModelContact contact) {
        holder.photoView.setImageBitmap(null);
        holder.photoView.setBackgroundResource(R.drawable.drawable_circle_gray);
        holder.initialsView.setVisibility(View.VISIBLE);

        // An empty or null nickname leaves the initials text as it was.
        if (!TextUtils.isEmpty(contact.getNickname())) {
            String initials = "";
            boolean multipleNames = contact.getNickname().contains(" ");
            String[] names = contact.getNickname().split(" ");
            // "Ann Lee" gives "AL"; "Bob", and names whose second part is empty such as "Ann  Lee"
            // with two spaces, give only their first character, upper-cased.
            if (names.length > 1 && names[0].length() > 0 && names[1].length() > 0) {
                initials = String.valueOf(names[0].charAt(0)) + String.valueOf(names[1].charAt(0));
            } else if (contact.getNickname().length() > 0) {
                initials = contact.getNickname().substring(0, 1);
            }
            holder.initialsView.setText(initials.toUpperCase());
        }
    }

    public void filterContacts(final String query) {
        if (filterTask != null) filterTask.dispose();
        // The visible list is emptied at once, then refilled one match at a time as results
        // arrive.
        visibleContacts.clear();
        notifyDataSetChanged();

        filterTask = Observable.fromIterable(allContacts).filter(new Predicate<ModelContact>() {
            @Override
            public boolean test(ModelContact contact) throws Exception {
                // A case-insensitive substring match on the nickname; an empty query matches every
                // contact.
                return contact.getNickname().toLowerCase().contains(query.toLowerCase());
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModelContact>() {
                    @Override
                    public void accept(ModelContact contact) throws Exception {
                        // Each match is appended at the end with its own insert notification, so
                        // matches keep the order of the full list.
                        int position = visibleContacts.size();
                        visibleContacts.add(contact);
                        notifyItemInserted(position);
                    }
                });
    }

    /**
     * Looks at every contact, so checked contacts hidden by a filter are returned too.
     */
    public ArrayList<ModelContact> getSelectedContacts() {
        ArrayList<ModelContact> selected = new ArrayList<>();
        for (ModelContact contact : allContacts) {
            if (contact.isPrimary()) {
                selected.add(contact);
            }
        }
        return selected;
    }

    /**
     * Counts checked contacts among all contacts, hidden ones too; the five-contact limit uses
     * this.
     */
    public int countSelected() {
        int result = 0;
        for (ModelContact contact : allContacts) {
            if (contact.isPrimary()) {
                result++;
            }
        }
        return result;
    }
}
