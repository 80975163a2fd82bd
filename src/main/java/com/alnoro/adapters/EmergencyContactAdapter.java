/*
 * Shows emergency contacts with name, phone number and initials, and keeps the list in step with
 * edits made elsewhere. setContacts replaces the list and removeContact drops one entry.
 * updateContact copies a new name, number and email onto the stored entry with the same id. Each
 * change redraws all rows. The edit and delete icons report to one listener together with the
 * contact and its position.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.api.response.EmergencyContacts;
import com.alnoro.listener.ItemClickListener;

import java.util.ArrayList;

/**
 * This class will populate the emergency contacts.
 */
public class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.EmergencyContactViewHolder> {
    private static final String TAG = "j";
    private Context context;

    /**
     * The adapter owns this list, and getContacts hands out this same instance.
     */
    private ArrayList<EmergencyContacts> items = new ArrayList<>();

    private ItemClickListener<EmergencyContacts> listener;

    public EmergencyContactAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<EmergencyContacts> listener) {
        this.listener = listener;
    }

    public void setContacts(ArrayList<EmergencyContacts> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * List.remove drops the first element equal to the argument by equals; nothing is redrawn when
     * none matches.
     */
    public void removeContact(EmergencyContacts emergencyContacts) {
        if (items.remove(emergencyContacts)) {
            notifyDataSetChanged();
        }
    }

    /**
     * A linear search finds the first entry with a matching id, and an unmatched id changes
     * nothing. Only name, number and email are copied, so other fields of the stored entry keep
     * their values.
     */
    public void updateContact(EmergencyContacts contact) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == contact.getId()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            EmergencyContacts value = items.get(position);
            value.setName(contact.getName());
            value.setContactNumber(contact.getContactNumber());
            value.setEmail(contact.getEmail());
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<EmergencyContacts> getContacts() {
        return this.items;
    }

    @Override
    public EmergencyContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_emergency_contact, parent, false);
        return new EmergencyContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EmergencyContactViewHolder holder, int position) {
        EmergencyContacts emergencyContact = items.get(position);
        holder.nameText.setText(emergencyContact.getName());
        holder.phoneText.setText(emergencyContact.getContactNumber());
        bindInitials(holder, emergencyContact);
    }

    private void bindInitials(EmergencyContactViewHolder holder, EmergencyContacts doctor) {
        // Photo, background and initials are reset first because holders are recycled; without
        // this a row could keep the previous contact's picture or letters.
        holder.photoView.setImageBitmap(null);
        holder.photoView.setBackgroundResource(R.drawable.drawable_circle_gray);
        holder.initialText.setVisibility(View.VISIBLE);
        holder.initialText.setText("");
        // An empty or null name leaves the initials blank.
        if (TextUtils.isEmpty(doctor.getName())) return;
        String initial = "";
        if (doctor.getName().contains(" ")) {
        }
        // For example "john smith" gives "JS" and "Maria" gives "M"; an empty second word, as with
        // a double space, falls back to the first letter alone.
        String[] nameList = doctor.getName().split(" ");
        if (nameList.length > 1 && nameList[0].length() > 0 && nameList[1].length() > 0) {
            initial = String.valueOf(nameList[0].charAt(0)) + String.valueOf(nameList[1].charAt(0));
        } else if (doctor.getName().length() > 0) {
            initial = doctor.getName().substring(0, 1);
        }
        holder.initialText.setText(initial.toUpperCase());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EmergencyContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText, phoneText;
        private ImageView editButton, deleteButton;
        private ImageView photoView;
        private TextView initialText;

        public EmergencyContactViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvMemberName);
            phoneText = (TextView) itemView.findViewById(R.id.tvPhoneNo);
            editButton = (ImageView) itemView.findViewById(R.id.ivEdit);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDelete);
            photoView = (ImageView) itemView.findViewById(R.id.ivContactPhoto);
            initialText = (TextView) itemView.findViewById(R.id.tvContactInitial);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Holders without an adapter position are ignored. The listener tells edit from delete
            // by the view it receives.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, items.get(position), position);
            }
        }
    }
}
