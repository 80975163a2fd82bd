/*
 * Shows the user's cart as a list and lets the user refresh it, open an item's details, pick a
 * delivery address and go on to payment with the summed price. Every full load first resets the
 * list and its views, then fetches the cart for the stored user id. Each fetch gets a new request
 * id, and replies carrying an older id are dropped. Replies pass through updateCart, which either
 * resets or applies them: products are shown, or a no-result text replaces the list, the button
 * and the address field. Cart and delete subscriptions are collected and disposed in onDestroy.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.CartItemAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.OrderDetailRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.CartListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.fragment.DialogFragmentWellnessItemDetail;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.PaginationScrollListener;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CheckoutCartActivity extends BaseActivity implements View.OnClickListener, ItemClickListener<CartListResponse.Product> {


    private final String TAG = CheckoutCartActivity.class.getSimpleName();
    /**
     * Request code for the place picker opened from the address field; onActivityResult matches on
     * it.
     */
    int placePickerRequestCode = 1;
    /**
     * Paging counters read by the scroll listener; resetCart sets them back to 1 and 0.
     */
    public int currentPage = 1;
    public int lastPage = 0;
    /**
     * True while a fetch has a loading row in the list. It blocks scroll-driven loads and tells
     * applyCartResponse to remove that row.
     */
    private boolean isLoading = false;
    /**
     * Holds every cart and delete subscription so onDestroy can dispose of them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private PaginationScrollListener scrollListener;
    /**
     * Products currently shown; after a full load this is the list taken from the response itself.
     */
    private ArrayList<CartListResponse.Product> products = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvCartItemList)
    RecyclerView rvCartItemList;
    @BindView(R.id.btnPlaceOrder)
    Button btnPlaceOrder;
    @BindView(R.id.edtAddress)
    EditText edtAddress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;

    private CartItemAdapter adapter;
    /**
     * Counter behind nextRequestId; only the fetch holding the newest value has its reply applied.
     */
    private long requestId;
    private DialogFragmentWellnessItemDetail detailDialog;
    /**
     * Set from the order id and currency of a reply that has products; cartId is passed on to
     * payment.
     */
    private String cartId = "";
    private String cartCurrency = "";

    public static Intent createIntent(Context context) {
        return new Intent(context, CheckoutCartActivity.class);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkout_cart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setupRecyclerView();
        setupAdapter();

        setupSwipeRefresh();
        // Pull to refresh stays off until the first reply or the offline result is applied, which
        // turns it back on.
        setRefreshEnabled(false);

        // Offline trace: the empty response has no status, so applyCartResponse resets the list,
        // enables refresh, removes the loading row and shows the no-result text, and the user can
        // then pull to retry.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            updateCart(new CartListResponse(), false, false);
        } else {
            adapter.showLoadingItem();
            // The flag blocks scroll-driven loads until applyCartResponse clears it together with
            // the loading row.
            isLoading = true;
            loadCart(buildCartRequest(), false, nextRequestId());
        }

        // Restores the address that onActivityResult saved on an earlier visit.
        if (!TextUtils.isEmpty(UserPreferences.getInstance(this).getUserAddress())) {
            edtAddress.setText(UserPreferences.getInstance(this).getUserAddress());
        }
    }


    private void setRefreshEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(CheckoutCartActivity.this)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    showToast(getString(R.string.no_internet_message));
                } else {
                    // Refresh is switched off while the reload runs and only applyCartResponse
                    // switches it back on; the spinner stops at once because resetCart puts a
                    // loading row in the list.
                    setRefreshEnabled(false);
                    mSwipeRefreshLayout.setRefreshing(false);

                    loadCart(buildCartRequest(), false, nextRequestId());
                }
            }
        });
    }

    /**
     * Returns null when no user profile is stored; loadCart then shows an empty cart without
     * calling the server.
     */
    private UserRequest.UserRequestBuilder buildCartRequest() {
        if (UserPreferences.getInstance(this).getUserProfile() != null) {
            return new UserRequest.UserRequestBuilder()
                    .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));
        } else
            return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so menu selections never reach the superclass.
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_cart_activity));
    }


    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCartItemList.setLayoutManager(linearLayoutManager);

        scrollListener = new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                // Posting to the list's queue runs the check after the current scroll callback has
                // returned.
                rvCartItemList.post(new Runnable() {
                    @Override
                    public void run() {

                        // After resetCart the counters are 1 and 0, so this check fails until
                        // lastPage reaches at least currentPage; a running fetch also blocks it
                        // through isLoading.
                        if (!isLoading
                                && currentPage <= lastPage) {
                            Log.d("run: ", "" + currentPage);
                            adapter.showLoadingItem();
                            isLoading = true;
                            loadCart(buildCartRequest(), true, nextRequestId());

                        }
                    }
                });
            }

        };

        // Both the place-order button and the address field are handled in onClick.
        btnPlaceOrder.setOnClickListener(this);
        edtAddress.setOnClickListener(this);
    }


    private void setupAdapter() {
        adapter = new CartItemAdapter(this);
        rvCartItemList.setAdapter(adapter);
        rvCartItemList.addOnScrollListener(scrollListener);
        scrollListener.reset();


        adapter.setItemClickListener(this);
    }

    /**
     * Clears the products and the paging, hides the no-result text, the button and the address
     * field, and leaves only a loading row; all of this is skipped while the list view is unbound.
     */
    public void resetCart() {
        if (rvCartItemList != null) {

            currentPage = 1;
            lastPage = 0;

            products.clear();

            scrollListener.reset();
            rvCartItemList.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
            btnPlaceOrder.setVisibility(View.GONE);
            edtAddress.setVisibility(View.GONE);
            adapter.replaceItems(products);
            adapter.showLoadingItem();
            isLoading = true;
        }

        Log.d(TAG, "reInitiateCalled");
    }

    public long nextRequestId() {
        // Pre-increment, so the first id is 1 and every call yields a new value; writing it to
        // requestId makes earlier callbacks stale.
        return ++requestId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops pending callbacks from touching views after the screen is gone.
        cancelRequests();
    }

    private void cancelRequests() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * A full load resets the list before the request goes out; with a null builder an empty
     * response follows, which leaves the no-result state showing.
     */
    private void loadCart(UserRequest.UserRequestBuilder builder, final boolean loadMore, final long requestId) {

        if (!loadMore)
            updateCart(new CartListResponse(), loadMore, true);

        if (builder == null) {
            updateCart(new CartListResponse(), loadMore, false);
            return;
        }

        MainApi networkService = RetrofitFactory.create(this).createTrackerEncService(MainApi.class);
        Observable responseCall = networkService.getCart(builder.build());
        Disposable responseSubscription = ObservableHelper.subscribe(responseCall, new ResultCallback<JsonObject>() {

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Ignore responses of requests that a newer one has replaced
                if (CheckoutCartActivity.this.requestId != requestId) {
                    return;
                }
                CartListResponse cartListResponse = new Gson().fromJson(jsonObject, CartListResponse.class);
                updateCart(cartListResponse, loadMore, false);
            }

            @Override
            public void onError(Throwable e) {
                // Stale errors are ignored as well, so a failed older fetch does not toast over a
                // newer load.
                if (CheckoutCartActivity.this.requestId != requestId) {
                    return;
                }
                showToast(getString(R.string.some_thing_went_wrong));
                // An empty response has no status, so for a full load the no-result state shows
                // after the error toast.
                updateCart(new CartListResponse(), loadMore, false);
            }
        });


        disposables.add(responseSubscription);
    }

    /**
     * With isReInitiate the response is ignored and only a reset happens; otherwise the response
     * is applied, and a full load resets first inside applyCartResponse.
     */
    public void updateCart(CartListResponse response, boolean loadMore, boolean isReInitiate) {
        Log.d(TAG, "List_Update: " + response);
        if (isReInitiate) {
            resetCart();
        } else {
            applyCartResponse(response, loadMore);
        }
    }


    /**
     * A full load replaces the shown list with the response's list; a paged load appends to both
     * the field and the adapter, keeping the two in the same order.
     */
    private void updateProducts(ArrayList<CartListResponse.Product> productsEnc, boolean loadMore) {
        if (!loadMore) {
            products = productsEnc;
            adapter.replaceItems(products);


        } else {
            products.addAll(productsEnc);
            adapter.appendItems(productsEnc);
        }
    }

    private void applyCartResponse(CartListResponse resp, boolean loadMore) {

        // A full load starts from an empty list and turns pull to refresh back on.
        if (!loadMore) {
            resetCart();
            setRefreshEnabled(true);
        }

        if (isLoading) {
            isLoading = false;
            adapter.removeLoadingItem();
        }

        if (resp.getStatus() != null) {
            if (resp.getStatus().equals("1")) {
                // For a full load, status "1" with a missing or empty product list leaves products
                // empty, so the no-result state shows below.
                if (resp.getData() != null && resp.getData().getProducts() != null && resp.getData().getProducts().size() > 0) {
                    // Each page that has products overwrites cartId and the currency.
                    cartId = String.valueOf(resp.getData().getOrderId());
                    cartCurrency = resp.getData().getCurrency();
                    // Gson fills a List field with an ArrayList, and this cast relies on that.
                    updateProducts((ArrayList<CartListResponse.Product>) resp.getData().getProducts(), loadMore);
                    rvCartItemList.setVisibility(View.VISIBLE);
                    mTvNoResult.setVisibility(View.GONE);
                    btnPlaceOrder.setVisibility(View.VISIBLE);
                    edtAddress.setVisibility(View.VISIBLE);
                }
            } else {
                // Any status other than "1", or no status at all, resets the scroll listener and
                // adds no products.
                scrollListener.reset();
            }
        } else {
            scrollListener.reset();
        }

        // Visibility follows all products held, not just this reply: a paged reply with no items
        // keeps the earlier items on screen.
        if (products.size() > 0) {
            rvCartItemList.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
            btnPlaceOrder.setVisibility(View.VISIBLE);
            edtAddress.setVisibility(View.VISIBLE);
        } else {
            rvCartItemList.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
            btnPlaceOrder.setVisibility(View.GONE);
            edtAddress.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlaceOrder:
                // Payment requires a non-empty address. The total is computed from the shown
                // products, and the cart screen closes once payment opens.
                if (!TextUtils.isEmpty(edtAddress.getText().toString())) {
                    startActivity(PaymentActivity.createIntent(this, cartId,calculateTotal(), edtAddress.getText().toString()));
                    finish();
                } else {
                    showToast(getString(R.string.str_error_address));
                }
                break;
            case R.id.edtAddress:
                try {
                    // Opens Places autocomplete as an overlay; if Play services is missing or
                    // needs repair, a log entry is written and the field stays unchanged.
                    startActivityForResult(new com.google.android.gms.location.places.ui.PlaceAutocomplete.IntentBuilder(com.google.android.gms.location.places.ui.PlaceAutocomplete.MODE_OVERLAY).build(this), placePickerRequestCode);
                } catch (com.google.android.gms.common.GooglePlayServicesRepairableException | com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                    Log.e(TAG, "Places is not available: " + e);
                }
                break;
        }
    }

    /**
     * Sums the converted prices and keeps the fraction, e.g. 10.99 + 5.50 gives "16.49" and 150.00
     * gives "150". An empty cart gives "0". A price that is not a number throws NumberFormatException.
     */
    private String calculateTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (CartListResponse.Product product : products) {
            total = total.add(BigDecimal.valueOf(Double.parseDouble(product.getConvertedPrice())));
        }

        return total.stripTrailingZeros().toPlainString() ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == placePickerRequestCode) {
            // A picked place fills the field and is saved trimmed, so onCreate restores it on the
            // next visit.
            if (resultCode == RESULT_OK) {
                com.google.android.gms.location.places.Place place = com.google.android.gms.location.places.ui.PlaceAutocomplete.getPlace(this, data);
                edtAddress.setText(place.getAddress());
                UserPreferences.getInstance(this).setUserAddress(edtAddress.getText().toString().trim());

            } else if (resultCode == 2) {
                Status status = com.google.android.gms.location.places.ui.PlaceAutocomplete.getStatus(this, data);

                Log.i(TAG, status.getStatusMessage());
            }
        }
    }

    @Override
    public void onItemClick(View view, CartListResponse.Product item, int position) {
        // Only taps on the row's parent layout open details; other view ids are ignored.
        switch (view.getId()) {

            case R.id.relativeLayoutParent:
                showItemDetail(item);
                break;

        }
    }

    private void showItemDetail(CartListResponse.Product item) {
        // Skips opening a second detail dialog while one is already visible.
        if (detailDialog != null && detailDialog.isVisible())
            return;

        detailDialog = DialogFragmentWellnessItemDetail.newInstance(item);
        detailDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Sends a delete request for the given order detail id. On success the list is reset and a
     * full reload with a new request id follows, and the content of the delete reply is not shown.
     * A failure only shows a toast and leaves the list as it was.
     */
    public void loadCartById(Long id) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        OrderDetailRequest.OrderDetailRequestBuilder requestBuilder = new OrderDetailRequest.OrderDetailRequestBuilder()
                .withOrderDetailId(id);

        MainApi networkService = RetrofitFactory.create(this).createTrackerEncService(MainApi.class);
        Observable responseCall = networkService.deleteCartItem(requestBuilder.build());
        // These callbacks do not compare request ids, so every successful delete reply starts a
        // reload.
        Disposable responseSubscription = ObservableHelper.subscribe(responseCall, new ResultCallback<JsonObject>() {

            @Override
            public void onSuccess(JsonObject jsonObject) {
                CartListResponse resp = new Gson().fromJson(jsonObject, CartListResponse.class);
                updateCart(resp, false, true);
                loadCart(buildCartRequest(), false, nextRequestId());
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });

        disposables.add(responseSubscription);

    }
}
