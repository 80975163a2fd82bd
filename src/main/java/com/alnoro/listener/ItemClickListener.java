/*
 * A click callback passing the tapped view, its typed item and position.
 */
package com.alnoro.listener;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
