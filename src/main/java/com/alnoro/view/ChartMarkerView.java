/*
 * Chart marker that inflates a layout holding one value TextView and hands each refresh to an
 * optional listener, which fills in the marker content before the chart library lays it out.
 */
package com.alnoro.view;

import android.content.Context;
import android.widget.TextView;

import com.alnoro.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class ChartMarkerView extends MarkerView {

    private TextView valueView;
    private MarkerSelectionListener markerListener;

    public ChartMarkerView(Context context, MarkerSelectionListener listener) {
        super(context, R.layout.layout_marker_view);
        markerListener = listener;
        valueView = (TextView) findViewById(R.id.tvValue);
    }

    public TextView getValueView() {
        return valueView;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The listener runs before super so its text changes are in place when the base class
        // measures the view.
        if (markerListener != null) {
            markerListener.onMarkerRefresh(this, e, highlight);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centered
        // above the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public interface MarkerSelectionListener {
        void onMarkerRefresh(ChartMarkerView markerView, Entry e, Highlight highlight);
    }
}
