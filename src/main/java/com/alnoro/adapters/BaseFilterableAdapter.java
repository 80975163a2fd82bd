/*
 * Keeps a full item list and a filtered view of it for a RecyclerView, and the filtered list is
 * the one that is counted and shown. setItems and clearItems reset both lists together, while
 * removeItem drops an item only if it is currently visible. Filtering runs off the main thread,
 * through either filterInBackground or the platform Filter from getFilter. Each asks the
 * subclass's matchItem which items to keep, then puts the result into the filtered list on the UI
 * thread and refreshes the whole list.
 */
package com.alnoro.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public abstract class BaseFilterableAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> implements Filterable {

    private Context context;

    /**
     * Every item that was set; filters always scan this list, never the filtered one.
     */
    private ArrayList<T> allItems = new ArrayList<>();
    /**
     * Backs getItemCount and getItem; a filter result can replace this list object instead of
     * refilling it.
     */
    private ArrayList<T> filteredItems = new ArrayList<>();

    private RecyclerView recyclerView;

    public BaseFilterableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that publishing a filter result can clear the attached view's recycled pool.
        this.recyclerView = recyclerView;
    }

    public void setItems(ArrayList<T> items) {
        allItems.clear();
        allItems.addAll(items);

        filteredItems.clear();
        filteredItems.addAll(items);

        notifyDataSetChanged();
    }

    public void clearItems() {
        allItems.clear();
        filteredItems.clear();
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // The item leaves the full list only when it was visible, so an item hidden by the current
        // filter stays in both lists.
        if (filteredItems.remove(item)) {
            allItems.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so callers see later filter changes, and their edits reach the
     * adapter without a notify call.
     */
    public ArrayList<T> getFilteredItems() {
        return filteredItems;
    }

    public T getItem(int position) {
        // A position past the end gives null instead of throwing; a negative position still throws
        // from ArrayList.
        if (position >= filteredItems.size()) return null;
        return filteredItems.get(position);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public void filterInBackground(final String filterStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<T> temp = new ArrayList<>();
                if (TextUtils.isEmpty(filterStr)) {
                    temp.addAll(allItems);
                } else {
                    for (T item : allItems) {
                        matchItem(temp, item, filterStr);
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyFilteredItems(TextUtils.isEmpty(filterStr), temp);
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<T> temp = new ArrayList<>();
                if (TextUtils.isEmpty(charSequence)) {
                    temp.addAll(allItems);
                } else {
                    for (T item : allItems) {
                        matchItem(temp, item, charSequence.toString());
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = temp;
                filterResults.count = temp.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                final boolean showAll = TextUtils.isEmpty(charSequence);
                @SuppressWarnings("unchecked")
                final ArrayList<T> result = (ArrayList<T>) filterResults.values;
                // publishResults is called on the main thread, so this Handler posts there, and
                // the result is applied 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyFilteredItems(showAll, result);
                        if (recyclerView != null) {
                            // Clearing the pool makes the view create fresh holders for the new
                            // result instead of reusing old ones.
                            recyclerView.getRecycledViewPool().clear();
                        }
                        notifyDataSetChanged();
                    }
                }, 100);
            }
        };
    }

    private void applyFilteredItems(boolean showAll, ArrayList<T> result) {
        // An empty query copies the result into the existing list; a non-empty one adopts the
        // result list object itself.
        if (showAll) {
            filteredItems.clear();
            filteredItems.addAll(result);
        } else {
            filteredItems = result;
        }
    }

    /**
     * Called for each item of the full list, in order, when the query is non-empty; whatever an
     * implementation adds to temp is exactly what becomes visible.
     */
    protected abstract void matchItem(ArrayList<T> temp, T item, String filterStr);
}
