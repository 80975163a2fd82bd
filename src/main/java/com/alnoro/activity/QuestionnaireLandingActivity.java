/*
 * Landing screen shown before the questionnaire. It reads any earlier answers from the launching
 * Intent and shows either an Edit or a Get Started button depending on whether any answers exist.
 * It fetches the question list in the background. Either button opens QuestionnaireActivity with
 * the fetched list, the answers and a flag, then finishes this screen. The network subscription is
 * kept in a CompositeDisposable that onDestroy disposes.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.response.GetUserAnswersResponse;
import com.alnoro.api.response.QuestionListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class QuestionnaireLandingActivity extends BaseActivity {

    /**
     * The log tag is the simple class name, "QuestionnaireLandingActivity".
     */
    private static final String TAG = QuestionnaireLandingActivity.class.getSimpleName();

    @BindView(R.id.btnEditQuestionnaire)
    Button btnEditQuestionnaire;

    @BindView(R.id.btnGetStartedQuestionnaire)
    Button btnGetStartedQuestionnaire;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in onCreate before loadQuestions runs, because loadQuestions adds its subscription
     * to it.
     */
    private CompositeDisposable disposables;

    /**
     * The Parcelable answers from the Intent stay null when the "ANSWER OBJECT" extra is absent.
     * In that case the Get Started button is shown.
     */
    GetUserAnswersResponse answers;
    /**
     * Stays null until the fetch succeeds, and also when the device is offline or the request
     * fails. A button tapped before then passes null to QuestionnaireActivity.
     */
    private QuestionListResponse questionList;

    /**
     * The "ANSWER OBJECT" key must match the one onCreate reads. Besides the answers, the Intent
     * also carries the user id and the add flag.
     */
    public static Intent createIntent(Context context, GetUserAnswersResponse answers, String userId, boolean isAdd) {
        Intent intent = new Intent(context, QuestionnaireLandingActivity.class);
        intent.putExtra("ANSWER OBJECT", answers);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("IS_ADD", isAdd);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire_landing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before loadQuestions, which calls disposables.add. Otherwise that call would
        // dereference a null field.
        disposables = new CompositeDisposable();

        setupToolbar();

        if (getIntent().getExtras() != null && getIntent().hasExtra("ANSWER OBJECT")) {
            answers = getIntent().getParcelableExtra("ANSWER OBJECT");
        }

        // Edit is shown only when the answer list exists and is non-empty. For example, answers
        // whose list has size 0 fall to the else branch and show Get Started.
        if ((answers != null) && (answers.getAnswers() != null) && (answers.getAnswers().size() > 0)) {
            btnEditQuestionnaire.setVisibility(View.VISIBLE);
            btnGetStartedQuestionnaire.setVisibility(View.GONE);

        }

        else {
            btnEditQuestionnaire.setVisibility(View.GONE);
            btnGetStartedQuestionnaire.setVisibility(View.VISIBLE);
        }

        loadQuestions();
    }

    /**
     * The support action bar title is cleared, and the visible title is set through ToolbarUtils
     * instead. The up arrow enabled here is handled in onOptionsItemSelected as a back press.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this,toolbar, getString(R.string.title_questionnaire));
    }

    private void loadQuestions() {
        // Offline, a message is shown and no request is made, so questionList stays null for the
        // rest of this screen's life.
        if (!NetworkUtils.isNetworkAvailable(QuestionnaireLandingActivity.this)) {
            showNoInternetMessage();
            return;
        }

        // Builds the MainApi service from RetrofitFactory and subscribes through ObservableHelper.
        // The raw JsonObject result is delivered to onSuccess, and failures go to onError.
        Disposable subscription = ObservableHelper.subscribe(RetrofitFactory.create(QuestionnaireLandingActivity.this)
            .createTrackerEncService(MainApi.class)
            .getQuestionList(), new ResultCallback<JsonObject>() {

                @Override
                public void onSuccess(JsonObject jsonObject) {
                    Log.d(TAG,"onComplete() called with: jsonObject = [" + jsonObject + "]");
                    Gson gson = new Gson();
                    // The JSON is decoded into QuestionListResponse with a fresh Gson. The parsed
                    // object is kept in questionList whatever its status.
                    questionList = gson.fromJson(jsonObject, QuestionListResponse.class);
                    // Any status other than the string "1" shows the server's message as a toast.
                    // The list is still stored and used by later clicks.
                    if (!questionList.getStatus().equals("1")) {
                        showToast(questionList.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network or parsing errors only show the exception message; questionList is
                    // left unchanged.
                    showToast(e.getMessage());
                }
            });
        // Adding the subscription lets onDestroy cancel it, so a late result does not reach this
        // activity after it is gone.
        disposables.add(subscription);
    }

    @OnClick({R.id.btnGetStartedQuestionnaire, R.id.btnEditQuestionnaire})
    public void onClick(View view) {
        // Edit passes false and Get Started passes true as the last argument. Both pass the same
        // questionList and answers, then finish, so this screen is not left on the back stack.
        switch (view.getId()) {
            case R.id.btnEditQuestionnaire:
                startActivity(QuestionnaireActivity.createIntent(QuestionnaireLandingActivity.this,
                        questionList,
                        answers,
                        false));
                finish();
                break;

            case R.id.btnGetStartedQuestionnaire:
                startActivity(QuestionnaireActivity.createIntent(QuestionnaireLandingActivity.this,
                        questionList,
                        answers,
                        true));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the case where onDestroy runs without onCreate having created the
        // container.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the home (up) item triggers back navigation. The method returns true for every item, so
     * it reports all menu selections as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }
}
