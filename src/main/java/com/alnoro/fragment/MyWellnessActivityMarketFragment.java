/*
 * Shows a paged, filterable list of wellness activity products and lets the user send picked items
 * to the cart. onViewCreated sets up the toolbar, the RecyclerView with its
 * PaginationScrollListener and the adapter, then requests page 1. The listener's onLoadMore
 * requests the next page while page does not exceed totalPages. Every request goes through
 * fetchPage, which tags it with an increasing request id so that only the newest response is
 * applied. Results pass through onListUpdate and handleResponse, which reset or extend products,
 * update page and totalPages, and switch between the list and the no-result text. New filter
 * values, swipe refresh and coming back from the checkout screen all restart the list from page 1.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.CheckoutCartActivity;
import com.alnoro.activity.FilterActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.adapters.WellnessActivityAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.OrderRequest;
import com.alnoro.api.request.ProductSearchRequest;
import com.alnoro.api.response.WellnessActivityListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.BadgeDrawable;
import com.alnoro.view.PaginationScrollListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Also serves as the adapter's item click listener, so cart checkbox and row taps arrive in
 * onItemClick.
 */
public class MyWellnessActivityMarketFragment extends BaseFragment implements ItemClickListener<WellnessActivityListResponse.Product> {

    private DialogFragmentWellnessItemDetail detailDialog;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;
    @BindView(R.id.rvWellnessActivityMarket)
    RecyclerView rvWellnessActivityMarket;

    private final String TAG = MyWellnessActivityMarketFragment.class.getSimpleName();


    /**
     * Next page to request; starts at 1 and handleResponse advances it only when the server's
     * current page matches, so a repeated response cannot skip a page.
     */
    public int page = 1;
    /**
     * Page count from the last non-empty response; it is 0 until then, so the load-more check page
     * <= totalPages (1 <= 0) fails before the first page arrives.
     */
    public int totalPages = 0;
    /**
     * True while a loading row is shown and a request is pending; it stops onLoadMore from
     * starting a second page fetch.
     */
    private boolean isLoading = false;
    private PaginationScrollListener scrollListener;

    private CompositeDisposable disposables = new CompositeDisposable();

    private ArrayList<WellnessActivityListResponse.Product> products = new ArrayList<>();
    /**
     * Items picked for the cart, keyed by product id and kept in insertion order; adding the same
     * id again replaces the entry. onItemClick sends them to the server, and onResume clears them
     * after checkout.
     */
    private LinkedHashMap<Long, OrderRequest.OrderProduct> cartItems = new LinkedHashMap<>();
    private WellnessActivityAdapter adapter;
    /**
     * Category ids last returned by FilterActivity; they are passed back to it so it can show the
     * current selection.
     */
    private ArrayList<Integer> selectedCategories;

    /**
     * Cart size from the last page response; updateCartBadge shows it on the toolbar badge.
     */
    private int cartCount = 0;

    /**
     * Id of the newest request; callbacks that carry an older id are dropped.
     */
    private long requestId;
    /**
     * Set before the checkout screen is opened so that onResume reloads the list and clears
     * cartItems when the user comes back.
     */
    private boolean cartChanged;

    /**
     * Filter values sent with every product request and handed to FilterActivity. categoryIds can
     * also come from the PRODUCT_TYPE argument or be a comma-joined id list.
     */
    private String categoryIds = "0";
    private String minPrice = "0";
    private String maxPrice = "5000";

    public MyWellnessActivityMarketFragment() { // Required default constructor
    }

    /**
     * Copies extras into a fresh Bundle so the caller's bundle is left unchanged, then adds
     * PRODUCT_TYPE, which onViewCreated uses as the category filter. When productType is null no
     * arguments are set, so a PRODUCT_ID in extras is ignored as well.
     */
    public static MyWellnessActivityMarketFragment newInstance(String productType, Bundle extras) {
        final MyWellnessActivityMarketFragment fragment = new MyWellnessActivityMarketFragment();
        if (productType != null) {
            final Bundle args = extras == null ? new Bundle() : new Bundle(extras);
            args.putString("PRODUCT_TYPE", productType);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wellness_activity_market;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();

        // Must run before setupAdapter, which registers and resets the scroll listener created
        // here.
        setupRecyclerView();

        // A non-empty PRODUCT_TYPE argument replaces the default category "0" before the first
        // request is built.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("PRODUCT_TYPE"))) {
            categoryIds = getArguments().getString("PRODUCT_TYPE");
        }
        setupAdapter();
        setupSwipeRefresh();
        setRefreshEnabled(false);

        // When offline, no request is sent. An empty, non-append update clears the list, and
        // because products ends up empty, handleResponse shows the no-result text.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNoInternetMessage();
            onListUpdate(new WellnessActivityListResponse(), false, false);
        } else {
            // Shows the loading row and marks loading before the first fetch; the reset that
            // fetchPage runs through loadUserInfo repeats both.
            adapter.addLoadingItem();
            isLoading = true;
            fetchPage(buildRequest(1), false, nextRequestId());
        }

    }

    private void setRefreshEnabled(boolean isEnabled) {
        mSwipeRefreshLayout.setEnabled(isEnabled);
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once and a toast is shown. Otherwise
                // refresh is turned off again and page 1 is fetched, with the list's own loading
                // row shown in place of the swipe spinner.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    showToast(getString(R.string.no_internet_message));
                } else {
                    setRefreshEnabled(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    fetchPage(buildRequest(1), false, nextRequestId());
                }
            }
        });
    }

    /**
     * Builds the search for the given page from the current user id and the category and price
     * filters, plus PRODUCT_ID read as an int (default 0) when that argument exists. Returns null
     * when no user profile is stored.
     */
    private ProductSearchRequest.ProductSearchRequestBuilder buildRequest(int page) {
        ProductSearchRequest.ProductSearchRequestBuilder request = null;
        if (UserPreferences.getInstance(getActivity()).getUserProfile() != null) {
            request = new ProductSearchRequest.ProductSearchRequestBuilder()
                    .withUserId(String.valueOf(UserPreferences.getInstance(getActivity()).getUserId()))
                    .withPage(String.valueOf(page))
                    .withCategory(categoryIds)
                    .withMinPrice(minPrice)
                    .withMaxPrice(maxPrice);

            if (getArguments() != null && getArguments().containsKey("PRODUCT_ID")) {
                request.withProductId(String.valueOf(getArguments().getInt("PRODUCT_ID", 0)));
            }
        }
        return request;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, which marks the selection as handled. Opening the cart sets
        // cartChanged so the list reloads on return. The filter screen is started with request
        // code 123, the code onActivityResult checks for.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.ic_cart:
                cartChanged = true;
                startActivity(CheckoutCartActivity.createIntent(getActivity()));
                break;
            case R.id.ic_filter:
                startActivityForResult(FilterActivity.createIntent(getActivity(), minPrice, maxPrice, selectedCategories, categoryIds), 123);
                break;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Empties the menu first so that only the cart menu's items remain after inflating.
        menu.clear();
        inflater.inflate(R.menu.menu_wellness_activity_cart, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu optionsMenu) {
        // Runs again after each invalidateOptionsMenu, such as the one in fetchPage's success
        // path, so the badge shows the latest cartCount.
        updateCartBadge(getActivity(), optionsMenu);
    }

    /**
     * Expects the cart icon to be a LayerDrawable with an ic_cart_count layer. That layer is
     * reused when it is already a BadgeDrawable; otherwise a new badge takes its place.
     */
    public void updateCartBadge(Context context, Menu menu) {
        MenuItem badgeItem = menu.findItem(R.id.ic_cart);
        if (badgeItem != null) {
            LayerDrawable icon = (LayerDrawable) badgeItem.getIcon();
            Drawable reuse = icon.findDrawableByLayerId(R.id.ic_cart_count);

            BadgeDrawable badge;
            if (reuse != null && reuse instanceof BadgeDrawable) {
                badge = (BadgeDrawable) reuse;
            } else {
                badge = new BadgeDrawable(context);
            }

            badge.setCount(String.valueOf(cartCount));

            // mutate gives this icon its own drawable state, so swapping the layer does not change
            // other users of the same drawable resource.
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_cart_count, badge);

            // The whole cart item is hidden at a count of 0. For example, a response with
            // cartCount 0 removes the icon, while 3 shows it with "3".
            if (cartCount == 0) {
                badgeItem.setVisible(false);
            } else {
               badgeItem.setVisible(true);
            }
        }
    }

    private void setupToolbar() {
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                final MainActivity activity = (MainActivity) getActivity();
                ToolbarUtils.setupDrawerToolbar(
                        activity,
                        activity.getToolbar(),
                        activity.getDrawerLayout(),
                        getString(R.string.title_wellness_activity)
                );
                // Shows a back arrow as the navigation icon; onOptionsItemSelected answers
                // android.R.id.home with onBackPressed.
                final Toolbar toolbar = activity.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_back_white);
            }
        }
    }




    private void setupRecyclerView() {
        selectedCategories = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvWellnessActivityMarket.setLayoutManager(layoutManager);
        // onLoadMore ignores its arguments; paging is driven by the fragment's own page and
        // totalPages fields.
        scrollListener = new PaginationScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemCount, RecyclerView recyclerView) {
                // Posting delays the adapter change until after the current scroll callback,
                // because RecyclerView does not allow adapter updates during one.
                rvWellnessActivityMarket.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: once page 1 of 3 has arrived, page is 2 and the next trigger
                        // fetches page 2; once page 3 has arrived, page is 4 and later triggers do
                        // nothing.
                        if (!isLoading && page <= totalPages) {
                            Log.d("run: ",""+page);
                            adapter.addLoadingItem();
                            isLoading = true;
                            fetchPage(buildRequest(page), true, nextRequestId());
                        }
                    }
                });
            }
        };
    }

    /**
     * Needs scrollListener to exist already; the listener is reset here and again whenever the
     * list restarts.
     */
    private void setupAdapter() {
        adapter = new WellnessActivityAdapter(this, products);
        rvWellnessActivityMarket.setAdapter(adapter);
        rvWellnessActivityMarket.addOnScrollListener(scrollListener);
        scrollListener.reset();
        adapter.setItemClickListener(this);
    }

    /**
     * Returns the list to its first-page state: page 1, no known page count, no products, a reset
     * listener, the list visible and a loading row shown with isLoading set. It sends no request
     * itself; callers follow it with a fetch or with handleResponse. The null check skips the
     * reset while no views are bound.
     */
    public void loadUserInfo() {
        if (rvWellnessActivityMarket != null) {
            page = 1;
            totalPages = 0;
            products.clear();
            scrollListener.reset();
            rvWellnessActivityMarket.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
            adapter.setItems(products);
            adapter.addLoadingItem();
            isLoading = true;
        }
        Log.d(TAG,"reInitiateCalled");
    }

    @Override
    public void onResume() {
        super.onResume();
        // cartChanged means the checkout screen was opened, so coming back reloads page 1 and
        // empties the local cart picks.
        if (cartChanged) {
            cartChanged = false;
            loadUserInfo();
            cartItems.clear();
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                showNoInternetMessage();
                onListUpdate(new WellnessActivityListResponse(), false, false);
            } else {
                adapter.addLoadingItem();
                isLoading = true;
                fetchPage(buildRequest(1), false, nextRequestId());
            }
        }
    }

    /**
     * Each call supersedes every earlier request. For example, two quick filter changes send ids 5
     * and 6; if id 5 answers last, its callback sees 6 in requestId and returns without touching
     * the list.
     */
    public long nextRequestId() {
        requestId += 1;
        return requestId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();
    }

    /**
     * Disposing stops pending callbacks; a disposed CompositeDisposable also disposes anything
     * added to it later.
     */
    private void cancelRequests() {
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
    }

    /**
     * A non-append fetch first clears the list through onListUpdate with reset true. On success
     * the JSON is parsed with Gson; a non-null result updates cartCount and rebuilds the menu so
     * the badge refreshes, then is applied as a normal update. On error a toast is shown and an
     * empty update ends the loading state. Both paths drop stale responses by id.
     */
    private void fetchPage(ProductSearchRequest.ProductSearchRequestBuilder request, final boolean append, final long requestId) {
        if (!append) {
            onListUpdate(new WellnessActivityListResponse(), append, true);
        }
        final Observable<JsonObject> apiCall = RetrofitFactory.create(getActivity())
                .createEncApiService(MainApi.class)
                .getProducts(request.build());

        Disposable disposable = ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(final JsonObject result) {
                // Ignore responses of requests that were superseded by a newer one
                if (MyWellnessActivityMarketFragment.this.requestId != requestId) return;

                        WellnessActivityListResponse response = new Gson().fromJson(result, WellnessActivityListResponse.class);
                        if (response != null) {
                            cartCount = response.getCartCount();
                            getActivity().invalidateOptionsMenu();
                        }
                        onListUpdate(response, append, false);

            }
            @Override
            public void onError(final Throwable error) {
                if (MyWellnessActivityMarketFragment.this.requestId != requestId) return;
                showToast(getString(R.string.some_thing_went_wrong));
                onListUpdate(new WellnessActivityListResponse(), append, false);
            }

        });
        disposables.add(disposable);

    }

    /**
     * With reset true the list is cleared and the response is not read; otherwise handleResponse
     * applies the response, appending when append is true.
     */
    public void onListUpdate(WellnessActivityListResponse response, boolean append, boolean reset) {
        Log.d(TAG,"List_Update: "+response);
        if (reset) {
            loadUserInfo();
        } else {
            handleResponse(response, append);
        }
    }

    /**
     * A replacing load stores the response's own list in the field; an append adds the new items
     * to both the field and the adapter.
     */
    private void appendProducts(final ArrayList<WellnessActivityListResponse.Product> products, final boolean append) {
        if (!append) {
            this.products = products;
            adapter.setItems(this.products);
        } else {
            this.products.addAll(products);
            adapter.addItems(products);
        }
    }

    /**
     * For a replacing load the list is reset again first, then the loading row is removed if one
     * is shown. Only status "1" with a non-empty product list changes the paging state or the
     * items. Any other status, or no status, resets the scroll listener. At the end the list or
     * the no-result text is shown depending on whether products holds anything.
     */
    private void handleResponse(WellnessActivityListResponse response, boolean append) {
        if (!append) {
            loadUserInfo();//reset page and position
            setRefreshEnabled(false);
        }
        if (isLoading) {
            isLoading = false;
            adapter.removeLoadingItem();
        }
        if (response.getStatus() != null) {
            if (response.getStatus().equals("1")) {
                if (response.getData() != null) {
                    if (response.getData().getProducts() != null && response.getData().getProducts().size() > 0) {
                        totalPages = response.getData().getTotalPages();
                        // page advances only when the server confirms the requested page. For
                        // example, page 2 with currentPage 2 gives page 3; a response for a
                        // different page still appends its items but leaves page as it was.
                        if (page == response.getData().getCurrentPage()) {
                            page++;
                        }
                        appendProducts((ArrayList) response.getData().getProducts(), append);
                        rvWellnessActivityMarket.setVisibility(View.VISIBLE);
                        mTvNoResult.setVisibility(View.GONE);
                    }
                }
            } else {
                scrollListener.reset();
            }
        } else {
            scrollListener.reset();
        }
        if (products.size() > 0) {
            rvWellnessActivityMarket.setVisibility(View.VISIBLE);
            mTvNoResult.setVisibility(View.GONE);
        } else {
            rvWellnessActivityMarket.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Sums each entry's price without multiplying by quantity; addToCart always sets the quantity
     * to 1.
     */
    private double cartTotal() {
        double total = 0.0;
        for (OrderRequest.OrderProduct orderInfo : cartItems.values()) {
            total += orderInfo.getPrice();
        }
        return total;
    }

    /**
     * Copies the product's extra note, info and detail into the order's location, start date and
     * end date. Entries are keyed by product id, so adding the same product twice leaves one entry
     * holding the newer values.
     */
    public void addToCart(WellnessActivityListResponse.Product product) {
        OrderRequest.OrderProduct orderProduct = new OrderRequest().new OrderProduct();
        orderProduct.setProductId(product.getProductId());
        orderProduct.setPrice(Double.valueOf(product.getPrice()));
        orderProduct.setQuantity(1);
        orderProduct.setLocation(product.getExtraNote());
        orderProduct.setStartDate(product.getExtraInfo());
        orderProduct.setEndDate(product.getExtraDetail());
        cartItems.put(product.getProductId(), orderProduct);
    }

    /**
     * Removing an id that is not in the cart leaves the cart unchanged.
     */
    public void removeFromCart(WellnessActivityListResponse.Product product) {
        if (!cartItems.isEmpty()) {
            if (cartItems.containsKey(product.getProductId())) {
                cartItems.remove(product.getProductId());
            }
        }
    }

    /**
     * The cart checkbox sends all picked items with their subtotal to the cart service and opens
     * checkout only when the reply's status is "1". The network check applies only when something
     * is picked; with nothing picked, checkout opens straight away. cartChanged is set whenever
     * checkout is opened. A row tap opens the detail dialog.
     */
    @Override
    public void onItemClick(View view, final WellnessActivityListResponse.Product productDTO, int position) {
        switch (view.getId()) {
            case R.id.checkbox_cart:
                if (!cartItems.isEmpty()) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        showNoInternetMessage();
                        return;
                    }
                    OrderRequest.OrderRequestBuilder requestBuilder = new OrderRequest.OrderRequestBuilder()
                            .withUserId(String.valueOf(UserPreferences.getInstance(getActivity()).getUserProfile().getId()))
                            .withProducts(new ArrayList<>(cartItems.values()))
                            .withSubTotal(cartTotal());
                    Observable<JsonObject> addCartCall = RetrofitFactory.create(getActivity())
                            .createEncApiService(MainApi.class).addCartItem(requestBuilder.build());
                    showProgress();
                    Disposable disposable = ObservableHelper.subscribe(addCartCall, new ResultCallback<JsonObject>() {
                        @Override
                        public void onSuccess(final JsonObject result) {

                            hideProgress();
                            WellnessActivityListResponse response = new Gson().fromJson(result, WellnessActivityListResponse.class);
                            if (response.getStatus().equalsIgnoreCase("1")) {
                                cartChanged = true;
                                startActivity(CheckoutCartActivity.createIntent(getActivity()));
                            }
                        }
                        @Override
                        public void onError(final Throwable error) {

                            hideProgress();
                            showToast(getString(R.string.some_thing_went_wrong));

                        }

                    });
                    disposables.add(disposable);
                } else {
                    cartChanged = true;
                    startActivity(CheckoutCartActivity.createIntent(getActivity()));
                }
                break;
            case R.id.relativeLayoutParent:
                showItemDetail(productDTO);
                break;
        }
    }



    /**
     * Ignores the tap while a detail dialog is still visible, so quick repeated taps do not stack
     * dialogs.
     */
    private void showItemDetail(WellnessActivityListResponse.Product product) {
        if (detailDialog != null && detailDialog.isVisible()) {
            return;
        }
        detailDialog = DialogFragmentWellnessItemDetail.newInstance(product);
        detailDialog.showDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is FilterActivity's request code; a cancelled filter keeps the current values and
        // list. An empty category selection becomes "0"; otherwise the ids are joined, for example
        // [3, 7] becomes "3,7". The list then restarts at page 1 with the new filters.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            minPrice = data.getStringExtra("EXTRA_MIN_PRICE");
            maxPrice = data.getStringExtra("EXTRA_MAX_PRICE");
            selectedCategories = data.getIntegerArrayListExtra("EXTRA_SELECTED_CATEGORY");
            if (selectedCategories.size() == 0) {
                categoryIds = "0";
            } else {
                categoryIds = TextUtils.join(",", selectedCategories);
            }
            adapter.addLoadingItem();
            isLoading = true;

            fetchPage(buildRequest(1), false, nextRequestId());
        }
    }

}
