/*
 * Shows product categories in a two-column grid, but only after a city list fetch succeeds, and on
 * a first open also checks whether the user has stored any wellness answers. Every network call is
 * added to the shared disposables group, so onViewCreated must create it before setupViews starts
 * the calls, and onDestroy disposes it. City names fill the filters map and fetched categories
 * fill the categories list. selectedConsultants, taken from a returned filter result, marks which
 * categories show as selected. Tapping a category hands its id and this fragment's arguments to
 * the fragment tagged HomeFragment.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.QuestionnaireActivity;
import com.alnoro.adapters.WellnessActivityCategoryAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.UserIdRequest2;
import com.alnoro.api.response.CategoryListResponse;
import com.alnoro.api.response.GetUserAnswersResponse;
import com.alnoro.api.response.MessageListResponse;
import com.alnoro.api.response.QuestionListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Acts as the adapter's click listener, so category taps arrive in onItemClick.
 */
public class MyWellnessActivityCategoryMarketFragment extends BaseFragment implements ItemClickListener<CategoryListResponse.Category> {

    private final String tag = ConsultantFragment.class.getSimpleName();
    @BindView(R.id.rvWellnessMArketCategory)
    RecyclerView rvWellnessMArketCategory;
    private WellnessActivityCategoryAdapter adapter;
    /**
     * Insertion-ordered map from city id to city name; loadCities puts a placeholder under the key
     * "city" before the real cities.
     */
    private LinkedHashMap<String, String> filters = new LinkedHashMap<>();
    /**
     * Holds the latest fetched categories; the adapter is given this same list, and onItemClick
     * indexes into it by the clicked position.
     */
    private ArrayList<CategoryListResponse.Category> categories = new ArrayList<>();
    /**
     * Comma-joined selected consultant ids, or "0" when none are selected; set in
     * onActivityResult.
     */
    private String consultantIds = "0";
    private String minPrice = "0";
    private String maxPrice = "1000";
    /**
     * Null until setupViews creates it empty; later replaced by the list returned to
     * onActivityResult.
     */
    private ArrayList<Integer> selectedConsultants;
    private CompositeDisposable disposables;

    /**
     * Arguments are set only when productId is non-null, so getArguments can return null, and
     * onItemClick passes it on as it is.
     */
    public static MyWellnessActivityCategoryMarketFragment newInstance(Integer productId) {
        MyWellnessActivityCategoryMarketFragment fragment = new MyWellnessActivityCategoryMarketFragment();
        if (productId != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("PRODUCT_ID", productId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wellness_activity_category_market;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
        loadUserInfo();
        // A new group is made each time the view is created; onDestroy disposes it, so no answer
        // reaches a screen that was left.
        disposables = new CompositeDisposable();
        setupViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each menu selection is consumed here; only the home
        // button acts, as a back press.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_wellness_activity_cart, menu);
        // The cart entry from the shared menu resource is hidden on this screen.
        menu.findItem(R.id.ic_cart).setVisible(false);
    }

    private void loadUserInfo() {
        // The drawer toolbar is set up only when the host is MainActivity; any other host leaves
        // the toolbar as it is.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(), getString(R.string.title_wellness_activity));
        }
    }

    /**
     * Asks the server for the user's stored questionnaire answers and, if there are none, offers
     * to start the questionnaire.
     */
    private void checkUserAnswers() {

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        showProgress();
        final UserIdRequest2.Builder builder = new UserIdRequest2.Builder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));

        final Observable<JsonObject> apiCall = RetrofitFactory.create(getContext())
                .createEncApiService(MainApi.class).getAnswers(builder.build());

        disposables.add(ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {

                Log.d(tag, "onComplete() called with: jsonObject = [" + jsonObject + "]");

                hideProgress();
                final GetUserAnswersResponse answers = new Gson().fromJson(jsonObject, GetUserAnswersResponse.class);
                // An empty answer list clears the first-time flag before the dialog is shown, so
                // the check stops on later opens; a non-empty list leaves the flag set, and the
                // check runs again on each view creation.
                if (answers.getAnswers().size() == 0) {
                    UserPreferences.getInstance(MyWellnessActivityCategoryMarketFragment.this.getContext()).setFirstTimeOpen(false);

                    final DialogFragmentWellnessQuestionnaire dialog = DialogFragmentWellnessQuestionnaire.newInstance(getString(R.string.wellness_questionnaire), getString(R.string.wellness_questionnaire_message), MyWellnessActivityCategoryMarketFragment.this.getString(R.string.get_started).toUpperCase());
                    // Not cancelable, so the dialog closes only through its own buttons: btnSubmit
                    // starts the questionnaire with the empty answers, and ivClose just dismisses.
                    dialog.setCancelable(false);
                    dialog.setListener(new ViewActionListener() {
                        @Override
                        public void onViewAction(View v) {
                            switch (v.getId()) {
                                case R.id.btnSubmit:
                                    openQuestionnaire(answers);
                                    dialog.dismiss();
                                    break;
                                case R.id.ivClose:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onAction() {

                        }
                    });
                    dialog.showDialog(getFragmentManager());
                }

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(tag, "onFailed: " + e.getMessage());
            }

        }));
    }

    /**
     * Fetches the question list and, on status "1", starts QuestionnaireActivity with both the
     * questions and the given answers; any other status shows the server message.
     */
    private void openQuestionnaire(final GetUserAnswersResponse userAnswers) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }
        showProgress();

        Observable<JsonObject> apiCall = RetrofitFactory.create(getContext())
                .createTrackerEncService(MainApi.class)
                .getQuestionList();
        disposables.add(ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {

                hideProgress();
                Log.d(tag, "onComplete() called with: jsonObject = [" + jsonObject + "]");

                final QuestionListResponse response = new Gson().fromJson(jsonObject, QuestionListResponse.class);
                if (response.getStatus().equals("1")) {
                    startActivity(QuestionnaireActivity.createConsultantIntent(MyWellnessActivityCategoryMarketFragment.this.getContext(), true, response, userAnswers));
                } else {
                    showToast(response.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                // Unlike the other calls here, this failure reaches the user as a toast of the
                // exception message.
                showToast(e.getMessage());
            }

        }));
    }

    /**
     * The adapter and its listener must be set before loadCities, because that call's success
     * chain ends in adapter.setItems.
     */
    private void setupViews() {
        selectedConsultants = new ArrayList<>();
        rvWellnessMArketCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new WellnessActivityCategoryAdapter(getActivity());
        rvWellnessMArketCategory.setAdapter(adapter);
        adapter.setListener(this);
        loadCities();
        // The answers check runs only while the first-time flag is still set.
        if (UserPreferences.getInstance(getContext()).isFirstTimeOpen()) {
            checkUserAnswers();
        }
    }

    /**
     * Fetches the city list into filters, then chains to loadCategories; categories load only when
     * the status is "1" and at least one city came back.
     */
    private void loadCities() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNoInternetMessage();
            return;
        }

        Observable<JsonObject> apiCall = RetrofitFactory.create(getActivity())
                .createTrackerEncService(MainApi.class)
                .getCities();
        showProgress();
        disposables.add(ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {

                hideProgress();

                Log.d(tag, "onComplete() called with: jsonObject = [" + jsonObject + "]");

                final MessageListResponse messageResponse = new Gson().fromJson(jsonObject,
                        MessageListResponse.class);
                if (messageResponse.getStatus().equals("1") && messageResponse.getData() != null && messageResponse.getData().size() > 0) {
                    // LinkedHashMap keeps first insertion order, so the placeholder stays first,
                    // and a repeated city id overwrites its name without moving it.
                    filters.put("city", getResources().getString(R.string.select_city));
                    for (MessageListResponse.NamedItem i : messageResponse.getData()) {
                        filters.put(i.getId(), i.getName());
                    }
                    loadCategories();
                } else if (!TextUtils.isEmpty(messageResponse.getMessage())) {
                    showToast(messageResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(tag, "onFailed: " + e.getMessage());
            }


        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1234 with RESULT_OK is handled; other results leave the filters and
        // categories as they are.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {
                minPrice = data.getStringExtra("EXTRA_MIN_PRICE");
                maxPrice = data.getStringExtra("EXTRA_MAX_PRICE");
                selectedConsultants = data.getIntegerArrayListExtra("EXTRA_SELECTED_CONSULTANT");
                // An empty selection becomes "0"; ids 3 and 7 become "3,7".
                if (selectedConsultants.size() == 0) {
                    consultantIds = "0";
                } else {
                    consultantIds = TextUtils.join(",", selectedConsultants);
                }
                loadCategories();
            }
        }
    }


    /**
     * Replaces categories with the fetched list and hands it to the adapter after marking
     * selections; unlike the other calls it shows no progress and does no network check, and its
     * errors show a generic toast.
     */
    private void loadCategories() {
        Observable<JsonObject> apiCall = RetrofitFactory.create(getActivity())
                .createTrackerEncService(MainApi.class)
                .getProductCategories();
        disposables.add(ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {

                CategoryListResponse categoryResponse = new Gson().fromJson(jsonObject, CategoryListResponse.class);
                // A null parse result, or a status other than "1" compared ignoring case, leaves
                // the current grid unchanged.
                if (categoryResponse != null && categoryResponse.getStatus().equalsIgnoreCase("1")) {
                    categories = categoryResponse.getData();
                    adapter.setItems(markSelectedCategories());
                }
            }


            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        }));
    }

    /**
     * Compares each category id string with each selected consultant id turned into a string: with
     * selections [3, 7], the category with id "7" is flagged. Flags are only set to true here, and
     * the same list object is returned.
     */
    private ArrayList<CategoryListResponse.Category> markSelectedCategories() {
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < selectedConsultants.size(); j++) {
                if (categories.get(i).getId().equals(String.valueOf(selectedConsultants.get(j)))) {
                    categories.get(i).setSelected(true);
                }
            }
        }
        return categories;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposables is null if the view was never created; disposing it stops pending callbacks
        // from reaching a destroyed fragment.
        if (disposables != null) {
            disposables.dispose();
        }
        // Unregisters from the default EventBus only when this fragment is registered there.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(View v, CategoryListResponse.Category item, int position) {

        switch (v.getId()) {

            // A tap on the row's rlParent view finds the fragment tagged "HomeFragment" and passes
            // it the id of the category at the clicked position, plus this fragment's arguments,
            // which may be null.
            case R.id.rlParent:
                ((HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("HomeFragment"))
                        .openMarketPlace(String.valueOf(categories.get(position).getId()), getArguments());

                break;

            default:
                break;
        }
    }
}
