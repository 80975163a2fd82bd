/*
 * Shows consultant categories in a two-column grid and hands a tapped category to the home
 * fragment, which opens its consultants. Once the view exists, it sets up the drawer toolbar and
 * loads the cities. Only after the cities load successfully does it load the category list. On a
 * first launch it also checks whether the user has saved any wellness answers, and if there are
 * none it offers a dialog that loads the questions and opens the questionnaire screen. A result
 * from onActivityResult updates the price range and chosen consultant ids and reloads the
 * categories, which are marked selected against those ids before they reach the adapter.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;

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
import com.alnoro.adapters.ConsultantCategoryTypeAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.UserIdRequest2;
import com.alnoro.api.response.GetUserAnswersResponse;
import com.alnoro.api.response.MessageListResponse;
import com.alnoro.api.response.QuestionListResponse;
import com.alnoro.api.response.ServiceListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ConsultantCategoryFragment extends BaseFragment
        implements ItemClickListener<ServiceListResponse.ServiceItem> {

    private final String logTag = ConsultantFragment.class.getSimpleName();

    @BindView(R.id.rvConsultantsCategory)
    RecyclerView rvConsultantsCategory;

    /**
     * Maps city id to name. LinkedHashMap keeps insertion order, so the "city" prompt entry put in
     * before the ids stays first.
     */
    private LinkedHashMap<String, String> cityFilters = new LinkedHashMap<>();
    private ConsultantCategoryTypeAdapter typeAdapter;
    /**
     * The category list from the last successful response. onItemClick reads it by adapter
     * position, so positions assume the adapter shows this list in this order.
     */
    private ArrayList<ServiceListResponse.ServiceItem> consultantCategories = new ArrayList<>();
    /**
     * Comma-joined ids of the chosen consultants, or "0" when none are chosen.
     */
    private String consultantIdsParam = "0";
    /**
     * The price bounds default to "0" and "1000" until a result in onActivityResult replaces both.
     */
    private String minPrice = "0";
    private String maxPrice = "1000";
    /**
     * Chosen consultant ids. The list starts empty in setupViews and is replaced by the activity
     * result; any category whose id matches one of them is marked selected.
     */
    private ArrayList<Integer> selectedConsultantIds;

    /**
     * Arguments are set only when a product id is given. With null, getArguments() stays null, and
     * onItemClick passes that null on to the home fragment.
     */
    public static ConsultantCategoryFragment newInstance(Integer productId) {

        ConsultantCategoryFragment fragment = new ConsultantCategoryFragment();

        if (productId != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("PRODUCT_ID", productId);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * Stores the five strings under these keys. onItemClick forwards the whole bundle unchanged to
     * the home fragment.
     */
    public static ConsultantCategoryFragment newInstance(String pTotalPrice,
                                                         String pConsultantId,
                                                         String pConsultantCategoryId,
                                                         String pDoctorName,
                                                         String pDoctorProfilePic) {

        Bundle args = new Bundle();
        args.putString("EXTRA_CONSULTANT_ID", pTotalPrice);
        args.putString("EXTRA_CALL_RATE", pConsultantId);
        args.putString("EXTRA_DATA_SHARED", pConsultantCategoryId);
        args.putString("EXTRA_CALLER_NAME", pDoctorName);
        args.putString("EXTRA_CALLER_PROFILE_PIC", pDoctorProfilePic);
        ConsultantCategoryFragment fragment = new ConsultantCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns this fragment's options menu off, so the cart menu below is not requested while
        // the flag stays false.
        setHasOptionsMenu(false);
        // The toolbar is set up first, then the grid and the network loads, which need the bound
        // RecyclerView.
        loadUserInfo();
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (the toolbar up arrow) acts as back. Every item is reported as handled because the
        // method returns true.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_wellness_activity_cart, menu);
        // The shared menu resource is inflated, but its cart item is hidden on this screen.
        menu.findItem(R.id.ic_cart).setVisible(false);

    }

    private void loadUserInfo() {
        // This runs only inside MainActivity, which supplies the toolbar and drawer layout. Under
        // any other host the toolbar is left unchanged.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(
                    activity,
                    activity.getToolbar(),
                    activity.getDrawerLayout(),
                    getString(R.string.title_consultant)
            );
        }
    }

    /**
     * Asks for the current user's saved questionnaire answers. If the list is empty, it clears the
     * first-time flag and shows a dialog: submit loads the questions and carries the empty answers
     * along, and close only dismisses it. If answers exist, nothing is shown and the flag stays
     * set, so the check runs again the next time the view is created.
     */
    private void fetchUserAnswers() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        showProgress();

        // The user id from preferences is sent as a string.
        final UserIdRequest2.Builder queryBuilder = new UserIdRequest2.Builder().withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));

        ObservableHelper.subscribe(RetrofitFactory.create(getContext()).createEncApiService(MainApi.class).getAnswers(queryBuilder.build()),
                new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Log.d(logTag, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                        hideProgress();

                        GetUserAnswersResponse getUserAnswersResponse = new Gson().fromJson(jsonObject,
                                GetUserAnswersResponse.class);


                        if (getUserAnswersResponse.getAnswers().size() == 0) {

                            // The flag is cleared before the dialog shows, so the prompt does not
                            // return even if the user closes it without starting.
                            UserPreferences.getInstance(getContext()).setFirstTimeOpen(false);
                            final DialogFragmentWellnessQuestionnaire dialog = DialogFragmentWellnessQuestionnaire.newInstance(getString(R.string.wellness_questionnaire),
                                    getString(R.string.wellness_questionnaire_message), getString(R.string.get_started).toUpperCase());
                            // The dialog is not cancelable, so back or an outside tap cannot
                            // dismiss it. Only the close and submit buttons end it.
                            dialog.setCancelable(false);
                            dialog.setListener(new ViewActionListener() {
                                @Override
                                public void onViewAction(View view) {
                                    switch (view.getId()) {
                                        case R.id.ivClose:
                                            dialog.dismiss();
                                            break;
                                        case R.id.btnSubmit:
                                            // The questions request starts before the dialog is
                                            // dismissed. The answers response travels with the
                                            // questions into the questionnaire intent.
                                            fetchQuestions(getUserAnswersResponse);
                                            dialog.dismiss();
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
                    public void onError(Throwable throwable) {
                        hideProgress();
                        Log.e(logTag, "onFailed: " + throwable.getMessage());

                    }
                });

    }

    /**
     * Loads the question list. On status "1" it opens QuestionnaireActivity with the questions and
     * the given answers. Any other status shows the server message, and a failed request shows the
     * error's message.
     */
    private void fetchQuestions(final GetUserAnswersResponse getUserAnswersResponse) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }
        showProgress();
        ObservableHelper.subscribe(RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class).getQuestionList(),
                new ResultCallback<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject pJsonObject) {
                        hideProgress();
                        Log.d(logTag, "onComplete() called with: jsonObject = [" + pJsonObject + "]");

                        QuestionListResponse questionListResponse = new Gson().fromJson(pJsonObject,
                                QuestionListResponse.class);


                        if (questionListResponse.getStatus().equals("1")) {

                            startActivity(QuestionnaireActivity.createConsultantIntent(getContext(), true, questionListResponse, getUserAnswersResponse));

                        } else {

                            showToast(questionListResponse.getMessage());

                        }


                    }

                    @Override
                    public void onError(Throwable throwable) {

                        hideProgress();
                        showToast(throwable.getMessage());

                    }
                });

    }

    /**
     * Sets up a two-column grid with this fragment as the adapter's click listener. Cities are
     * always requested, but the answers check runs only while the first-time flag is set.
     */
    private void setupViews() {
        // Starts empty so markSelectedConsultants can run before any activity result arrives.
        selectedConsultantIds = new ArrayList<>();

        rvConsultantsCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        typeAdapter = new ConsultantCategoryTypeAdapter(getActivity());
        rvConsultantsCategory.setAdapter(typeAdapter);
        typeAdapter.setListener(this);
        fetchCities();

        if (UserPreferences.getInstance(getContext()).isFirstTimeOpen())
            fetchUserAnswers();

    }

    /**
     * Requests the cities. Only a response with status "1" and a non-empty list fills cityFilters
     * and goes on to fetchCategories, so the grid stays empty when the cities request fails or
     * comes back empty. Otherwise a non-empty server message is shown as a toast, while request
     * errors are only logged.
     */
    private void fetchCities() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNoInternetMessage();
            return;
        }

        Observable apiCall = RetrofitFactory
                .create(getActivity())
                .createTrackerEncService(MainApi.class).getCities();
        showProgress();
        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {

            @Override
            public void onSuccess(JsonObject pJsonObject) {
                hideProgress();
                Log.d(logTag, "onComplete() called with: jsonObject = [" + pJsonObject + "]");
                MessageListResponse MessageListResponse = new Gson().fromJson(pJsonObject,
                        MessageListResponse.class);

                if (MessageListResponse.getStatus().equals("1") && MessageListResponse.getData() != null && MessageListResponse.getData().size() > 0) {
                    // The prompt key goes in before the ids, so it is the map's first entry. A
                    // repeat load overwrites the same keys in place and adds no duplicates,
                    // because put on an existing key keeps that key's position.
                    cityFilters.put("city", getResources().getString(R.string.select_city));

                    for (MessageListResponse.NamedItem item : MessageListResponse.getData()) {
                        cityFilters.put(item.getId(), item.getName());
                    }

                    // Category
                    fetchCategories();

                } else {
                    if (!TextUtils.isEmpty(MessageListResponse.getMessage()))
                        showToast(MessageListResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                Log.e(logTag, "onFailed: " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1234 is the request code this fragment checks. Other codes, or a result other than OK,
        // leave the price and consultant filters unchanged.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            minPrice = data.getStringExtra("EXTRA_MIN_PRICE");
            maxPrice = data.getStringExtra("EXTRA_MAX_PRICE");
            selectedConsultantIds = data.getIntegerArrayListExtra("EXTRA_SELECTED_CONSULTANT");

            // An empty selection falls back to "0"; otherwise the ids are joined, so [4, 9]
            // becomes "4,9".
            if (selectedConsultantIds.size() == 0) {
                consultantIdsParam = "0";
            } else {
                consultantIdsParam = TextUtils.join(",", selectedConsultantIds);
            }

            fetchCategories();
        }
    }

    /**
     * Loads the consultant types. On status "1" it replaces consultantCategories and gives the
     * adapter that list with the selections marked. A failed request shows a generic error toast.
     */
    private void fetchCategories() {
        Observable apiCall = RetrofitFactory
                .create(getActivity())
                .createTrackerEncService(MainApi.class).getConsultantTypes();

        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {

            @Override
            public void onSuccess(JsonObject pResult) {
                ServiceListResponse categoryListResponse = new Gson().fromJson(pResult,
                        ServiceListResponse.class);

                if (categoryListResponse != null && categoryListResponse.getStatus().equalsIgnoreCase("1")) {
                    consultantCategories = categoryListResponse.getData();
                    typeAdapter.setCategories(markSelectedConsultants());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * Compares every category id with every chosen id as strings, so an Integer 5 matches a
     * category id of 5 whatever its numeric type. The work is the number of categories times the
     * number of chosen ids. It only sets flags to true, and it returns the same list it changed.
     */
    private ArrayList<ServiceListResponse.ServiceItem> markSelectedConsultants() {

        for (int i = 0; i < consultantCategories.size(); i++) {

            for (int j = 0; j < selectedConsultantIds.size(); j++) {

                if (String.valueOf(consultantCategories.get(i).getId()).equals(String.valueOf(selectedConsultantIds.get(j)))) {
                    consultantCategories.get(i).setSelected(true);
                }

            }


        }

        return consultantCategories;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The check lets this run whether or not the fragment ever registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onItemClick(View v, ServiceListResponse.ServiceItem item, int position) {
        // Only taps on the item's rlParent view do anything. The category at that position is read
        // from consultantCategories, and its id, as a string, goes with this fragment's arguments
        // to the fragment found by the tag "HomeFragment".
        switch (v.getId()) {
            case R.id.rlParent:
                HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("HomeFragment");
                homeFragment.openConsultant(String.valueOf(consultantCategories.get(position).getId()), getArguments());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consultant_category;
    }
}
