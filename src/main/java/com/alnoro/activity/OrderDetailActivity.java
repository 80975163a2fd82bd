/*
 * Shows one order: a header filled from the order object passed in the launching intent, and a
 * paged RecyclerView of the order's items loaded from the server. onCreate fills the header, then
 * either shows the offline state or starts the first fetch. fetchOrders resets the list for a full
 * (non-load-more) fetch and subscribes to the API; its callbacks pass the parsed reply to
 * handleResponse, which goes through updateOrderList and applyOrders. A request counter shared
 * with those callbacks lets only the newest request's reply change the list. The loading flag
 * stops a second loading row or overlapping page fetches, and swipe refresh stays off until a full
 * fetch's result has been applied.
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
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.alnoro.R;
import com.alnoro.adapters.OrderDetailAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.OrderIdRequest;
import com.alnoro.api.response.OrderDetailResponse;
import com.alnoro.api.response.WellnessActivityOrderHistoryListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.fragment.DialogFragmentWellnessItemDetail;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.PaginationScrollListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/*
 * Order Detail Listing activity
 * */
public class OrderDetailActivity extends BaseActivity implements ItemClickListener<OrderDetailResponse.Datum> {


    private final String tag = OrderDetailActivity.class.getSimpleName();
    /**
     * Paging bounds read by onLoadMore, which fetches another page only while currentPage <=
     * lastPage; resetList puts them back to 1 and 0, and with those values that check fails.
     */
    public int currentPage = 1;
    public int lastPage = 0;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;
    @BindView(R.id.rvCartItemList)
    RecyclerView rvCartItemList;
    @BindView(R.id.tvItemOrderNo)
    TextView tvItemOrderNo;
    @BindView(R.id.tvItemDate)
    TextView tvItemDate;
    @BindView(R.id.tvItemPriceDetail)
    TextView tvItemPriceDetail;
    @BindView(R.id.tvItemDiscountDetail)
    TextView tvItemDiscountDetail;
    @BindView(R.id.tvItemAddressDetail)
    TextView tvItemAddressDetail;
    private OrderDetailAdapter adapter;
    /**
     * True while a loading row sits in the adapter for an active fetch; updateOrderList clears it
     * and removes the row, and onLoadMore will not start a page fetch while it is set.
     */
    private boolean loading = false;
    private PaginationScrollListener scrollListener;
    private ArrayList<OrderDetailResponse.Datum> orders = new ArrayList<>();
    /**
     * Bumped by nextRequestId for every fetch; each callback compares the id it captured against
     * this value to decide whether its reply is still current.
     */
    private long requestCounter;
    /**
     * Collects the disposable of every API call so onDestroy can cancel all of them at once.
     */
    private CompositeDisposable subscription = new CompositeDisposable();
    /**
     * Source of the header texts and of the order id sent in each request.
     */
    private WellnessActivityOrderHistoryListResponse.Datum selectedOrder;
    /**
     * Kept so a second detail dialog is not opened while one is still visible.
     */
    private DialogFragmentWellnessItemDetail detailDialog;

    /**
     * @param context, the context.
     * @return, create intent.
     */
    public static Intent createIntent(Context context, WellnessActivityOrderHistoryListResponse.Datum data) {

        // The extra key must match the "DATA" key that onCreate checks and reads.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("DATA", data);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        // setupRecyclerView must run before setupAdapter, because setupAdapter registers and
        // resets the scrollListener that setupRecyclerView creates.
        setupRecyclerView();

        setupAdapter();

        setupSwipeRefresh();

        // Refresh stays off until updateOrderList applies the result of a full fetch and turns it
        // back on.
        setSwipeRefreshEnabled(false);

        // Without the extra, the activity finishes and returns before any fetch, because
        // buildRequest reads the order id from selectedOrder.
        if (getIntent().hasExtra("DATA")) {
            selectedOrder = getIntent().getParcelableExtra("DATA");

            if (!TextUtils.isEmpty(selectedOrder.getPaymentId())) {
                tvItemOrderNo.setText(selectedOrder.getPaymentId());
            }
            if (!TextUtils.isEmpty(selectedOrder.getCreatedAt())) {
                tvItemDate.setText(selectedOrder.getCreatedAt());
            }

            if (!TextUtils.isEmpty(selectedOrder.getTotalPrice())) {
                // The currency symbol is built by dropping the first two characters of the symbol
                // code, reading the rest as hex and keeping the first char of that code point. The
                // total is parsed as a double and cut to an int, so a remainder "24" and total
                // "99.90" give "<total_price> : $99".
                tvItemPriceDetail.setText(getResources().getString(R.string.total_price) + " : " +
                        new StringBuilder().appendCodePoint(Integer.parseInt(selectedOrder.getCurrency().getSymbolCode().substring(2), 16)).toString().charAt(0) +
                                (int) Double.parseDouble(selectedOrder.getTotalPrice()));
            }
            // The address row is hidden rather than left blank when there is no address.
            if (!TextUtils.isEmpty(selectedOrder.getAddress())) {
                tvItemAddressDetail.setText(selectedOrder.getAddress());
                tvItemAddressDetail.setVisibility(View.VISIBLE);
            } else {
                tvItemAddressDetail.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(selectedOrder.getCouponCode())) {
                // Shown only when a coupon code is set. The discount price is parsed as a double
                // and cut to an integer, so both "15" and "15.0" show 15.
                tvItemDiscountDetail.setText(getResources().getString(R.string.discount) + " : " +
                        new StringBuilder().appendCodePoint(Integer.parseInt(selectedOrder.getCurrency().getSymbolCode().substring(2), 16)).toString().charAt(0) +
                                (int) Double.parseDouble(selectedOrder.getDiscountPrice()) + " Coupon Code : " + selectedOrder.getCouponCode());
                tvItemDiscountDetail.setVisibility(View.VISIBLE);
            } else {
                tvItemDiscountDetail.setVisibility(View.GONE);
            }

        } else {
            finish();
            return;
        }

        // Offline, an empty response goes through updateOrderList. It clears the list, removes the
        // loading row, resets the scroll listener, shows the no-result text and enables swipe
        // refresh so the user can retry.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            handleResponse(new OrderDetailResponse(), false, false);
        } else {
            adapter.addLoadingItem();
            loading = true;
            fetchOrders(buildRequest(), false, nextRequestId());
        }

    }


    private void setSwipeRefreshEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    private void setupSwipeRefresh() {
        // A refresh stops the swipe spinner and disables swiping straight away; the loading row
        // added by resetList shows progress instead, and updateOrderList turns swiping back on.
        // Offline, only a toast is shown.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(OrderDetailActivity.this)) {
                    setSwipeRefreshEnabled(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    fetchOrders(buildRequest(), false, nextRequestId());
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    showToast(getString(R.string.no_internet_message));
                }
            }
        });
    }


    /**
     * Returns null when no user profile is stored; fetchOrders then shows an empty result without
     * calling the server.
     */
    private OrderIdRequest.OrderIdRequestBuilder buildRequest() {

        OrderIdRequest.OrderIdRequestBuilder builder = null;
        if (UserPreferences.getInstance(OrderDetailActivity.this).getUserProfile() == null) {
            return null;
        } else {
            builder =
                    new OrderIdRequest.OrderIdRequestBuilder()
                            .withOrderId(Long.valueOf(selectedOrder.getOrderId()));
        }


        return builder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu item reaches the base class; the home arrow acts
        // like back.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Set up toolbar.
     */

    private void setupToolbar() {

        // The action bar's own title is blanked and the title is set through ToolbarUtils instead.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_oder_detail_activity));
    }

    /**
     * Setup recycler view.
     */

    private void setupRecyclerView() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCartItemList.setLayoutManager(linearLayoutManager);
        scrollListener = new PaginationScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The fetch is posted instead of run at once, because RecyclerView does not allow
                // adapter changes such as adding the loading row inside a scroll callback.
                rvCartItemList.post(new Runnable() {
                    public void run() {
                        // The loading flag keeps a second scroll event from starting another fetch
                        // while one is in flight.
                        if (!loading && (currentPage <= lastPage)) {
                            Log.d("run: ", "" + currentPage);
                            adapter.addLoadingItem();
                            loading = true;
                            fetchOrders(buildRequest(), true, nextRequestId());
                        }
                    }
                });
            }
        };
    }

    /**
     * Setup Adapter.
     */
    private void setupAdapter() {

        // The activity is the click listener, so item taps arrive in onItemClick.
        adapter = new OrderDetailAdapter(this);
        rvCartItemList.setAdapter(adapter);
        rvCartItemList.addOnScrollListener(scrollListener);

        scrollListener.reset();

        adapter.setOnItemClickListener(this);

    }

    /**
     * Resets the ItemList.
     */

    public void resetList() {
        // Afterwards the list holds only a loading row and loading is true; a later
        // updateOrderList call must clear both. The view null check skips all of this, but not the
        // log.
        if (rvCartItemList != null) {
            currentPage = 1;
            lastPage = 0;
            orders.clear();
            scrollListener.reset();
            rvCartItemList.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
            adapter.setItems(orders);
            adapter.addLoadingItem();
            loading = true;
        }

        Log.d(tag, "reInitiateCalled");
    }

    /**
     * Generates a new request id; responses to older requests are ignored.
     *
     * @return request count.
     */
    public long nextRequestId() {
        // For example, if a refresh gets id 2 while request 1 is still pending, the later reply to
        // request 1 sees requestCounter 2 and is dropped.
        requestCounter++;
        return requestCounter;
    }

    @Override
    public void onDestroy() {
        // Disposing the pending calls keeps their callbacks from touching views after the activity
        // is destroyed.
        super.onDestroy();
        cancelSubscription();
    }

    /**
     * Cancels all pending calls.
     */
    private void cancelSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Fetches the order details.
     *
     * @param builder, the request builder.
     */
    private void fetchOrders(OrderIdRequest.OrderIdRequestBuilder builder,
                             final boolean loadMore, final long requestId) {
        // A full fetch first resets the list so that only the loading row shows while the call is
        // in flight.
        if (!loadMore) {
            handleResponse(new OrderDetailResponse(), loadMore, true);
        }
        // A null builder, meaning no stored profile, ends the fetch at once with an empty result,
        // so the loader is removed and the empty state is shown.
        if (builder == null) {
            handleResponse(new OrderDetailResponse(), loadMore, false);
            return;
        }
        Disposable s = ObservableHelper.subscribe(
                RetrofitFactory.create(OrderDetailActivity.this).createTrackerEncService(MainApi.class).getOrderDetail(builder.build()),
                new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject t) {
                        // A reply to an older request is dropped so it cannot overwrite the list
                        // from a newer one.
                        if (requestCounter != requestId)
                            return;
                        Gson gson = new Gson();
                        OrderDetailResponse response = gson.fromJson(t, OrderDetailResponse.class);
                        handleResponse(response, loadMore, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (requestCounter != requestId)
                            return;
                        // On error the empty response still runs through updateOrderList, so the
                        // loading row is removed and the empty state appears if no items are held.
                        showToast(getString(R.string.some_thing_went_wrong));
                        handleResponse(new OrderDetailResponse(), loadMore, false);
                    }
                });

        // Added to the composite so that onDestroy can cancel the call.
        subscription.add(s);
    }

    /**
     * Handles the API response.
     */
    public void handleResponse(OrderDetailResponse response, boolean loadmore, boolean isReset) {
        Log.d(tag, "List_Update: " + response);
        // Only fetchOrders passes isReset true, and only for the pre-request reset of a full
        // fetch; every reply takes the update path.
        if (isReset) {
            resetList();
        } else {
            updateOrderList(response, loadmore);
        }
    }

    /**
     * A full load replaces the orders field with the response's own list; a load-more appends the
     * new items to both the field and the adapter.
     */
    private void applyOrders(ArrayList<OrderDetailResponse.Datum> users, boolean isLoadMore) {
        if (!isLoadMore) {
            orders = users;
            adapter.setItems(orders);
        } else {
            orders.addAll(users);
            adapter.addItems(users);
        }
    }

    /**
     * Update item list.
     */
    private void updateOrderList(OrderDetailResponse response, boolean loadmore) {

        // A full update resets the list again, clearing old items and adding a loading row that
        // the next step removes, and it turns swipe refresh back on.
        if (!loadmore) {
            resetList();
            setSwipeRefreshEnabled(true);
        }

        //first hide loader
        if (loading) {
            loading = false;
            adapter.removeLoadingItem();
        }

        // Items are applied only for status "1" with a non-empty list. Status "1" with no items
        // leaves orders as it is, and any other or null status resets the scroll listener.
        if (response.getStatus() != null) {
            if (response.getStatus().equals("1")) {
                if (response.getDatums() != null && response.getDatums().size() > 0) {
                    applyOrders((ArrayList<OrderDetailResponse.Datum>) response.getDatums(), loadmore);
                    rvCartItemList.setVisibility(View.VISIBLE);
                    mTvNoResult.setVisibility(View.GONE);
                }
            } else {
                scrollListener.reset();
            }
        } else {
            scrollListener.reset();
        }

        // The final visibility depends only on how many orders are held, so it covers every branch
        // above.
        if (orders.size() > 0) {
            rvCartItemList.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
        } else {
            rvCartItemList.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On order detail click.
     */
    @Override
    public void onItemClick(View v, OrderDetailResponse.Datum data, int position) {

        // Only taps reported from the relativeLayoutParent view open the detail dialog; taps from
        // other views are ignored.
        switch (v.getId()) {
            case R.id.relativeLayoutParent:
                showItemDetail(data);
                break;
        }
    }

    /**
     * Shows the item detail dialog.
     */
    private void showItemDetail(OrderDetailResponse.Datum data) {
        // The newInstance call is skipped while an earlier dialog is still visible, which prevents
        // stacked dialogs from repeated taps.
        if (detailDialog != null && detailDialog.isVisible()) return;
        detailDialog = DialogFragmentWellnessItemDetail.newInstance(data);
        detailDialog.showDialog(getSupportFragmentManager());
    }
}
