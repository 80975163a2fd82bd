/*
 * Displays the details of one wellness activity that may come from three differently shaped
 * sources: a catalog product, a cart entry or an order line. Each newInstance overload stores its
 * object under the same argument key. onCreate sorts it back into one of three fields by its
 * runtime type, and onViewCreated fills the shared layout from whichever field is set. Closing the
 * dialog by any route runs onDismiss, which tells the base class's listener, if one is set, that
 * the dialog has ended.
 */
package com.alnoro.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.response.CartListResponse;
import com.alnoro.api.response.OrderDetailResponse;
import com.alnoro.api.response.WellnessActivityListResponse;
import com.alnoro.base.BaseDialogFragment;
import com.alnoro.view.CustomTextView;

public class DialogFragmentWellnessItemDetail extends BaseDialogFragment {

    private static final String TAG = "DialogFragmentWellnessItemDetail";

    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.tvAddress)
    CustomTextView tvAddress;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvCategoryName)
    TextView tvCategoryName;
    @BindView(R.id.tvSupplierCityName)
    TextView tvSupplierCityName;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvMaxParticipants)
    TextView tvMaxParticipants;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.imageArticle)
    ImageView imageArticle;

    /**
     * At most one of these three is set per instance, and onViewCreated checks them in this order.
     */
    private WellnessActivityListResponse.Product product;
    private CartListResponse.Product cartProduct;
    private OrderDetailResponse.Datum orderDatum;

    /**
     * All three overloads share the key EXTRA_DATA, so the stored object's own type is the only
     * record of which source was used.
     */
    public static DialogFragmentWellnessItemDetail newInstance(WellnessActivityListResponse.Product product) {
        DialogFragmentWellnessItemDetail dialogFragmentWellnessItemDetail = new DialogFragmentWellnessItemDetail();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_DATA", product);
        dialogFragmentWellnessItemDetail.setArguments(bundle);
        return dialogFragmentWellnessItemDetail;
    }

    public static DialogFragmentWellnessItemDetail newInstance(CartListResponse.Product cartProduct) {
        DialogFragmentWellnessItemDetail dialogFragmentWellnessItemDetail = new DialogFragmentWellnessItemDetail();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_DATA", cartProduct);
        dialogFragmentWellnessItemDetail.setArguments(bundle);
        return dialogFragmentWellnessItemDetail;
    }

    public static DialogFragmentWellnessItemDetail newInstance(OrderDetailResponse.Datum orderDatum) {
        DialogFragmentWellnessItemDetail dialogFragmentWellnessItemDetail = new DialogFragmentWellnessItemDetail();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_DATA", orderDatum);
        dialogFragmentWellnessItemDetail.setArguments(bundle);
        return dialogFragmentWellnessItemDetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Parcelable parcelable = getArguments().getParcelable("EXTRA_DATA");
            // Catalog and cart types are matched by type. Any other value, including a missing
            // entry, falls to the last branch and is cast to an order line; a missing entry leaves
            // all three fields null.
            if (parcelable instanceof WellnessActivityListResponse.Product) {
                product = (WellnessActivityListResponse.Product) parcelable;
            } else if (parcelable instanceof CartListResponse.Product) {
                cartProduct = (CartListResponse.Product) parcelable;
            } else {
                orderDatum = (OrderDetailResponse.Datum) parcelable;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wellness_activity_item_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three branches mirror each other but read different getters. Category comes from
        // getCategoryId here and from getCategory elsewhere.
        if (product != null) {
            // The address row is hidden for catalog and cart items and shown only for order lines,
            // the one source read for an address.
            llAddress.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.getImage())) {
                // Picasso scales the image to 1800 by 1000 pixels, and centerCrop trims whatever
                // overflows that 9:5 box; with no image URL the view keeps what the layout gives
                // it.
                Picasso.with(getActivity()).load(product.getImage()).resize(1800, 1000).centerCrop().into(imageArticle);
            }
            // Each text view is set only when its value is non-empty, so a blank value leaves the
            // layout's own text in place instead of clearing it.
            if (!TextUtils.isEmpty(product.getName())) tvName.setText(product.getName());
            // Only catalog products also need a duration span before a price shows. The check
            // reads getPrice, but the figure shown comes from getConvertedPrice. With symbol code
            // "U+20AC" and converted price "149.99", substring(2) leaves "20AC", hex 8364 gives
            // the euro sign, and the int cast drops the fraction, giving "€149".
            if (!TextUtils.isEmpty(product.getPrice()) && !TextUtils.isEmpty(product.getDurationSpan())) {
                // currency symbol from its hex code point, followed by the whole-number price
                tvPrice.setText(new StringBuilder().appendCodePoint(Integer.parseInt(product.getCurrency().getSymbolCode().substring(2), 16)).toString().charAt(0) + "" + (int) Double.parseDouble(product.getConvertedPrice()));
            }
            if (!TextUtils.isEmpty(product.getCategoryId())) tvCategoryName.setText(product.getCategoryId());
            if (!TextUtils.isEmpty(product.getSupplierCity()))
                tvSupplierCityName.setText(product.getSupplierCity());
            if (!TextUtils.isEmpty(product.getDetail())) tvDetail.setText(product.getDetail());
            if (!TextUtils.isEmpty(product.getMaxParticipants()))
                tvMaxParticipants.setText(product.getMaxParticipants());
            // The list is joined with a comma and a space, so ["Oslo", "Bergen"] becomes "Oslo,
            // Bergen". While the running string is still empty no separator is added, so leading
            // empty entries vanish; a list of only empty entries leaves the view untouched.
            if (product.getLocation() != null && product.getLocation().size() > 0) {
                String location = "";
                for (String loc : product.getLocation()) {
                    if (TextUtils.isEmpty(location)) {
                        location = location.concat(loc);
                    } else {
                        location = location.concat(", " + loc);
                    }
                }
                if (!TextUtils.isEmpty(location)) {
                    tvLocation.setText(location);
                }
            }
        } else if (cartProduct != null) {
            llAddress.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(cartProduct.getImage())) {
                Picasso.with(getActivity()).load(cartProduct.getImage()).resize(1800, 1000).centerCrop().into(imageArticle);
            }
            if (!TextUtils.isEmpty(cartProduct.getName())) tvName.setText(cartProduct.getName());
            if (!TextUtils.isEmpty(cartProduct.getPrice())) {
                // Cart entries take the code from getSymbol instead of getSymbolCode, but turn it
                // into a character the same way, dropping its first two characters.
                tvPrice.setText(new StringBuilder().appendCodePoint(Integer.parseInt(cartProduct.getCurrency().getSymbol().substring(2), 16)).toString().charAt(0) + "" + (int) Double.parseDouble(cartProduct.getConvertedPrice()));
            }
            if (!TextUtils.isEmpty(cartProduct.getCategory())) tvCategoryName.setText(cartProduct.getCategory());
            if (!TextUtils.isEmpty(cartProduct.getSupplierCity()))
                tvSupplierCityName.setText(cartProduct.getSupplierCity());
            if (!TextUtils.isEmpty(cartProduct.getDetail())) tvDetail.setText(cartProduct.getDetail());
            if (!TextUtils.isEmpty(cartProduct.getMaxParticipants()))
                tvMaxParticipants.setText(cartProduct.getMaxParticipants());
            // Cart and order sources give the location as one string, so it is shown as it is,
            // with no joining.
            if (!TextUtils.isEmpty(cartProduct.getLocation()))
                tvLocation.setText(cartProduct.getLocation());
        } else {
            // This branch is reached whenever neither the catalog nor the cart field is set, and
            // it reads orderDatum directly.
            llAddress.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDatum.getImage())) {
                Picasso.with(getActivity()).load(orderDatum.getImage()).resize(1800, 1000).centerCrop().into(imageArticle);
            }
            if (!TextUtils.isEmpty(orderDatum.getProductName()))
                tvName.setText(orderDatum.getProductName());
            if (!TextUtils.isEmpty(orderDatum.getPrice())) {
                tvPrice.setText(new StringBuilder().appendCodePoint(Integer.parseInt(orderDatum.getCurrency().getSymbolCode().substring(2), 16)).toString().charAt(0) + "" + (int) Double.parseDouble(orderDatum.getConvertedPrice()));
            }
            if (!TextUtils.isEmpty(orderDatum.getCategory()))
                tvCategoryName.setText(orderDatum.getCategory());
            if (!TextUtils.isEmpty(orderDatum.getSupplierCity()))
                tvSupplierCityName.setText(orderDatum.getSupplierCity());
            if (!TextUtils.isEmpty(orderDatum.getDetail())) tvDetail.setText(orderDatum.getDetail());
            if (!TextUtils.isEmpty(orderDatum.getAddress())) tvAddress.setText(orderDatum.getAddress());
            if (!TextUtils.isEmpty(orderDatum.getMaxParticipants()))
                tvMaxParticipants.setText(orderDatum.getMaxParticipants());
            if (!TextUtils.isEmpty(orderDatum.getLocation()))
                tvLocation.setText(orderDatum.getLocation());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // onDismiss runs for every way the dialog closes, including the close icon, so the
        // listener hears once per dismissal.
        if (listener != null) {
            listener.onAction();
        }
    }

    @OnClick(R.id.ivClose)
    public void onCloseDialog() {
        // Dismissing leads into onDismiss, which notifies the listener; this handler sends no
        // event of its own.
        dismiss();
    }
}
