/*
 * Holds one list of items for a RecyclerView, along with an optional click listener that
 * subclasses can use, and calls notifyDataSetChanged after each change it makes to the list.
 */
package com.alnoro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alnoro.listener.ItemClickListener;

import java.util.ArrayList;

public abstract class BaseItemAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    protected Context context;
    protected ItemClickListener<T> listener;

    private ArrayList<T> items = new ArrayList<>();

    public BaseItemAdapter(Context context) {
        this.context = context;
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int position, T item) {
        // A position past the end is clamped, so with three items a position of 10 appends at
        // index 3; a negative position still throws.
        int insertPosition = position > items.size() ? items.size() : position;
        items.add(insertPosition, item);
        notifyDataSetChanged();
    }

    public void replaceItems(ArrayList<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, so changes made through it skip the notify calls.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    public T getItem(int position){
        if (position>=items.size())return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
