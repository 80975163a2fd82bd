/*
 * Shows the wellness hub screen, whose four buttons open the wellness page, the questionnaire, the
 * activity market or the order history. The questionnaire button first fetches the user's saved
 * answers and passes them to QuestionnaireLandingActivity. context and disposables are created in
 * onViewCreated, so loadUserInfo works only once the view exists. Both onDestroyView and onDetach
 * dispose pending calls.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.MyWellnessPageActivity;
import com.alnoro.activity.QuestionnaireLandingActivity;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.UserIdRequest2;
import com.alnoro.api.response.GetUserAnswersResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class MyWellnessFragment extends BaseFragment {

    /**
     * Captured in onViewCreated; used for the network check, the preferences and the API call.
     */
    private Context context;
    private String tag;
    /**
     * Recreated in every onViewCreated, because a disposed CompositeDisposable disposes anything
     * added to it afterwards.
     */
    private CompositeDisposable disposables;

    public MyWellnessFragment() { // Required default constructor
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_wellness;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Disposing here stops the answers callback from starting an activity after the view is gone;
     * the null check covers a view that was never created.
     */
    @Override
    public void onDestroyView() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroyView();
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu, so this screen shows no option items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OnClick({R.id.btnMyWellnessPage, R.id.btnQuestionnaire, R.id.btnMyWellnessActivityMarket, R.id.btnWellnessActivityOrderHistory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMyWellnessPage:
                startActivity(MyWellnessPageActivity.newIntent(getContext()));
                break;
            case R.id.btnQuestionnaire:
                loadUserInfo();
                break;
            case R.id.btnMyWellnessActivityMarket:
                // The market button opens the category fragment with a null argument; both
                // fragment buttons pass the target class's simple name to showFragment.
                showFragment(MyWellnessActivityCategoryMarketFragment.newInstance(null), true, MyWellnessActivityCategoryMarketFragment.class.getSimpleName());
                break;
            case R.id.btnWellnessActivityOrderHistory:
                showFragment(MyOrdersFragment.loadUserInfo(), true, MyOrdersFragment.class.getSimpleName());
                break;
        }
    }

    /**
     * When offline, only a message is shown. Otherwise a progress view stays up until the call
     * ends. On success, the parsed answers and the profile id are handed to
     * QuestionnaireLandingActivity with false. On error, the failure is only logged and the user
     * sees no message.
     */
    private void loadUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoInternetMessage();
            return;
        }
        showProgress();
        UserIdRequest2.Builder requestBuilder = new UserIdRequest2.Builder()
                .withUserId(String.valueOf(UserPreferences.getInstance(context).getUserId()));

        Observable<JsonObject> mApiCall = RetrofitFactory.create(context)
                .createEncApiService(MainApi.class)
                .getAnswers(requestBuilder.build());
        disposables.add(ObservableHelper.subscribe(mApiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(final JsonObject result) {
                Log.d(tag, "onComplete() called with: jsonObject = [" + result + "]");
                hideProgress();
                GetUserAnswersResponse response = new Gson().fromJson(result, GetUserAnswersResponse.class);
                startActivity(QuestionnaireLandingActivity.createIntent(context,
                        response, String.valueOf(UserPreferences.getInstance(context).getUserProfile().getId()), false));

            }

            @Override
            public void onError(final Throwable error) {

                hideProgress();
                Log.e(tag, "onFailed: " + error.getMessage());

            }

        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        disposables = new CompositeDisposable();

        updateTitle();
    }

    private void updateTitle() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            final MainActivity activity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(
                    activity,
                    activity.getToolbar(),
                    activity.getDrawerLayout(),
                    getString(R.string.title_my_wellness)
            );
        }
    }

}
