/*
 * Shows a paged list of wellness-activity products, where a null entry at the end stands for a
 * loading row, and lets the user add each product to or remove it from a cart held by
 * MyWellnessActivityMarketFragment. Adding runs through a chain of dialogs: a location choice when
 * there are several, a date picker limited to tomorrow onward, then a time picker. The time
 * picker's callback writes the start time, end time and location into the product, marks it
 * available and calls addToCart. Unticking clears those fields and calls removeFromCart.
 */
package com.alnoro.adapters;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoro.R;
import com.alnoro.api.response.WellnessActivityListResponse;
import com.alnoro.fragment.MyWellnessActivityMarketFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.ChoiceDialogs;
import com.alnoro.view.HalfHourTimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WellnessActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor keeps the list it is given, so addItems, setItems and the loading-row
     * methods change the caller's list too.
     */
    private ArrayList<WellnessActivityListResponse.Product> items = new ArrayList<>();
    private ItemClickListener<WellnessActivityListResponse.Product> itemClickListener;
    private MyWellnessActivityMarketFragment activity;

    public WellnessActivityAdapter(MyWellnessActivityMarketFragment activity, ArrayList<WellnessActivityListResponse.Product> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Announces only the new range: with 10 rows and 5 new products, notifyItemRangeInserted(10,
     * 5) redraws positions 10 to 14 only.
     */
    public void addItems(List<WellnessActivityListResponse.Product> items) {
        int oldSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(oldSize, items.size());
    }

    /**
     * getItemViewType turns the null entry into a loading row. Call removeLoadingItem before
     * adding the next page, or the null is left in the middle of the list.
     */
    public void addLoadingItem() {
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    public void setItems(List<WellnessActivityListResponse.Product> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a product row and type 1 a loading row; onCreateViewHolder picks the layout
        // from this value.
        return items.get(position) != null ? 0 : 1;
    }

    public void removeLoadingItem() {
        // Removes the last entry only if it is the null marker. After the removal items.size()
        // equals the old last index, so notifyItemRemoved names the removed row.
        if (getItemViewType(items.size() - 1) == 1) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_wellness_activity, parent, false);
            return new ProductHolderHeader(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductHolderHeader) {
            final ProductHolderHeader headerHolder = (ProductHolderHeader) holder;
            // The bound position is captured here; the touch listener and the dialog callbacks use
            // it to find the product in items.
            final WellnessActivityListResponse.Product product = items.get(position);

            if (!TextUtils.isEmpty(product.getImage())) {
                // Loads the image scaled and center-cropped to 1800 by 1000 pixels; with no image
                // URL nothing is loaded.
                com.squareup.picasso.Picasso.with(activity.getActivity())
                        .load(product.getImage())
                        .resize(1800, 1000).centerCrop()
                        .into(headerHolder.imageArticle);
            }

            if (!TextUtils.isEmpty(product.getName()))
                headerHolder.tvItemDesc.setText(product.getName());

            // The price shows only when both price and duration span are set, but the text is the
            // converted price kept as a string: symbol code "0x24" and "12.50" read "$12.50".
            if (!TextUtils.isEmpty(product.getPrice()) && !TextUtils.isEmpty(product.getDurationSpan())) {
                // currency symbol is built from its hex code point (the first two characters are a prefix)
                headerHolder.tvItemPriceDetail.setText(new StringBuilder()
                        .appendCodePoint(Integer.parseInt(product.getCurrency().getSymbolCode().substring(2), 16))
                        .toString().charAt(0) + product.getConvertedPrice());
            }

            // The check box follows isAvailable, which this adapter uses as the in-cart flag: when
            // ticked it shows the remove text, when unticked the add text.
            if (product.isAvailable()) {
                headerHolder.checkboxCart.setChecked(true);
                headerHolder.checkboxCart.setText(activity.getString(R.string.remove_from_cart));
            } else {
                headerHolder.checkboxCart.setChecked(false);
                headerHolder.checkboxCart.setText(activity.getString(R.string.add_to_cart));
            }

            // The order line needs both the start time and the location, and reads: the order
            // label, the location, then the start time.
            if ((!TextUtils.isEmpty(product.getExtraInfo()) && !TextUtils.isEmpty(product.getExtraNote()))) {
                headerHolder.tvItemOrder.setText(activity.getString(R.string.order) + " : " + product.getExtraNote() + " " + product.getExtraInfo());
                headerHolder.tvItemOrder.setVisibility(View.VISIBLE);
            } else {
                headerHolder.tvItemOrder.setVisibility(View.GONE);
            }

            // Acts on ACTION_UP only and returns true for every event, so the check box never
            // toggles by itself; its state and text change only below and in the time picker
            // callback.
            headerHolder.checkboxCart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // If the product is already in the cart, untick the box, clear the order
                        // fields and the order line, and have the fragment remove it.
                        if (headerHolder.checkboxCart.isChecked()) {
                            headerHolder.checkboxCart.setText(activity.getString(R.string.add_to_cart));
                            headerHolder.checkboxCart.setChecked(false);
                            items.get(position).setAvailable(false);
                            items.get(position).setExtraInfo(null);
                            items.get(position).setExtraDetail(null);
                            items.get(position).setExtraNote(null);
                            activity.removeFromCart(items.get(position));
                            headerHolder.tvItemOrder.setVisibility(View.GONE);
                        } else {
                            // With more than one location the user picks one first; otherwise the
                            // single location is used. Either way the box stays unticked until a
                            // time is set.
                            if (product.getLocation().size() > 1) {
                                ChoiceDialogs.showListDialog(activity.getActivity(), (ArrayList<String>) product.getLocation(), new ChoiceDialogs.ItemSelectListener() {
                                    @Override
                                    public void onItemSelected(String item) {
                                        showDatePicker(headerHolder.tvItemOrder, position, headerHolder.checkboxCart, item);
                                    }
                                });
                            } else {
                                showDatePicker(headerHolder.tvItemOrder, position, headerHolder.checkboxCart, product.getLocation().get(0));
                            }
                        }
                    }

                    return true;
                }
            });
        } else if (holder instanceof LoadingHolder) {
        }
    }

    private void showDatePicker(final TextView textView, final int position, final CheckBox checkBox, final String label) {
        // Tomorrow, one day after now, is both the date the picker opens on and the earliest date
        // it allows.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.add(Calendar.DAY_OF_YEAR, 1);
        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(textView.getContext(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The callback's month is 0-based, hence + 1. Month and day are not zero-padded,
                // which the yyyy-MM-dd pattern still accepts when parsed later.
                final String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                showTimePicker(date, textView, position, checkBox, label);
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.getDatePicker().setMinDate(newCalendar.getTime().getTime());
        datePickerDialog.show();
    }

    private void showTimePicker(final String dateString, final TextView textView, final int position, final CheckBox checkBox, final String label) {
        Calendar mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);

        HalfHourTimePickerDialog timePickerDialog = new HalfHourTimePickerDialog(textView.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        Date orderDate = null;
                        try {
                            // Hour and minute are joined without padding, so 9 and 0 give
                            // "9:0:00", which parses to 09:00:00; formatting it again yields the
                            // padded text that is shown and stored.
                            orderDate = simpleDateFormat.parse(dateString + " " + hourOfDay + ":" + minuteOfHour + ":00");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        textView.setText(label + " " + simpleDateFormat.format(orderDate));

                        items.get(position).setExtraInfo(simpleDateFormat.format(orderDate));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(orderDate);

                        // For a span of "days" in any case, the end time is the start plus the
                        // duration read as a float and truncated, so "7.0" adds 7 days; for any
                        // other span the end equals the start.
                        if (!TextUtils.isEmpty(items.get(position).getDurationSpan()) && items.get(position).getDurationSpan().equalsIgnoreCase("days")) {
                            calendar.add(Calendar.DAY_OF_YEAR, (int) Float.parseFloat(items.get(position).getDuration()));
                        }
                        // extraInfo holds the start time, extraDetail the end time and extraNote
                        // the chosen location; the product becomes available and reaches addToCart
                        // only once a time is picked.
                        items.get(position).setExtraDetail(simpleDateFormat.format(calendar.getTime()));
                        items.get(position).setExtraNote(label);
                        items.get(position).setAvailable(true);
                        activity.addToCart(items.get(position));
                        checkBox.setChecked(true);
                        checkBox.setText(activity.getString(R.string.remove_from_cart));

                        // The listener hears of the cart change with the check box as the view.
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(checkBox, items.get(position), position);
                    }
                }, hour, minute,
                false);

        timePickerDialog.show();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ProductHolderHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvItemDesc)
        TextView tvItemDesc;
        @BindView(R.id.tvItemPriceDetail)
        TextView tvItemPriceDetail;
        @BindView(R.id.tvItemOrder)
        TextView tvItemOrder;
        @BindView(R.id.imageArticle)
        ImageView imageArticle;
        @BindView(R.id.checkbox_cart)
        CheckBox checkboxCart;
        @BindView(R.id.relativeLayoutParent)
        LinearLayout relativeLayoutParent;

        ProductHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Taps on the parent layout go to the item listener; taps with no adapter position are
            // dropped.
            relativeLayoutParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }

    }

    public void setItemClickListener(ItemClickListener<WellnessActivityListResponse.Product> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
