/*
 * Shows the user's order history as a paged list with pull-to-refresh, and opens a detail screen
 * when an order row is tapped. onViewCreated sets up the toolbar, list, adapter and refresh
 * gesture, then either shows the empty state when offline or requests page 1. fetchOrders calls
 * the API and passes the parsed reply to updateOrderList, which either resets the list through
 * reinitiate or merges the reply through applyResponse. Paging state in currentPage, totalPages
 * and loading is shared by the scroll listener, the refresh handler and the reply path. Each
 * request carries an id from nextRequestId, so only the newest reply is applied.
 */
package com.alnoro.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.OrderDetailActivity;
import com.alnoro.adapters.OrderHistoryAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.WellnessActivityOrderHistoryListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.PaginationScrollListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MyOrdersFragment extends BaseFragment implements ItemClickListener<WellnessActivityOrderHistoryListResponse.Datum> {

    private final String tag = MyOrdersFragment.class.getSimpleName();
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;
    /**
     * currentPage is the next page to request: it starts at 1 and applyResponse advances it after
     * each non-empty page; totalPages comes from the last successful reply and stays 0 until then,
     * which blocks further page loads.
     */
    public int currentPage = 1;
    public int totalPages = 0;
    @BindView(R.id.rvWellnessActivityMarket)
    RecyclerView rvWellnessActivityMarket;
    /**
     * True while a request's loading row is shown; it blocks new page loads and tells
     * applyResponse to remove that row.
     */
    private boolean loading = false;
    private CompositeDisposable disposables = new CompositeDisposable();
    private ArrayList<WellnessActivityOrderHistoryListResponse.Datum> orders = new ArrayList<>();
    private OrderHistoryAdapter adapter;
    private PaginationScrollListener scrollListener;
    private int itemCount = 0;
    /**
     * Id of the newest request; a callback whose captured id differs is ignored.
     */
    private long requestId;


    /**
     * Static factory that sets no arguments, so the fragment starts with default state only.
     */
    public static MyOrdersFragment loadUserInfo() {
        MyOrdersFragment fragment = new MyOrdersFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Removes every item already in the menu while this screen is shown; setHasOptionsMenu in
     * onCreate is what makes this callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();
        setupRecyclerView();
        setupAdapter();
        setupSwipeRefresh();
        // Pull-to-refresh stays off until the first reply, error or offline result passes through
        // applyResponse with append false, which turns it back on. setupRecyclerView must run
        // before setupAdapter, which attaches and resets the scroll listener created there.
        setRefreshEnabled(false);

        // Offline, an empty response is applied directly: its null status resets the scroll
        // listener, and with no orders the list is hidden and the no-result text is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            showNoInternetMessage();

            updateOrderList(new WellnessActivityOrderHistoryListResponse(), false, false);

        } else {
            // Online, the first page is requested as a replacement (append false) under a fresh
            // request id.
            adapter.addLoadingItem();
            loading = true;
            fetchOrders(buildOrderHistoryRequest(1), false, nextRequestId());
        }
    }

    private void setRefreshEnabled(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner stops at once and nothing is reset, so the current
                // list stays on screen.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    showToast(getString(R.string.no_internet_message));

                } else {
                    // Refresh is disabled until the reply is applied, which blocks overlapping
                    // pulls; the spinner is hidden right away, and progress shows as the adapter's
                    // loading row that reinitiate adds.
                    setRefreshEnabled(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    fetchOrders(buildOrderHistoryRequest(1), false, nextRequestId());
                }
            }
        });
    }

    /**
     * Builds a request for the given page, sent as a string along with the stored user id; returns
     * null when no user profile is stored.
     */
    private UserRequest.UserRequestBuilder buildOrderHistoryRequest(int integer) {
        UserRequest.UserRequestBuilder builder = null;
        if (UserPreferences.getInstance(getActivity()).getUserProfile() != null) {
            builder = new UserRequest.UserRequestBuilder()
                    .withUserId(String.valueOf(UserPreferences.getInstance(getActivity()).getUserId()))
                    .withPage(String.valueOf(integer));
        }
        return builder;
    }

    private void setupToolbar() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(), getString(R.string.title_wellness_activity_order_history));
        }
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvWellnessActivityMarket.setLayoutManager(layoutManager);

        // onLoadMore ignores its page argument and uses currentPage. The check is posted to the
        // RecyclerView, so adding the loading row happens after the scroll callback returns rather
        // than inside it.
        scrollListener = new PaginationScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {


                rvWellnessActivityMarket.post(new Runnable() {
                    public void run() {


                        // Example: after page 1 of a 3-page reply, currentPage is 2 and totalPages
                        // is 3, so page 2 loads; after page 3, currentPage is 4 > 3 and loading
                        // stops. Before any reply, 1 > 0 also blocks it.
                        if (loading || (currentPage > totalPages)) {

                            return;

                        } else {
                            Log.d("run: ", currentPage + "");
                            adapter.addLoadingItem();
                            loading = true;
                            fetchOrders(buildOrderHistoryRequest(currentPage), true, nextRequestId());
                        }
                    }
                });


            }
        };
    }

    private void setupAdapter() {
        adapter = new OrderHistoryAdapter(this);
        rvWellnessActivityMarket.setAdapter(adapter);
        rvWellnessActivityMarket.addOnScrollListener(scrollListener);
        scrollListener.reset();
        adapter.setOnItemClickListener(this);
    }

    // Resets paging state and the list, then shows the loading item
    public void reinitiate() {
        // When the list view is not bound, the whole reset is skipped, including the paging
        // fields.
        if (rvWellnessActivityMarket != null) {

            currentPage = 1;
            totalPages = 0;
            orders.clear();

            scrollListener.reset();

            rvWellnessActivityMarket.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
            adapter.setItems(orders);
            adapter.addLoadingItem();
            loading = true;
        }
        Log.d(tag, "reInitiateCalled");
    }

    /**
     * Uses pre-increment, so the first id is 1 and each call supersedes every earlier request,
     * including page loads still in flight.
     */
    public long nextRequestId() {
        return ++requestId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests, so their callbacks never run after the fragment is
        // destroyed.
        cancelRequests();
    }

    private void cancelRequests() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }


    private void fetchOrders(final UserRequest.UserRequestBuilder userRequestBuilder, final boolean append, final long requestId) {

        // A replacing load first clears the list and adds the loading row through reinitiate,
        // before the request is sent.
        if (!append) updateOrderList(new WellnessActivityOrderHistoryListResponse(), append, true);

        // The reply arrives as a JsonObject and is mapped to the response class with Gson in
        // onSuccess.
        Disposable subscription = ObservableHelper.subscribe(RetrofitFactory.create(getActivity()).createTrackerEncService(MainApi.class)
                .placeOrder(userRequestBuilder.build()), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // Ignore responses of superseded requests
                if (MyOrdersFragment.this.requestId != requestId) return;

                Gson gson = new Gson();
                WellnessActivityOrderHistoryListResponse response = gson.fromJson(result, WellnessActivityOrderHistoryListResponse.class);

                updateOrderList(response, append, false);
            }

            @Override
            public void onError(Throwable e) {
                if (MyOrdersFragment.this.requestId != requestId) return;

                // A failure is applied as an empty reply: with append false the list ends in the
                // no-result state; with append true the loaded pages stay and only the loading row
                // is removed.
                showToast(getString(R.string.some_thing_went_wrong));
                updateOrderList(new WellnessActivityOrderHistoryListResponse(), append, false);
            }
        });

        disposables.add(subscription);
    }


    /**
     * With initiate true the response is ignored and only the reset runs; otherwise the response
     * is merged by applyResponse.
     */
    public void updateOrderList(WellnessActivityOrderHistoryListResponse response, boolean append, boolean initiate) {
        Log.d(tag, "List_Update: " + response);

        if (initiate) reinitiate();

        else applyResponse(response, append);
    }

    /**
     * A replacing load stores the response's own list as this.orders, so later appends grow that
     * list; an appending load adds the same items to both this.orders and the adapter.
     */
    private void showOrders(ArrayList<WellnessActivityOrderHistoryListResponse.Datum> orders, boolean append) {
        if (!append) {
            this.orders = orders;
            adapter.setItems(this.orders);

        } else {
            this.orders.addAll(orders);
            adapter.addItems(orders);
        }
    }

    private void applyResponse(WellnessActivityOrderHistoryListResponse response, boolean append) {

        // append == false if the api is called when initiated, and therefore the view has be initiated.
        if (!append) {
            // reinitiate sets currentPage back to 1 and re-adds the loading row, which the next
            // block removes, so a non-empty page 1 always leaves currentPage at 2.
            reinitiate();
            setRefreshEnabled(true);
        }

        if (loading) {
            loading = false;
            adapter.removeLoadingItem();
        }


        if (response.getStatus() != null) {

            // Only status "1" with at least one item changes the list and paging. Status "1" with
            // no items leaves currentPage unchanged, and any other or missing status resets the
            // scroll listener.
            if (response.getStatus().equals("1")) {

                if (response.getData() != null
                        && response.getData() != null
                        && response.getData().size() > 0) {

                    showOrders((ArrayList<WellnessActivityOrderHistoryListResponse.Datum>) response.getData(), append);
                    totalPages = response.getTotalPages();
                    currentPage++;
                    rvWellnessActivityMarket.setVisibility(View.VISIBLE);
                    mTvNoResult.setVisibility(View.GONE);
                }
            } else {
                scrollListener.reset();
            }
        } else {
            scrollListener.reset();
        }

        // Visibility follows all accumulated orders rather than this reply, so a failed later page
        // keeps the earlier pages visible.
        if (orders.size() > 0) {
            rvWellnessActivityMarket.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
        } else {
            rvWellnessActivityMarket.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, WellnessActivityOrderHistoryListResponse.Datum item, int position) {
        switch (view.getId()) {
            // Only taps on the view with id relativeLayoutParent open the detail screen; any other
            // id is ignored.
            case R.id.relativeLayoutParent:
                startActivity(OrderDetailActivity.createIntent(getActivity(), item));
                break;
        }
    }

}
