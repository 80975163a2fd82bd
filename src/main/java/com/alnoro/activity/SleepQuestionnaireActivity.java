/*
 * Runs a paged sleep questionnaire. It takes the question list from the launching intent or
 * fetches it from the server, turns each question into one ViewFlipper page, records the user's
 * choices and posts them back to get a risk result. buildQuestions and buildSubQuestions create
 * the input views and one answer entry per question in answerData, and their listeners pass every
 * change through updateAnswer, which rewrites that entry. dependentQuestions holds, for each page,
 * the question ids whose answers decide whether the page counts as answered; isQuestionAnswered
 * reads it to gate the next arrow, the submit action and the submit item's visibility. The first
 * radio option of a question with sub-questions adds or removes the sub-question views and answers
 * through toggleSubQuestions. A successful submit replaces the questionnaire with a result card
 * coloured by risk level and turns editing off.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.AddAnswerDataAnswer;
import com.alnoro.api.request.AddAnswersRequest;
import com.alnoro.api.request.AddAnswersRequest2;
import com.alnoro.api.request.DataRequest;
import com.alnoro.api.response.GetUserAnswersResponse;
import com.alnoro.api.response.OsaResponse;
import com.alnoro.api.response.QuestionListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SleepQuestionnaireActivity extends BaseActivity {
    private static final String TAG = "SleepQuestionnaireActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.pbQuestionNumber)
    ProgressBar pbQuestionNumber;

    @BindView(R.id.tvQuestionCount)
    TextView tvQuestionCount;

    @BindView(R.id.vfQuestions)
    ViewFlipper vfQuestions;

    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;

    @BindView(R.id.ivNext)
    ImageView ivNext;

    @BindView(R.id.cvResult)
    CardView cvResult;

    @BindView(R.id.rl_result_section)
    RelativeLayout rl_result_section;

    @BindView(R.id.rl_questionnaire_section)
    RelativeLayout rl_questionnaire_section;

    @BindView(R.id.tvHealthMessage)
    TextView tvHealthMessage;

    /**
     * Question list from the intent extra or from fetchQuestions; each datum with non-empty
     * question text becomes one page, and the datum count drives the progress bar and the "n/N"
     * label.
     */
    QuestionListResponse questionList;
    /**
     * Cleared after a successful submit; while it is true, the answered checks block navigation
     * and submit, and onPrepareOptionsMenu may show the submit item.
     */
    private boolean canEdit = true;
    /**
     * Reused envelope for every submit: answersPayload is set as its data, and answersPayload in
     * turn carries the user id and the live answerData list.
     */
    private DataRequest submitRequest = new DataRequest();
    private AddAnswersRequest answersPayload = new AddAnswersRequest();
    /**
     * Earlier answers keyed by question id; where an entry exists, the builders prefill text
     * fields, checkboxes, dropdowns and sub-question radios from it and start the answer entry
     * with that list.
     */
    private HashMap<Integer, ArrayList<String>> savedAnswers = new HashMap<>();
    /**
     * One entry per built question and sub-question, holding the id as a string; updateAnswer
     * finds entries by the parsed id, toggleSubQuestions removes sub-question entries, and the
     * whole list is sent on submit.
     */
    private ArrayList<AddAnswerDataAnswer> answerData = new ArrayList<>();
    /**
     * Running value list per question id; checkbox edits change this list in place, so the answer
     * entry and this map end up sharing one list.
     */
    private HashMap<Integer, ArrayList<String>> answerValues = new HashMap<>();
    /**
     * Maps a question id to the generated view id of its layout; toggleSubQuestions uses it to
     * find and remove the sub-question views.
     */
    private HashMap<Integer, Integer> questionLayoutIds = new HashMap<>();
    /**
     * One entry per flipper page, added in the same order as the pages, so a displayed-child index
     * is also an index into this list.
     */
    private ArrayList<DependentQuestions> dependentQuestions = new ArrayList<>();
    /**
     * Collects the fetch and submit subscriptions so that onDestroy can dispose of them together.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Puts only the question list into the intent, under the key that onCreate reads back; a
     * non-empty list there lets the activity skip the server fetch.
     */
    public static Intent createIntent(Context from, QuestionListResponse questionList, GetUserAnswersResponse answers, boolean isEditable) {
        Intent intent = new Intent(from, SleepQuestionnaireActivity.class);
        intent.putExtra("QUESTION OBJECT", questionList);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every subscription still held, so a pending fetch or submit result no longer
        // runs its callback against this destroyed activity.
        subscriptions.dispose();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_questionnaire, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_submit);
        // The submit item shows only when editing is on, questions are loaded, and either the last
        // page is displayed or the last page already counts as answered. Example: with 5 pages,
        // showing child 4 makes it visible; on child 2 it is visible only if isQuestionAnswered(4)
        // is true.
        if (canEdit && questionList != null && questionList.getDatums() != null) {
            item.setVisible(false);
            if (vfQuestions.getDisplayedChild() == questionList.getDatums().size() - 1) {
                item.setVisible(true);
            } else {
                if (isQuestionAnswered(questionList.getDatums().size() - 1)) {
                    item.setVisible(true);
                }
            }
        } else {
            item.setVisible(false);
        }
        return true;
    }

    /**
     * Loads the questions from the server when the intent brought none, then builds the pages from
     * the response.
     */
    private void fetchQuestions() {
        // Without a network the request is not made, and the activity stays open showing no pages.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        String userId = String.valueOf(UserPreferences.getInstance(this).getUserId());

        // The request carries the stored user id and the localized "yes" string as its add-answers
        // value.
        AddAnswersRequest2.Builder builder = new AddAnswersRequest2.Builder().withUserId(userId).withAddAnswers(getResources().getString(R.string.yes));

        Observable apiCallQuestion = RetrofitFactory.create(this).createTrackerEncService(MainApi.class).getSleepQuestions(builder.build());
        // ObservableHelper runs the call and reports to the callback; the returned Disposable is
        // kept in subscriptions for onDestroy.
        Disposable fetchQuestionsSubscription = ObservableHelper.subscribe(apiCallQuestion, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                questionList = new Gson().fromJson(jsonObject, QuestionListResponse.class);
                // Only a status of "1" builds the pages; any other status toasts the server
                // message and closes the activity.
                if (questionList.getStatus().equals("1")) {
                    showFirstQuestion();
                    // The menu is refreshed after the pages exist, because onPrepareOptionsMenu
                    // reads the flipper and dependentQuestions.
                    invalidateOptionsMenu();
                } else {
                    showToast(questionList.getMessage());
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed call only toasts the error text; the activity stays open without pages.
                showToast(throwable.getMessage());
            }
        });
        subscriptions.add(fetchQuestionsSubscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list passed through createIntent is used directly when its datums are non-empty;
        // otherwise, including a null or empty datum list, the questions are fetched.
        if (getIntent().getExtras() != null && getIntent().hasExtra("QUESTION OBJECT")) {
            questionList = getIntent().getParcelableExtra("QUESTION OBJECT");
        }
        invalidateOptionsMenu();
        setupToolbar();
        if (questionList != null && questionList.getDatums() != null && questionList.getDatums().size() > 0) {

            showFirstQuestion();
        } else {
            fetchQuestions();
        }
    }

    /**
     * Builds every page, then sets the progress bar to one step per datum with the first step
     * filled; for 8 datums the label reads "1/8".
     */
    private void showFirstQuestion() {
        buildQuestions(questionList.getDatums());
        pbQuestionNumber.setMax(questionList.getDatums().size());
        pbQuestionNumber.setProgress(1);
        tvQuestionCount.setText("1/" + questionList.getDatums().size());


    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_questionnaire));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                break;
            case R.id.action_submit:
                // While editing is on, the displayed page must count as answered before
                // submitting; once editing is off, the check is skipped.
                if (!isQuestionAnswered(vfQuestions.getDisplayedChild()) && this.canEdit) {
                    showToast(getResources().getString(R.string.all_answer_mandetory));
                    return false;
                } else {
                    // The payload takes the profile id and the current answerData list, then goes
                    // into submitRequest as its data.
                    this.answersPayload.setUserId(String.valueOf(UserPreferences.getInstance(this).getUserProfile().getId()));
                    this.answersPayload.setAnswers(answerData);
                    this.submitRequest.setData(answersPayload);
                    Observable apiCallQuestion = RetrofitFactory.create(this).createTrackerEncService(MainApi.class).addSleepAnswers(this.submitRequest);
                    // Progress is shown before subscribing and hidden again in both the success
                    // and the error callback.
                    showProgress();
                    Disposable submitRequestSubscription = ObservableHelper.subscribe(apiCallQuestion, new ResultCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            hideProgress();
                            Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                            Gson gson = new Gson();
                            OsaResponse addAnswerResponse = gson.fromJson(jsonObject, OsaResponse.class);
                            // Status "1" means the answers were accepted; the preference flag set
                            // below records that sleep answers were submitted.
                            if (addAnswerResponse.getStatus().equals("1")) {
                                AppUtils.hideKeyboard(SleepQuestionnaireActivity.this);
                                showToast(getResources().getString(R.string.submit_successfully));
                                UserPreferences.getInstance(SleepQuestionnaireActivity.this).setSleepAnswers("1");

                                // The questionnaire section is hidden and the result card is shown
                                // in its place.
                                rl_questionnaire_section.setVisibility(View.GONE);
                                cvResult.setVisibility(View.VISIBLE);
                                // Risk levels "0", "1" and "2" colour the result section with the
                                // normal, attention or critical colour; a missing or other value
                                // leaves its background unchanged.
                                if (addAnswerResponse.getData() != null && addAnswerResponse.getData().getRiskLevel() != null)
                                    switch (addAnswerResponse.getData().getRiskLevel()) {
                                        case "0":
                                            rl_result_section.setBackgroundColor(ContextCompat.getColor(SleepQuestionnaireActivity.this, R.color.colorChartNormalDark));
                                            break;
                                        case "1":
                                            rl_result_section.setBackgroundColor(ContextCompat.getColor(SleepQuestionnaireActivity.this, R.color.colorChartAttentionDark));
                                            break;
                                        case "2":
                                            rl_result_section.setBackgroundColor(ContextCompat.getColor(SleepQuestionnaireActivity.this, R.color.colorChartCriticalDark));
                                            break;
                                    }
                                // The server message replaces the health text only when it is
                                // non-empty.
                                if (!TextUtils.isEmpty(addAnswerResponse.getMessage())) {
                                    tvHealthMessage.setText(addAnswerResponse.getMessage());
                                }
                                // Turning editing off hides the submit item on the menu refresh
                                // and lifts the answered checks for navigation.
                                canEdit = false;
                                invalidateOptionsMenu();
                            } else {
                                // A rejected submit keeps the questionnaire open; the server
                                // message is toasted when there is one.
                                if (!TextUtils.isEmpty(addAnswerResponse.getMessage())) {
                                    showToast(addAnswerResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideProgress();
                            Log.e(TAG, "onFailed: " + throwable.getMessage());
                            showToast(throwable.getMessage());
                        }
                    });
                    subscriptions.add(submitRequestSubscription);
                }
                break;
        }
        return true;
    }

    @OnClick({R.id.ivPrevious, R.id.ivNext, R.id.btnOk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPrevious:
                // Progress and label step back before the page check; ProgressBar clamps
                // setProgress at its minimum, so a step back on page 0 cannot go below it.
                pbQuestionNumber.setProgress(pbQuestionNumber.getProgress() - 1);
                tvQuestionCount.setText(pbQuestionNumber.getProgress() + "/" + questionList.getDatums().size());
                // Moving from page 1 to page 0 hides the previous arrow, and any step back shows
                // the next arrow again.
                if (vfQuestions.getDisplayedChild() > 0) {
                    if (vfQuestions.getDisplayedChild() == 1) {
                        ivPrevious.setVisibility(View.INVISIBLE);
                    }
                    vfQuestions.showPrevious();
                    ivNext.setVisibility(View.VISIBLE);
                }

                invalidateOptionsMenu();
                break;
            case R.id.ivNext:
                // Forward moves happen only from a page before the last one, and while editing is
                // on the current page must count as answered.
                if (vfQuestions.getDisplayedChild() < questionList.getDatums().size() - 1) {
                    if (!isQuestionAnswered(vfQuestions.getDisplayedChild()) && this.canEdit) {
                        showToast(getResources().getString(R.string.all_answer_mandetory));
                        return;
                    } else {
                        pbQuestionNumber.setProgress(pbQuestionNumber.getProgress() + 1);
                        tvQuestionCount.setText(pbQuestionNumber.getProgress() + "/" + questionList.getDatums().size());
                        // Example: with 5 pages, leaving page 3 lands on page 4, the last one, so
                        // the next arrow is hidden before the flip.
                        if (vfQuestions.getDisplayedChild() == questionList.getDatums().size() - 2) {
                            ivNext.setVisibility(View.INVISIBLE);
                        }
                        vfQuestions.showNext();
                        ivPrevious.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivNext.setVisibility(View.INVISIBLE);
                    ivPrevious.setVisibility(View.VISIBLE);
                }
                // The menu is refreshed because the submit item's visibility depends on the
                // displayed page.
                invalidateOptionsMenu();
                break;
            case R.id.btnOk:
                // OK leaves the screen the same way the back button does.
                onBackPressed();
                break;
        }
    }

    private boolean isQuestionAnswered(int currentQuestionIndex) {
        // Takes the page's dependent ids in item order; the first id that has an entry in
        // answerData decides the result, which is true when that entry holds at least one answer.
        // A page with no items, or with none of its ids in answerData, counts as unanswered.
        // Example: items [12, 13] with 12 answered ["Yes"] give true without looking at 13.
        DependentQuestions dependentQuestions = this.dependentQuestions.get(currentQuestionIndex);
        if (dependentQuestions != null && dependentQuestions.getItems() != null && dependentQuestions.getItems().size() > 0) {
            for (DependentQuestions.DependentQuestion question : dependentQuestions.getItems()) {
                for (AddAnswerDataAnswer answerData : this.answerData) {
                    if (question.getQuestionId() == Integer.parseInt(answerData.getQuestionId())) {
                        return answerData.getAnswers() != null && answerData.getAnswers().size() > 0;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void buildQuestions(List<QuestionListResponse.Datum> questions) {
        // Walks the datums in order. For each datum with question text it builds one page, one
        // dependent entry, one answer entry and one running value list, then adds the page to the
        // flipper.
        for (int outerIndex = 0; outerIndex < questions.size(); outerIndex++) {
            QuestionListResponse.Datum datum = questions.get(outerIndex);
            // A datum with null or empty question text gets no page and no dependent entry, which
            // keeps dependentQuestions aligned with the flipper children.
            if (datum != null && datum.getQuestion() != null && datum.getQuestion().length() > 0) {
                final DependentQuestions dependentQuestion = new DependentQuestions();
                // Status "1" lists the question itself plus each of its sub-question ids as
                // dependents; any other status leaves items null, so isQuestionAnswered treats
                // that page as unanswered.
                if (datum.getStatus().equalsIgnoreCase("1")) {
                    final ArrayList<DependentQuestions.DependentQuestion> dependents = new ArrayList<>();
                    final DependentQuestions.DependentQuestion parentQuestion = new DependentQuestions.DependentQuestion();
                    parentQuestion.setQuestionId(datum.getId());
                    dependents.add(parentQuestion);
                    if (datum.getSubQuestions() != null && datum.getSubQuestions().size() > 0) {
                        for (QuestionListResponse.Datum subQuestion : datum.getSubQuestions()) {
                            final DependentQuestions.DependentQuestion subDependent = new DependentQuestions.DependentQuestion();
                            subDependent.setQuestionId(subQuestion.getId());
                            dependents.add(subDependent);
                        }
                    }
                    dependentQuestion.setItems(dependents);
                }
                dependentQuestions.add(dependentQuestion);

                // The answer entry starts from the saved list for this id when one exists, else
                // from an empty list; it joins answerData once the input views are built.
                final AddAnswerDataAnswer answer = new AddAnswerDataAnswer();
                answer.setQuestionId(String.valueOf(datum.getId()));
                if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                    answer.setAnswers(savedAnswers.get(datum.getId()));
                } else {
                    answer.setAnswers(new ArrayList<String>());
                }
                // Position of this page's dependent entry, equal to its flipper position; the
                // radio listener uses it later to rewrite that entry.
                final int finalOuterIndex = dependentQuestions.size() - 1;

                final LinearLayout layout = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.layout_sleep_question, null);
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AppCompatImageView ivQuestion = (AppCompatImageView) layout.findViewById(R.id.iv_question);
                final AppCompatTextView tvQuestionItem = (AppCompatTextView) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.layout_sleep_text, null);

                if (!TextUtils.isEmpty(datum.getImage())) {
                    // The question image is loaded by Picasso only when the datum has a non-empty
                    // image URL.
                    Picasso.with(this).load(datum.getImage()).into(ivQuestion);
                }

                // The generated id is stored against the question id; sub-question blocks are
                // later added to this same layout by toggleSubQuestions.
                layout.setId(View.generateViewId());
                questionLayoutIds.put(datum.getId(), layout.getId());
                layout.addView(tvQuestionItem);
                tvQuestionItem.setText(datum.getQuestion());

                // The datum type picks the input view; an unknown type finishes the activity,
                // though the page is still built and added below.
                switch (datum.getType()) {
                    case "text":
                        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final TextInputLayout textInputLayout = (TextInputLayout) inf.inflate(R.layout.layout_edit_text, null);
                        final AppCompatEditText editText = (AppCompatEditText) textInputLayout.getEditText();



                        // The prefill runs before the watcher is attached, so it does not go
                        // through updateAnswer; the answer entry already holds the saved list.
                        if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                            editText.setText(savedAnswers.get(datum.getId()).get(0));
                        }
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Each edit rewrites the answer with the whole current text;
                                // clearing the field leaves an empty answer list.
                                updateAnswer(1, datum.getId(), editText.getText().toString(), true);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });
                        layout.addView(textInputLayout);
                        break;

                    case "radio":
                        final RadioGroup rg = (RadioGroup) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.layout_sleep_radio_group, null);
                        rg.setOrientation(RadioGroup.HORIZONTAL);
                        if (datum.getOptions().size() > 0) {
                            for (int i = 0; i < datum.getOptions().size(); i++) {
                                final RadioButton rb = (RadioButton) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                        .inflate(R.layout.layout_sleep_radio_button, null);
                                // Tag and view id are both the option index; the listener compares
                                // the tag with 0 to detect the first option.
                                rb.setTag(i);
                                final int radioButtonId = i;
                                rb.setId(radioButtonId);
                                final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, 30, 0);
                                rb.setLayoutParams(params);
                                rb.setButtonDrawable(null);
                                rb.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_radio_button));
                                rb.setText(datum.getOptions().get(radioButtonId));

                                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Records the option text; an uncheck event leaves the
                                        // answer unchanged, because updateAnswer's radio case
                                        // writes only when checked.
                                        updateAnswer(2, datum.getId(), buttonView.getText().toString(), isChecked);
                                        // The first option opens the sub-questions of this question
                                        if (buttonView.getTag().equals(0)) {
                                            if (datum.getSubQuestions() != null && datum.getSubQuestions().size() > 0) {
                                                // Checking the first option builds the sub-question
                                                // blocks into this page; unchecking it removes them
                                                // together with their answer entries.
                                                toggleSubQuestions(isChecked, datum.getSubQuestions(), layout);
                                            }
                                            if (isChecked) {
                                                // With the first option checked, the page's
                                                // dependents become the sub-question ids alone, so
                                                // whether the page counts as answered now follows
                                                // the sub-questions.
                                                final DependentQuestions existingQuestions = dependentQuestions.get(finalOuterIndex);
                                                if (datum.getSubQuestions() != null && datum.getSubQuestions().size() > 0) {
                                                    ArrayList<DependentQuestions.DependentQuestion> questions = new ArrayList<>();
                                                    for (QuestionListResponse.Datum subQuestion : datum.getSubQuestions()) {
                                                        final DependentQuestions.DependentQuestion parentQuestion = new DependentQuestions.DependentQuestion();
                                                        parentQuestion.setQuestionId(subQuestion.getId());
                                                        questions.add(parentQuestion);
                                                    }
                                                    existingQuestions.setItems(questions);
                                                }
                                                dependentQuestions.set(finalOuterIndex, existingQuestions);
                                            } else if (datum.getSubQuestions() != null && datum.getSubQuestions().size() > 0) {
                                                // Unchecked, the page goes back to the main question,
                                                // as the sub-answers are dropped.
                                                final DependentQuestions.DependentQuestion parentQuestion = new DependentQuestions.DependentQuestion();
                                                parentQuestion.setQuestionId(datum.getId());
                                                dependentQuestions.get(finalOuterIndex).setItems(new ArrayList<>(java.util.Collections.singletonList(parentQuestion)));
                                            }
                                            Log.d("tag", "tag");
                                        } else {
                                            if (isChecked) {
                                                // For another option, each sub-question id still
                                                // listed in this page's dependents gets the last of
                                                // its options written as its answer; updateAnswer
                                                // changes nothing for ids that have no entry left in
                                                // answerData.
                                                final DependentQuestions existingQuestions = dependentQuestions.get(finalOuterIndex);
                                                if (datum.getSubQuestions() != null && datum.getSubQuestions().size() > 0) {
                                                    final ArrayList<DependentQuestions.DependentQuestion> existingDependentQuestions = existingQuestions.getItems();
                                                    final ArrayList<Integer> indexes = new ArrayList<>();
                                                    if (existingDependentQuestions != null) {
                                                        for (QuestionListResponse.Datum subQuestion : datum.getSubQuestions()) {
                                                            for (int k = 0; k < existingDependentQuestions.size(); k++) {
                                                                if (existingDependentQuestions.get(k).getQuestionId() == subQuestion.getId()) {
                                                                    indexes.add(k);
                                                                    updateAnswer(2, subQuestion.getId(), subQuestion.getOptions().get(subQuestion.getOptions().size() - 1), isChecked);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        rg.invalidate();
                                        // A newly checked answer advances to the next page, as if
                                        // the user had pressed the next arrow, including its
                                        // answered check and the progress update. The first option
                                        // of a question with sub-questions stays, so they can be
                                        // answered.
                                        if (isChecked && !(buttonView.getTag().equals(0) && datum.getSubQuestions() != null && datum.getSubQuestions().size() > 0)) {
                                            ivNext.performClick();
                                        }
                                    }
                                });
                                rg.addView(rb);
                            }
                        }
                        layout.addView(rg);
                        break;

                    case "checkbox":
                        if (datum.getOptions().size() > 0) {
                            // Each option is checked up front when the saved list contains its
                            // text; the listener is attached afterwards, so the prefill does not
                            // go through updateAnswer.
                            for (int i = 0; i < datum.getOptions().size(); i++) {
                                final CheckBox cb = (CheckBox) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                        .inflate(R.layout.layout_checkbox, null);
                                cb.setText(datum.getOptions().get(i));
                                if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId()) && savedAnswers.get(datum.getId()).contains(datum.getOptions().get(i))) {
                                    cb.setChecked(true);
                                }
                                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // The checkbox case of updateAnswer adds this option's
                                        // text to the question's running list or removes it.
                                        updateAnswer(3, datum.getId(), buttonView.getText().toString(), isChecked);
                                    }
                                });
                                layout.addView(cb);
                            }
                        }
                        break;
                    case "dropdown":
                        if (datum.getOptions().size() > 0) {
                            final LinearLayout spinnerContainer = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.layout_dropdown, null, false);
                            final Spinner dropdown = new Spinner(this);
                            dropdown.setBackground(null);
                            dropdown.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            List<String> option = new ArrayList<>();
                            // A localized hint sits at position 0 and shifts every option up by
                            // one; the selection handler subtracts one to map back. Example:
                            // options [Yes, No] give items [hint, Yes, No], and position 2 records
                            // "No".
                            option.add(getResources().getString(R.string.select));
                            option.addAll(datum.getOptions());
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, option);
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            dropdown.setAdapter(adapter);
                            // The saved value is matched case-insensitively; with no match the
                            // spinner is set to the hint.
                            if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                                final int spinnerPosition = findSpinnerPosition(dropdown, savedAnswers.get(datum.getId()).get(0));
                                dropdown.setSelection(spinnerPosition);
                            }


                            dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position 0 is the "select" hint, which clears the answer
                                    if (i != 0) {
                                        updateAnswer(4, datum.getId(), datum.getOptions().get(i - 1), true);
                                    } else {
                                        // Choosing the hint empties the first answer entry with
                                        // this id, so the page reads as unanswered again.
                                        if (answerData != null && answerData.size() > 0) {
                                            for (int j = 0; j < answerData.size(); j++) {
                                                final AddAnswerDataAnswer existingAnswer = answerData.get(j);
                                                if (datum.getId() == Integer.parseInt(existingAnswer.getQuestionId())) {
                                                    answerData.get(j).setAnswers(new ArrayList<String>());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            spinnerContainer.addView(dropdown);
                            layout.addView(spinnerContainer);
                        }

                        break;
                    default:
                        finish();
                }
                // The entry joins answerData in page order; answerValues gets the saved list, or a
                // fresh one, for checkbox edits.
                answerData.add(answer);
                if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                    answerValues.put(datum.getId(), savedAnswers.get(datum.getId()));
                } else {
                    answerValues.put(datum.getId(), new ArrayList<String>());
                }
                // Each page is wrapped in its own ScrollView so that a long page scrolls inside
                // the flipper.
                final ScrollView scrollView = (ScrollView) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_scroll_view, null, false);
                scrollView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                scrollView.addView(layout);
                vfQuestions.addView(scrollView);
            }
        }
    }

    private int findSpinnerPosition(Spinner sp, String myString) {
        // Scans the adapter items, hint included, with a case-insensitive match; for items
        // [Select, Yes, No] and "no" it returns 2, and with no match it returns 0, the hint.
        for (int i = 0; i < sp.getCount(); i++) {
            if (sp.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds one view block per sub-question into parent, the main question's page layout, and
     * registers an answer entry and a running value list for each; unlike buildQuestions, it adds
     * no flipper page and no dependent entry.
     */
    private void buildSubQuestions(List<QuestionListResponse.Datum> questions, LinearLayout parent) {
        for (QuestionListResponse.Datum datum : questions) {
            if (datum != null && datum.getQuestion() != null && datum.getQuestion().length() > 0) {

                // The answer entry starts from the saved list when there is one; its default radio
                // choice may be added to it further down.
                final AddAnswerDataAnswer child = new AddAnswerDataAnswer();
                child.setQuestionId(String.valueOf(datum.getId()));
                if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                    child.setAnswers(savedAnswers.get(datum.getId()));
                } else {
                    child.setAnswers(new ArrayList<String>());
                }

                LinearLayout layout = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.layout_subquestion, null);
                AppCompatTextView tvQuestionItem = (AppCompatTextView) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.layout_text, null);
                layout.setId(View.generateViewId());
                // This stored id is what toggleSubQuestions later uses to find and remove the
                // block.
                questionLayoutIds.put(datum.getId(), layout.getId());
                layout.addView(tvQuestionItem);
                tvQuestionItem.setText(datum.getQuestion());

                switch (datum.getType()) {
                    case "text":
                        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final TextInputLayout textInputLayout = (TextInputLayout) inf.inflate(R.layout.layout_edit_text, null);
                        final AppCompatEditText editText = (AppCompatEditText) textInputLayout.getEditText();


                        if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                            editText.setText(savedAnswers.get(datum.getId()).get(0));
                        }
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                updateAnswer(1, datum.getId(), editText.getText().toString(), true);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });
                        layout.addView(textInputLayout);
                        break;

                    case "radio":
                        final RadioGroup rg = (RadioGroup) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.layout_radio_group, null);
                        rg.setOrientation(RadioGroup.HORIZONTAL);
                        if (datum.getOptions().size() > 0) {
                            for (int i = 0; i < datum.getOptions().size(); i++) {
                                final RadioButton rb = (RadioButton) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                        .inflate(R.layout.layout_radio_button, null);
                                // Here the tag holds the option text rather than the index.
                                rb.setTag(datum.getOptions().get(i));


                                // Offset by 100, these ids differ from the 0-based ids of the main
                                // question's radio buttons on the same page, as long as that
                                // question has at most 100 options.
                                rb.setId(i + 100);
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, 30, 0);
                                rb.setLayoutParams(params);
                                rb.setButtonDrawable(null);

                                rb.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_radio_button));

                                rb.setText(datum.getOptions().get(i));
                                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Sub-question radios only record the choice; unlike the
                                        // main question, they neither navigate nor change the
                                        // dependents.
                                        updateAnswer(2, datum.getId(), buttonView.getText().toString(), isChecked);
                                    }
                                });

                                rg.addView(rb);
                            }

                            // Restore the saved choice, otherwise preselect the last option
                            final int childCount = rg.getChildCount();
                            for (int k = 0; k < childCount; k++) {
                                final View optionView = rg.getChildAt(k);
                                if (optionView instanceof RadioButton) {
                                    if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                                        final RadioButton radioButton = (RadioButton) optionView;
                                        // The saved value is matched case-insensitively against
                                        // the button text; a match checks the button and skips the
                                        // default step for it.
                                        if (radioButton.getText().toString().equalsIgnoreCase(savedAnswers.get(datum.getId()).get(0))) {
                                            radioButton.setChecked(true);
                                            continue;
                                        }
                                    }
                                    // The last option is checked only if no button in the group is
                                    // checked by the time it is reached. Checking it fires the
                                    // listener, but child is not in answerData yet, so
                                    // updateAnswer cannot reach it and the option is added to
                                    // child's answers here instead. Example: options [Yes, No,
                                    // Unsure] with no saved answer end with Unsure checked and
                                    // answers [Unsure].
                                    if (k == datum.getOptions().size() - 1 && rg.getCheckedRadioButtonId() == -1) {
                                        ((RadioButton) optionView).setChecked(true);
                                        List<String> answers = child.getAnswers();
                                        answers.add(datum.getOptions().get(k));
                                        child.setAnswers(answers);
                                    }

                                }

                            }

                        }
                        layout.addView(rg);
                        break;

                    case "checkbox":
                        if (datum.getOptions().size() > 0) {
                            for (int i = 0; i < datum.getOptions().size(); i++) {
                                final CheckBox cb = (CheckBox) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                        .inflate(R.layout.layout_checkbox, null);
                                cb.setText(datum.getOptions().get(i));
                                // A saved list containing this option's text checks the box before
                                // the listener is attached, so the prefill does not call
                                // updateAnswer.
                                if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId()) && savedAnswers.get(datum.getId()).contains(datum.getOptions().get(i))) {
                                    cb.setChecked(true);
                                }
                                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        updateAnswer(3, datum.getId(), buttonView.getText().toString(), isChecked);
                                    }
                                });
                                layout.addView(cb);
                            }
                        }
                        break;
                    case "dropdown":
                        if (datum.getOptions().size() > 0) {
                            final LinearLayout spinnerContainer = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.layout_dropdown, null, false);
                            final Spinner dropdown = new Spinner(this);
                            dropdown.setBackground(null);
                            dropdown.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            List<String> option = new ArrayList<>();
                            option.add(getResources().getString(R.string.select));
                            option.addAll(datum.getOptions());
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, option);
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            dropdown.setAdapter(adapter);
                            if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                                final int spinnerPosition = findSpinnerPosition(dropdown, savedAnswers.get(datum.getId()).get(0));
                                dropdown.setSelection(spinnerPosition);
                            }


                            dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (i != 0) {
                                        updateAnswer(4, datum.getId(), datum.getOptions().get(i - 1), true);
                                    } else {
                                        if (answerData != null && answerData.size() > 0) {
                                            for (int j = 0; j < answerData.size(); j++) {
                                                final AddAnswerDataAnswer existingAnswer = answerData.get(j);
                                                if (datum.getId() == Integer.parseInt(existingAnswer.getQuestionId())) {
                                                    answerData.get(j).setAnswers(new ArrayList<String>());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            spinnerContainer.addView(dropdown);
                            layout.addView(spinnerContainer);
                        }

                        break;
                    default:
                        finish();
                }
                // The block goes to the end of the page layout, after the main radio group, and
                // its entry is appended to answerData behind all existing entries.
                parent.addView(layout);
                answerData.add(child);
                if (!savedAnswers.isEmpty() && savedAnswers.containsKey(datum.getId())) {
                    answerValues.put(datum.getId(), savedAnswers.get(datum.getId()));
                } else {
                    answerValues.put(datum.getId(), new ArrayList<String>());
                }
            }
        }
    }

    // input: 1 = text, 2 = radio, 3 = checkbox, 4 = dropdown
    private void updateAnswer(int input, int id, String value, boolean checked) {
        // Updates every answerData entry whose parsed id equals id, not only the first. Text and
        // dropdown replace the answer with a fresh one-item list, and empty text gives an empty
        // list. The radio case writes only on check, so unchecking the old option in a group
        // leaves the new choice in place.
        for (AddAnswerDataAnswer existingAnswer : answerData) {
            if (Integer.parseInt(existingAnswer.getQuestionId()) == id) {
                ArrayList<String> updatedValues = new ArrayList<>();
                switch (input) {
                    case 1:
                        if (!TextUtils.isEmpty(value)) {
                            updatedValues.add(value);
                        }
                        existingAnswer.setAnswers(updatedValues);
                        break;

                    case 2:
                        if (checked) {
                            updatedValues.add(value);
                            existingAnswer.setAnswers(updatedValues);
                        }
                        break;

                    case 3:
                        // The list in answerValues is edited in place and handed to the entry, so
                        // both share it. Example: checking A gives [A], checking B gives [A, B],
                        // and unchecking A gives [B]; checking A again while it is already listed
                        // adds nothing.
                        ArrayList<String> values = answerValues.get(id);
                        if (!values.contains(value) && checked) {
                            values.add(value);
                        } else if (values.contains(value) && !checked) {
                            values.remove(value);
                        }
                        existingAnswer.setAnswers(values);
                        break;

                    case 4:
                        updatedValues.add(value);
                        existingAnswer.setAnswers(updatedValues);
                        break;
                    default:
                        // An unknown input code finishes the activity.
                        finish();
                }
            }
        }
    }

    /**
     * Adds or removes the sub-question blocks of one main question inside its page layout, along
     * with their answer entries.
     */
    private void toggleSubQuestions(boolean checked, List<QuestionListResponse.Datum> subQuestions, LinearLayout parent) {
        if (checked) {
            if (subQuestions.size() > 0) {
                // A checked option builds the blocks; an empty sub-question list adds nothing.
                buildSubQuestions(subQuestions, parent);
            }
        } else {
            final ArrayList<AddAnswerDataAnswer> answers = new ArrayList<>();
            for (QuestionListResponse.Datum subQuestion : subQuestions) {
                // Each sub-question block is found through its stored layout id and removed from
                // the page.
                parent.removeView((LinearLayout) parent.findViewById(questionLayoutIds.get(subQuestion.getId())));
                // Matching entries are collected first and removed together after the loop, so
                // answerData is not changed while it is being scanned; the id comparison is a
                // case-insensitive string match.
                for (int i = 0; i < answerData.size(); i++) {
                    final AddAnswerDataAnswer answer = answerData.get(i);
                    if (answer.getQuestionId().equalsIgnoreCase(String.valueOf(subQuestion.getId()))) {
                        answers.add(answer);
                    }
                }
            }
            answerData.removeAll(answers);
            parent.invalidate();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_questionnaire;
    }

    /**
     * Per-page holder of the question ids whose answers decide whether the page counts as
     * answered; items stays null for pages whose datum status is not "1".
     */
    public static class DependentQuestions {
        private ArrayList<DependentQuestion> items;

        public ArrayList<DependentQuestion> getItems() {
            return items;
        }

        public void setItems(ArrayList<DependentQuestion> items) {
            this.items = items;
        }

        /**
         * Holds one question id, which isQuestionAnswered compares with the parsed ids of the
         * answerData entries.
         */
        public static class DependentQuestion {
            private int questionId;

            public int getQuestionId() {
                return questionId;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }
        }
    }

}
