/*
 * Fills a navigation menu RecyclerView from MenuItem2 entries, each row showing a title and an
 * icon. replaceItems swaps in a new set of entries and redraws them all. Tapping anywhere on a row
 * sends that row's entry and position to the listener. The adapter has no removal or lookup
 * helpers; the menu changes only through replaceItems.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.model.MenuItem2;

import java.util.ArrayList;

public class NavigationMenuAdapter extends RecyclerView.Adapter<NavigationMenuAdapter.MenuViewHolder> {
    private static final String TAG = "m";
    private Context context;
    private ItemClickListener<MenuItem2> listener;
    /**
     * Filled only by replaceItems, which copies elements in. The caller's list can change
     * afterwards without affecting the shown menu.
     */
    private ArrayList<MenuItem2> items = new ArrayList<>();

    public NavigationMenuAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener<MenuItem2> listener) {
        this.listener = listener;
    }

    public void replaceItems(ArrayList<MenuItem2> items) {
        this.items.clear();
        // Clearing first means each call sets the full menu; entries from an earlier call do not
        // remain.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_navigation_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        holder.title.setText(item.getTitle());
        // getIcon must supply a drawable resource id, since setImageResource takes one.
        holder.icon.setImageResource(item.getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView icon;

        public MenuViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivItemIcon);
            title = itemView.findViewById(R.id.tvItemTitle);

            // The whole row view is the click target, not a single child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // An item can lose its position when it is removed or while a layout is pending after
            // notifyDataSetChanged. Such taps are ignored so items.get never sees a stale index.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
