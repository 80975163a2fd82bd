/*
 * Lists doctors with name, initials, a contact line and add, delete or pending controls that
 * depend on state, and narrows the list by a name search. allDoctors holds the full set and
 * shownDoctors holds what is displayed. setDoctors and clearDoctors reset both lists. filter
 * rebuilds shownDoctors from a snapshot of allDoctors on a background thread and applies the
 * result on the UI thread. selectMode, set by the caller, switches rows between picking (add
 * button) and managing (delete button). Clicks on add, delete and the row all go to one listener.
 */
package com.alnoro.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.api.response.doctor.Doctor;
import com.alnoro.listener.ItemClickListener;

import java.util.ArrayList;

/**
 * This class will populate doctors, the shown list can be filtered by a search term contained in the doctor name.
 */
public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder> {
    private static final String TAG = "f";
    private Context context;

    /**
     * Full, unfiltered set; filter always reads from here, so it shows nothing until setDoctors
     * has filled this list.
     */
    private ArrayList<Doctor> allDoctors = new ArrayList<>();
    /**
     * Backing list for the rows; bound positions index into this list, not into allDoctors.
     */
    private ArrayList<Doctor> shownDoctors;

    private ItemClickListener<Doctor> listener;

    private RecyclerView recyclerView;
    private boolean selectMode;
    /**
     * Each filter call increments this, which lets the UI-thread step tell whether its result is
     * still the latest.
     */
    private int filterGeneration;

    public DoctorAdapter(Context context) {
        this.context = context;
        shownDoctors = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setListener(ItemClickListener<Doctor> listener) {
        this.listener = listener;
    }

    /**
     * Both lists receive the same elements, so after this call the rows are unfiltered even if a
     * search was active.
     */
    public void setDoctors(ArrayList<Doctor> doctors) {
        this.allDoctors.clear();
        allDoctors.addAll(doctors);
        this.shownDoctors.clear();
        shownDoctors.addAll(doctors);
        notifyDataSetChanged();
    }

    public void clearDoctors() {
        this.allDoctors.clear();
        this.shownDoctors.clear();
        notifyDataSetChanged();
    }

    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_doctor, parent, false);
        return new DoctorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DoctorViewHolder holder, int position) {
        Doctor doctor = shownDoctors.get(position);
        if (!TextUtils.isEmpty(doctor.getName())) {
            String initial = "";
            holder.nameText.setText(doctor.getName());
            if (doctor.getName().contains(" ")) {
            }
            // Initials are the first letters of the first two space-separated words, or else the
            // first character. For example "ann lee" gives "AL" and "Madonna" gives "M". "Ann
            // Lee" with two spaces splits into "Ann", "" and "Lee", and the empty second word
            // makes it fall back to "A".
            String[] nameList = doctor.getName().split(" ");
            if (nameList.length > 1 && nameList[0].length() > 0 && nameList[1].length() > 0) {
                initial = String.valueOf(nameList[0].charAt(0)) + String.valueOf(nameList[1].charAt(0));
            } else if (doctor.getName().length() > 0) {
                initial = doctor.getName().substring(0, 1);
            }
            holder.initialText.setText(initial.toUpperCase());
        }

        // The mobile number is preferred; the email is shown only when the number is empty or
        // null.
        holder.emailText.setText(TextUtils.isEmpty(doctor.getMobileNumber()) ? doctor.getEmail() : doctor.getMobileNumber());
        // In select mode, status "1" or "2" hides the add button. Only "1" shows the pending
        // label, and only outside select mode. The delete button shows exactly when select mode is
        // off.
        boolean isPending = doctor.getStatus().equals("1") || doctor.getStatus().equals("2");
        holder.addButton.setVisibility(selectMode && !isPending ? View.VISIBLE : View.GONE);
        holder.deleteButton.setVisibility((selectMode) ? View.GONE : View.VISIBLE);
        holder.pendingText.setVisibility(selectMode || !doctor.getStatus().equals("1") ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return shownDoctors.size();
    }

    /**
     * Sets status "1" on the shown entry and on the first equal entry in allDoctors, so the change
     * survives a later filter even if the two lists hold distinct but equal objects. Positions at
     * or past the shown size are ignored.
     */
    public void markPending(int position) {
        if (position >= shownDoctors.size()) return;
        Doctor doctor = shownDoctors.get(position);
        for (Doctor doctor1 : allDoctors) {
            if (doctor1.equals(doctor)) {
                doctor1.setStatus("1");
                break;
            }
        }
        doctor.setStatus("1");
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy; changes made through it do not notify the adapter.
     */
    public ArrayList<Doctor> getShownDoctors() {
        return shownDoctors;
    }

    /**
     * Returns null for a position past the end instead of throwing.
     */
    public Doctor getDoctor(int position) {
        if (position >= shownDoctors.size()) return null;
        return shownDoctors.get(position);
    }

    /**
     * Removes the doctor from the shown list only, leaving allDoctors untouched, and redraws only
     * when something was actually removed.
     */
    public void removeDoctor(Doctor doctor) {
        if (this.shownDoctors.remove(doctor)) {
            notifyDataSetChanged();
        }
    }

    public void filter(final String query) {
        // The snapshot is taken on the calling thread so the worker thread never iterates
        // allDoctors itself.
        final ArrayList<Doctor> source = new ArrayList<>(allDoctors);
        final int generation = ++filterGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Doctor> filtered = new ArrayList<>();
                // A null or empty query keeps every doctor; otherwise the test is a
                // case-insensitive substring match on the name, so "Lee" matches "ann lee".
                if (TextUtils.isEmpty(query)) {
                    filtered.addAll(source);
                } else {
                    for (Doctor doctor : source) {
                        if (doctor.getName().toLowerCase().contains(query.toLowerCase())) {
                            filtered.add(doctor);
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result of an older call is dropped, because a later filter call has
                        // already moved filterGeneration on. The constructor's context must be an
                        // Activity for the hand-off to the UI thread.
                        if (generation != filterGeneration) return;
                        shownDoctors.clear();
                        shownDoctors.addAll(filtered);
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    public class DoctorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText, emailText, addButton, pendingText, initialText;
        private ImageView deleteButton;
        private LinearLayout parentLayout;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.llParent);
            nameText = (TextView) itemView.findViewById(R.id.tvDoctorName);
            emailText = (TextView) itemView.findViewById(R.id.tvDoctorEmail);
            initialText = (TextView) itemView.findViewById(R.id.tvContactInitial);
            addButton = (TextView) itemView.findViewById(R.id.tvAdd);
            pendingText = (TextView) itemView.findViewById(R.id.tvPending);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDelete);
            addButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Skips clicks while the holder has no adapter position. The listener tells add,
            // delete and row clicks apart by the view it receives.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, shownDoctors.get(position), position);
            }
        }
    }
}
