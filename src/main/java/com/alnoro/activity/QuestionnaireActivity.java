/*
 * Shows a questionnaire one question per page in a ViewFlipper, records the user's answers as they
 * edit the widgets, and posts them with the submit menu item. The question list comes from an
 * intent extra or, if that is missing or empty, from a network call; earlier answers from another
 * extra are indexed in answersById before any page is built so the widgets can be prefilled. For
 * each usable question, addQuestionPages adds a QuestionPage, a flipper child and an
 * AddAnswerDataAnswer entry, so the page list and the flipper children share positions. Widget
 * listeners call recordAnswer, which rewrites the matching entry in answers, and the first radio
 * option of a question adds or removes its sub-question views through toggleSubQuestions. The Next
 * and submit actions call isQuestionAnswered on the displayed page when add mode is on.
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.AddAnswerDataAnswer;
import com.alnoro.api.request.AddAnswersRequest;
import com.alnoro.api.request.DataRequest;
import com.alnoro.api.response.GetUserAnswersResponse;
import com.alnoro.api.response.MessageResponse;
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

/**
 * The mode flags are set once in onCreate from the intent, and the menu, toolbar, back key and
 * answer checks all read them.
 */
public class QuestionnaireActivity extends BaseActivity {
    private static final String TAG = QuestionnaireActivity.class.getSimpleName();
    /**
     * When true, an unanswered page blocks Next and submit, the back key is ignored, the up arrow
     * is hidden and submit appears only on the last page.
     */
    private boolean isAddMode = false;
    /**
     * Set only by the consultant extra, and onCreate sets isAddMode from the same extra, so a
     * consultant launch with true also turns on the add-mode rules.
     */
    private boolean fromConsultant = false;

    /**
     * Earlier answers passed in the intent; onCreate copies them into answersById only when the
     * question list also came in the intent.
     */
    private GetUserAnswersResponse userAnswers;
    /**
     * The request wrapper and its payload are reused for each submit, and the submit handler fills
     * them again every time.
     */
    private DataRequest answerRequest = new DataRequest();
    private AddAnswersRequest answerPayload = new AddAnswersRequest();
    /**
     * Maps a question id to its earlier answer strings; the widget builders read it to prefill
     * text, radio, checkbox and dropdown values, and it stays empty when the questions are fetched
     * over the network.
     */
    private HashMap<Integer, ArrayList<String>> answersById = new HashMap<>();
    /**
     * One entry per built question or sub-question, in build order; recordAnswer finds entries by
     * question id, and this list is what the submit action sends.
     */
    private ArrayList<AddAnswerDataAnswer> answers = new ArrayList<>();
    /**
     * A running list of checked boxes for each question id, seeded with the earlier answers or an
     * empty list as each question is built; recordAnswer type 3 edits it in place.
     */
    private HashMap<Integer, ArrayList<String>> selectedOptions = new HashMap<>();
    /**
     * Maps a question id to the generated id of its layout, so toggleSubQuestions can find and
     * remove sub-question layouts later.
     */
    private HashMap<Integer, Integer> viewIds = new HashMap<>();
    /**
     * Indexed like the flipper's children, because a page and a flipper child are added in the
     * same step for each question.
     */
    private ArrayList<QuestionPage> pages = new ArrayList<>();

    /**
     * Comes from the intent extra in onCreate or from the network response in loadQuestions;
     * navigation and the menu read its size.
     */
    QuestionListResponse questionList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vfQuestions)
    ViewFlipper vfQuestions;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.pbQuestionNumber)
    ProgressBar pbQuestionNumber;
    @BindView(R.id.tvQuestionCount)
    TextView tvQuestionCount;

    /**
     * Holds the network subscriptions so onDestroy can dispose them and their callbacks no longer
     * touch the finished activity.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * The extra keys here must match the ones onCreate reads; isAdd turns on add mode, and either
     * response may be null, in which case onCreate fetches the questions or builds pages without
     * prefills.
     */
    public static Intent createIntent(Context context, QuestionListResponse questionListResponse, GetUserAnswersResponse userAnswersResponse, boolean isAdd) {
        Intent intent = new Intent(context, QuestionnaireActivity.class);
        intent.putExtra("QUESTION OBJECT", questionListResponse);
        intent.putExtra("ANSWER OBJECT", userAnswersResponse);
        intent.putExtra("IS_ADD", isAdd);
        return intent;
    }

    /**
     * Sends no IS_ADD extra; onCreate copies isFromConsultant into both fromConsultant and
     * isAddMode.
     */
    public static Intent createConsultantIntent(Context context, boolean isFromConsultant, QuestionListResponse questionListResponse, GetUserAnswersResponse userAnswersResponse) {
        Intent intent = new Intent(context, QuestionnaireActivity.class);
        intent.putExtra("QUESTION OBJECT", questionListResponse);
        intent.putExtra("ANSWER OBJECT", userAnswersResponse);
        intent.putExtra("IS_FROM_CONSULTANT", isFromConsultant);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire_landscape;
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
        // Disposing here stops pending list or submit calls from calling back into the finished
        // activity.
        subscriptions.dispose();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_questionnaire, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With neither flag set, submit shows on every page; otherwise it shows only on the last
        // page, for example on child 4 of 5 questions; each arrow press calls
        // invalidateOptionsMenu so this runs again.
        MenuItem item = menu.findItem(R.id.action_submit);
        if (isAddMode == false && fromConsultant == false) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
            // questionList can still be null here while the network fetch started by onCreate is
            // pending.
            if (questionList != null && questionList.getDatums() != null
                    && vfQuestions.getDisplayedChild() == questionList.getDatums().size() - 1) {
                item.setVisible(true);
            }
        }
        return true;
    }

    /**
     * Used by onCreate only when the intent held no questions; answersById is never filled on this
     * path, so no widget is prefilled.
     */
    private void loadQuestions() {
        // With no network a message is shown and the flipper stays empty, since nothing retries
        // the fetch.
        if (!NetworkUtils.isNetworkAvailable(this)) {

            showNoInternetMessage();
            return;
        }

        Observable apiCall = RetrofitFactory.create(this).createTrackerEncService(MainApi.class)
                .getQuestionList();
        Disposable subscription = ObservableHelper.subscribe(apiCall,
                new ResultCallback<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject jsonObject) {

                        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                        Gson gson = new Gson();
                        // The response is parsed into the same field onCreate fills from the
                        // intent, so the later setup code reads it in the same way.
                        questionList = gson.fromJson(jsonObject, QuestionListResponse.class);

                        // Status "1" builds the pages; any other status shows the server message
                        // and closes the screen.
                        if (questionList.getStatus().equals("1")) {

                            setupQuestions();
                        } else {
                            showToast(questionList.getMessage());
                            finish();


                        }


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a failed call only a toast is shown, and the screen stays open with
                        // no pages.
                        showToast(throwable.getMessage());


                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only when present, so a missing key leaves the field's default: null
        // for the objects and false for the flags.
        if (getIntent().getExtras() != null)
            if (getIntent().hasExtra("QUESTION OBJECT"))
                questionList = getIntent().getParcelableExtra("QUESTION OBJECT");

        if (getIntent().getExtras() != null)
            if (getIntent().hasExtra("IS_ADD"))
                isAddMode = getIntent().getBooleanExtra("IS_ADD", false);
        if (getIntent().getExtras() != null)
            if (getIntent().hasExtra("IS_FROM_CONSULTANT")) {
                fromConsultant = getIntent().getBooleanExtra("IS_FROM_CONSULTANT", false);
                // This runs after the IS_ADD read, so when both extras are present the consultant
                // value decides isAddMode.
                isAddMode = getIntent().getBooleanExtra("IS_FROM_CONSULTANT", false);
            }
        // Asks the menu to be rebuilt so onPrepareOptionsMenu sees the flags just read.
        invalidateOptionsMenu();

        if (getIntent().getExtras() != null)
            if (getIntent().hasExtra("ANSWER OBJECT")) {

                userAnswers = getIntent().getParcelableExtra("ANSWER OBJECT");

            }
        // Called after the flags are read, because setupToolbar hides the up arrow in add mode.
        setupToolbar();


        // A null, missing or empty list triggers the fetch, and setupQuestions then runs from its
        // success callback.
        if (questionList == null || questionList.getDatums() == null || questionList.getDatums().size() <= 0) {
            loadQuestions();
        } else {
            // answersById must be filled before setupQuestions, because addQuestionPages reads it
            // to prefill widgets; a question id that is not numeric throws NumberFormatException
            // here.
            if (userAnswers != null && userAnswers.getAnswers().size() > 0) {
                for (AddAnswerDataAnswer temp : userAnswers.getAnswers()) {
                    answersById.put(Integer.parseInt(temp.getQuestionId()), (ArrayList) temp.getAnswers());
                }
            }
            setupQuestions();
        }


    }

    /**
     * Must run only after questionList is set; it builds all pages and then starts the counter at
     * the first page.
     */
    private void setupQuestions() {
        addQuestionPages(questionList.getDatums());

        // The maximum and the counter use the size of the datum list, so with 8 questions the
        // label starts as "1/8".
        pbQuestionNumber.setMax(questionList.getDatums().size());
        pbQuestionNumber.setProgress(1);
        tvQuestionCount.setText("1" + "/" + questionList.getDatums().size());
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            // Add mode hides the up arrow, in line with onBackPressed ignoring the back key in
            // that mode.
            if (!isAddMode) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_questionnaire));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_submit:


                // Only the displayed page is checked here; in add mode the user could not reach it
                // without passing the same check on each Next.
                if (isAddMode && !isQuestionAnswered(vfQuestions.getDisplayedChild())) {
                    showToast(getResources().getString(R.string.all_answer_mandetory));
                    return false;

                }
                // The user id comes from the profile stored in preferences.
                answerPayload.setUserId(String.valueOf(UserPreferences.getInstance(this).getUserProfile().getId()));
                // The whole answers list is sent, so questions never touched go with an empty
                // answer list.
                answerPayload.setAnswers(answers);
                answerRequest.setData(answerPayload);


                Observable apiCall = RetrofitFactory.create(this).createTrackerEncService(MainApi.class)
                        .addAnswers(answerRequest);

                // Progress is hidden on both outcomes. On error the failure is logged and shown.
                showProgress();
                Disposable subscription = ObservableHelper.subscribe(apiCall,
                        new ResultCallback<JsonObject>() {

                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                hideProgress();


                                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");


                                MessageResponse response = new Gson().fromJson(jsonObject, MessageResponse.class);
                                // Status "1" hides the keyboard, confirms and closes the screen;
                                // any other status shows the server message if there is one and
                                // leaves the screen open for another try.
                                if (response.getStatus().equals("1")) {
                                    AppUtils.hideKeyboard(QuestionnaireActivity.this);
                                    showToast(getResources().getString(R.string.submit_successfully));
                                    finish();

                                } else {
                                    if (!TextUtils.isEmpty(response.getMessage()))
                                        showToast(response.getMessage());
                                }


                            }

                            @Override
                            public void onError(Throwable throwable) {
                                hideProgress();
                                Log.e(TAG, "onFailed: " + throwable.getMessage());
                                showToast(throwable.getMessage());


                            }
                        });
                // Adding the subscription lets onDestroy dispose it if the screen closes before
                // the server replies.
                subscriptions.add(subscription);


                break;
        }
        // Returns true for both handled and unhandled item ids.
        return true;
    }

    /**
     * Moves the flipper one page back or forward, keeps the progress bar, counter and arrows in
     * step, and refreshes the menu afterwards.
     */
    @OnClick({R.id.ivNext, R.id.ivPrevious})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPrevious:
                // The counter is lowered before the check on the displayed child, so it changes
                // even when the first page is already showing.
                pbQuestionNumber.setProgress(pbQuestionNumber.getProgress() - 1);
                tvQuestionCount.setText(pbQuestionNumber.getProgress() + "/" + questionList.getDatums().size());
                if (vfQuestions.getDisplayedChild() > 0) {
                    // Leaving child 1 for child 0 means the first page is next, so the Previous
                    // arrow is hidden before the move.
                    if (vfQuestions.getDisplayedChild() == 1) {
                        ivPrevious.setVisibility(View.INVISIBLE);
                    }

                    vfQuestions.showPrevious();
                    ivNext.setVisibility(View.VISIBLE);

                }
                invalidateOptionsMenu();

                break;
            case R.id.ivNext:
                // Moves only while there is a later page; with 5 questions this allows moves from
                // children 0 through 3.
                if (vfQuestions.getDisplayedChild() < questionList.getDatums().size() - 1) {
                    // In add mode the current page must pass isQuestionAnswered before the flipper
                    // moves; the counter is untouched when it fails.
                    if (!isQuestionAnswered(vfQuestions.getDisplayedChild()) && isAddMode) {
                        showToast(getResources().getString(R.string.all_answer_mandetory));
                        return;

                    }
                    pbQuestionNumber.setProgress(pbQuestionNumber.getProgress() + 1);
                    tvQuestionCount.setText(pbQuestionNumber.getProgress() + "/" + questionList.getDatums().size());
                    // On child size-2, for example child 3 of 5, the next move lands on the last
                    // page, so the Next arrow is hidden first.
                    if (vfQuestions.getDisplayedChild() == questionList.getDatums().size() - 2) {
                        ivNext.setVisibility(View.INVISIBLE);
                    }
                    vfQuestions.showNext();
                    ivPrevious.setVisibility(View.VISIBLE);
                } else {
                    // Already on the last page: the arrows are only set to their last-page state.
                    ivNext.setVisibility(View.INVISIBLE);
                    ivPrevious.setVisibility(View.VISIBLE);
                }
                // The submit item's visibility depends on the displayed page, so the menu is
                // re-evaluated after each move.
                invalidateOptionsMenu();
                break;
        }
    }

    /**
     * index is the flipper's displayed child, which matches pages because both are filled
     * together. Pages without items never count as answered. Every ref that has an entry in
     * answers must be answered, and at least one ref must have an entry.
     */
    private boolean isQuestionAnswered(int index) {
        boolean answered = false;
        // An index without a page throws IndexOutOfBoundsException; the only callers pass the
        // flipper's displayed child.
        QuestionPage page = pages.get(index);
        if (page != null) {
            if (page.getItems() != null && page.getItems().size() > 0) {
                for (QuestionPage.QuestionRef questionRef : page.getItems()) {
                    for (AddAnswerDataAnswer answer : answers) {
                        // The page's refs are compared with the answer entries' ids parsed back to
                        // int, so an entry whose id is not numeric throws here.
                        if (questionRef.getValue() == Integer.parseInt(answer.getQuestionId())) {
                            // Every matching answer must be filled
                            if (answer.getAnswers() == null || answer.getAnswers().size() == 0) {
                                return false;
                            }
                            answered = true;
                        }
                    }
                }
            }
        }
        return answered;
    }

    /**
     * In add mode the back key does nothing, so the screen can only be left through a successful
     * submit.
     */
    @Override
    public void onBackPressed() {

        if (!isAddMode)
            super.onBackPressed();
    }

    /**
     * Builds one flipper page per usable question, in list order, and for each one adds a
     * QuestionPage, an answer entry and a seed for selectedOptions.
     */
    private void addQuestionPages(List<QuestionListResponse.Datum> datums) {

        for (int i = 0; i < datums.size(); i++) {
            final QuestionListResponse.Datum question = datums.get(i);
            // Entries with a null or empty question text are skipped completely: they get no page,
            // no answer entry and no flipper child.
            if (question != null && question.getQuestion() != null && question.getQuestion().length() > 0) {
                final QuestionPage page = new QuestionPage();
                // Only questions with status "1" get refs; for other statuses, items stays null.
                if (question.getStatus().equalsIgnoreCase("1")) {
                    ArrayList<QuestionPage.QuestionRef> questionRefs = new ArrayList<>();
                    // The page starts with the main question's id followed by every sub-question
                    // id; the radio listener below may replace this list later.
                    QuestionPage.QuestionRef mainQuestionRef = new QuestionPage.QuestionRef();
                    mainQuestionRef.setValue(question.getId());
                    questionRefs.add(mainQuestionRef);
                    if (question.getSubQuestions() != null && question.getSubQuestions().size() > 0) {
                        for (QuestionListResponse.Datum temp : question.getSubQuestions()) {
                            QuestionPage.QuestionRef subQuestionRef = new QuestionPage.QuestionRef();
                            subQuestionRef.setValue(temp.getId());
                            questionRefs.add(subQuestionRef);
                        }
                    }
                    page.setItems(questionRefs);
                }
                pages.add(page);

                // The entry is prefilled with the earlier answers for this id, or an empty list,
                // and is added to answers only after all the widgets are built.
                final AddAnswerDataAnswer answer = new AddAnswerDataAnswer();
                answer.setQuestionId(String.valueOf(question.getId()));
                if (!answersById.isEmpty() && answersById.containsKey(question.getId())) {
                    answer.setAnswers(answersById.get((question.getId())));
                } else {
                    answer.setAnswers(new ArrayList<String>());
                }
                final LinearLayout qLayout = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_question, null);
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AppCompatImageView imageView = qLayout.findViewById(R.id.iv_question);


                AppCompatTextView label = (AppCompatTextView) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_text, null);
                // The image is loaded only when the question has a non-empty image URL; otherwise
                // the image view is left unset.
                if (!TextUtils.isEmpty(question.getImage())) {
                    Picasso.with(this)
                            .load(question.getImage())
                            .into(imageView);
                }

                // A generated id is stored in viewIds so the layout can be looked up by question
                // id later.
                qLayout.setId(View.generateViewId());
                viewIds.put(question.getId(), qLayout.getId());


                qLayout.addView(label);
                label.setText(question.getQuestion());

                // The type string picks the widget; an unknown type closes the screen, but the
                // page, entry and flipper child are still added.
                if (question.getType().equals("text")) {

                    final TextInputLayout editText = (TextInputLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_edit_text, null);

                    final AppCompatEditText etText = (AppCompatEditText) editText.getEditText();


                    if (!answersById.isEmpty() && answersById.containsKey(question.getId())) {
                        // Only the first stored answer is used, and it is set before the watcher
                        // is attached, so prefilling records nothing.
                        etText.setText((answersById.get(question.getId())).get(0));

                    }

                    etText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each keystroke replaces the entry with the full current text;
                            // recordAnswer stores an empty list when the field is cleared.
                            recordAnswer(1, question.getId(), etText.getText().toString(), true);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    qLayout.addView(editText);

                } else if (question.getType().equals("radio")) {

                    final RadioGroup radioGroup = (RadioGroup) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_radio_group, null);
                    radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                    if (question.getOptions().size() > 0) {
                        for (int j = 0; j < question.getOptions().size(); j++) {

                            RadioButton radioButton = (RadioButton) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_radio_button, null);
                            // The tag is the option's position as an Integer, which the listener
                            // compares with 0 to find the first option. Ids are generated so they
                            // do not clash with other views.
                            radioButton.setTag(j);
                            radioButton.setId(View.generateViewId());
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                                    RadioGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 30, 0);
                            radioButton.setLayoutParams(params);
                            radioButton.setButtonDrawable(null);
                            radioButton.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_radio_button));
                            radioButton.setText((CharSequence) question.getOptions().get(j));
                            // The position of this question's page in pages, which was added
                            // above.
                            final int index = pages.size() - 1;
                            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    // Runs for both checking and unchecking; recordAnswer type 2
                                    // writes only on a check, so the newly checked option replaces
                                    // the earlier one.
                                    recordAnswer(2, question.getId(), compoundButton.getText().toString(), isChecked);
                                    // The first option shows the sub-questions
                                    if (compoundButton.getTag().equals(0)) {
                                        if (question.getSubQuestions() != null && question.getSubQuestions().size() > 0) {
                                            toggleSubQuestions(isChecked, question.getSubQuestions(), qLayout);
                                        }
                                        if (isChecked) {

                                            // Checking the first option changes the page's refs to
                                            // the sub-question ids only; for main id 10 with
                                            // sub-questions 11 and 12 the items become 11 and 12.
                                            QuestionPage page = pages.get(index);
                                            if (question.getSubQuestions() != null && question.getSubQuestions().size() > 0) {
                                                ArrayList<QuestionPage.QuestionRef> questionRefs = new ArrayList<>();
                                                for (QuestionListResponse.Datum subQuestion : question.getSubQuestions()) {
                                                    QuestionPage.QuestionRef ref = new QuestionPage.QuestionRef();
                                                    ref.setValue(subQuestion.getId());
                                                    questionRefs.add(ref);
                                                }
                                                page.setItems(questionRefs);
                                            }


                                            pages.set(index, page);
                                        } else if (question.getSubQuestions() != null && question.getSubQuestions().size() > 0) {
                                            // Unchecked, the page goes back to the main question,
                                            // as the sub-answers are dropped.
                                            QuestionPage.QuestionRef mainRef = new QuestionPage.QuestionRef();
                                            mainRef.setValue(question.getId());
                                            pages.get(index).setItems(new ArrayList<>(java.util.Collections.singletonList(mainRef)));
                                        }
                                        Log.d("tag", "tag");
                                    } else {
                                        // Checking any other option gives every sub-question still
                                        // listed on the page its last option as the answer,
                                        // through recordAnswer.
                                        if (isChecked) {

                                            QuestionPage page = pages.get(index);
                                            if (question.getSubQuestions() != null && question.getSubQuestions().size() > 0) {
                                                ArrayList<QuestionPage.QuestionRef> questionRefs = page.getItems();

                                                ArrayList<Integer> indexes = new ArrayList<>();


                                                if (questionRefs != null) {


                                                    for (QuestionListResponse.Datum subQuestion : question.getSubQuestions()) {

                                                        for (int x = 0; x < questionRefs.size(); x++) {
                                                            QuestionPage.QuestionRef ref = questionRefs.get(x);

                                                            if (ref.getValue() == subQuestion.getId()) {
                                                                indexes.add(x);

                                                                // recordAnswer matches nothing if toggleSubQuestions
                                                                // has already removed the sub-question's entry, and
                                                                // then nothing is recorded.
                                                                recordAnswer(2, subQuestion.getId(), subQuestion.getOptions().get(subQuestion.getOptions().size() - 1), isChecked);
                                                            }

                                                        }
                                                    }

                                                }


                                            }


                                        }
                                    }
                                    radioGroup.invalidate();
                                }
                            });
                            radioGroup.addView(radioButton);


                        }
                    }
                    qLayout.addView(radioGroup);

                    // This pass after the group is filled applies a stored answer, or else a
                    // default, to the buttons.
                    final int radioGroupChildCount = radioGroup.getChildCount();
                    for (int l = 0; l < radioGroupChildCount; l++) {
                        View radioGroupIndex = (View) radioGroup.getChildAt(l);
                        if (radioGroupIndex instanceof RadioButton) {

                            // A stored answer is matched to button text without regard to case;
                            // checking the button runs its listener, but recordAnswer does not
                            // find this question's entry yet because it is added to answers later.
                            if (!answersById.isEmpty() && answersById.containsKey(question.getId())) {
                                RadioButton button = (RadioButton) radioGroupIndex;

                                if (button.getText().toString().equalsIgnoreCase((answersById.get(question.getId())).get(0))) {
                                    button.setChecked(true);
                                    continue;
                                }
                            }
                            // If nothing is checked when the last option is reached, the last
                            // option becomes the default; with sub-questions the first option is
                            // checked first, so its listener runs on that check and again when the
                            // last option takes over.
                            if (radioGroup.getCheckedRadioButtonId() == -1 && l == question.getOptions().size() - 1) {
                                if (question.getSubQuestions() != null && question.getSubQuestions().size() > 0) {
                                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                                }
                                ((RadioButton) radioGroupIndex).setChecked(true);
                                // The default is written into the entry directly, because the
                                // listener's recordAnswer cannot reach an entry that is not yet in
                                // answers.
                                List<String> temp = answer.getAnswers();
                                temp.add(question.getOptions().get(l));
                                answer.setAnswers(temp);
                            }

                        }
                    }
                } else if (question.getType().equals("checkbox")) {
                    // Stored answers are checked before the listener is attached, so prefilling
                    // does not change selectedOptions.
                    if (question.getOptions().size() > 0) {
                        for (int j = 0; j < question.getOptions().size(); j++) {
                            CheckBox checkBox = (CheckBox) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_checkbox, null);

                            checkBox.setText((CharSequence) question.getOptions().get(j));
                            if (!answersById.isEmpty() && answersById.containsKey(question.getId())) {
                                if ((answersById.get(question.getId())).contains(question.getOptions().get(j))) {
                                    checkBox.setChecked(true);
                                }
                            }
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    // Type 3 adds or removes this box's text in the question's
                                    // selectedOptions list and stores that list as the answer.
                                    recordAnswer(3, question.getId(), compoundButton.getText().toString(), isChecked);


                                }
                            });
                            qLayout.addView(checkBox);
                        }
                    }
                } else if (question.getType().equals("dropdown")) {
                    if (question.getOptions().size() > 0) {
                        final LinearLayout dropdownLayout = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dropdown, null, false);

                        // The spinner is built in code and placed inside the inflated dropdown
                        // layout.
                        Spinner spinner = new Spinner(this);
                        spinner.setBackground(null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        spinner.setLayoutParams(params);


                        List<String> items = new ArrayList<>();
                        // The placeholder takes position 0, so option k sits at position k+1; with
                        // options A and B, picking position 2 records B.
                        items.add(getResources().getString(R.string.select));
                        items.addAll(question.getOptions());
                        ArrayAdapter<String> adapter =
                                new ArrayAdapter<String>(this, R.layout.spinner_item, items);

                        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spinner.setAdapter(adapter);

                        if (!answersById.isEmpty() && answersById.containsKey(question.getId())) {
                            // indexOfOption returns 0, the placeholder, when the stored answer
                            // matches no item.
                            spinner.setSelection(indexOfOption(spinner, answersById.get(question.getId()).get(0)));

                        }
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position 0 is the "select" placeholder
                                if (i != 0)
                                    recordAnswer(4, question.getId(), question.getOptions().get(i - 1), true);
                                else {


                                    // Picking the placeholder clears this question's entry to an
                                    // empty list, and only the first matching entry is changed.
                                    if (answers != null && answers.size() > 0) {
                                        for (int j = 0; j < answers.size(); j++) {
                                            AddAnswerDataAnswer temp = answers.get(j);
                                            if (question.getId() == Integer.parseInt(temp.getQuestionId())) {
                                                (answers.get(j)).setAnswers(new ArrayList<String>());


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


                        dropdownLayout.addView(spinner);
                        qLayout.addView(dropdownLayout);
                    }
                } else {
                    finish();
                }
                // The entry is added only after the widgets are built, which is why the radio
                // default above writes into it directly.
                answers.add(answer);
                // Seeds the checkbox tracking list with the earlier answers or an empty list, so
                // recordAnswer type 3 always finds a list for a built question.
                if (!answersById.isEmpty() && answersById.containsKey(question.getId())) {
                    selectedOptions.put(question.getId(), answersById.get(question.getId()));
                } else {
                    selectedOptions.put(question.getId(), new ArrayList<String>());
                }


                // Each page goes into its own ScrollView before being added to the flipper, in the
                // same order as pages.
                ScrollView view = (ScrollView) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_scroll_view, null, false);
                view.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.addView(qLayout);
                vfQuestions.addView(view);

            }

        }

    }

    /**
     * Compares each adapter item, placeholder included, with the string without regard to case;
     * with items Select, A and B, "b" gives 2.
     */
    private int indexOfOption(Spinner spinner, String s) {

        for (int i = 0; i < spinner.getCount(); i++) {
            if ((spinner.getItemAtPosition(i)).toString().equalsIgnoreCase(s))
                return i;
        }
        return 0;
    }


    /**
     * Builds the sub-question widgets into the parent question's layout and adds an answer entry
     * and a checkbox seed for each one, the same way addQuestionPages does for main questions.
     */
    private void addSubQuestions(List<QuestionListResponse.Datum> subQuestions, LinearLayout qLayout) {


        for (QuestionListResponse.Datum subQuestion : subQuestions) {
            if (subQuestion != null && subQuestion.getQuestion() != null && subQuestion.getQuestion().length() > 0) {
                AddAnswerDataAnswer answer = new AddAnswerDataAnswer();
                answer.setQuestionId(String.valueOf(subQuestion.getId()));
                if (!answersById.isEmpty() && answersById.containsKey(subQuestion.getId())) {
                    answer.setAnswers(answersById.get((subQuestion.getId())));
                } else {
                    answer.setAnswers(new ArrayList<String>());
                }

                final LinearLayout sqLayout = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_subquestion, null);
                AppCompatTextView label = (AppCompatTextView) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_text, null);

                sqLayout.setId(View.generateViewId());
                // A rebuild puts a new layout id in the map, so viewIds always points at the most
                // recently built layout for that id.
                viewIds.put(subQuestion.getId(), sqLayout.getId());


                sqLayout.addView(label);
                label.setText(subQuestion.getQuestion());


                switch (subQuestion.getType()) {


                    case "text":

                        final TextInputLayout editText = (TextInputLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_edit_text, null);

                        final AppCompatEditText etText = (AppCompatEditText) editText.getEditText();


                        if (!answersById.isEmpty() && answersById.containsKey(subQuestion.getId())) {
                            etText.setText((answersById.get(subQuestion.getId())).get(0));

                        }


                        etText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                recordAnswer(1, subQuestion.getId(), etText.getText().toString(), true);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        sqLayout.addView(editText);
                        break;

                    case "radio":
                        RadioGroup radioGroup = (RadioGroup) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_radio_group, null);
                        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                        if (subQuestion.getOptions().size() > 0) {

                            for (int j = 0; j < subQuestion.getOptions().size(); j++) {
                                RadioButton radioButton = (RadioButton) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_radio_button, null);
                                // Unlike the main question's buttons, the tag here is the option
                                // text and not its position.
                                radioButton.setTag(subQuestion.getOptions().get(j));
                                // Button ids are the option position plus 100, so each
                                // sub-question group uses 100, 101 and so on.
                                radioButton.setId(j + 100);
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                                        RadioGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, 30, 0);
                                radioButton.setLayoutParams(params);
                                radioButton.setButtonDrawable(null);
                                radioButton.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_radio_button));
                                radioButton.setText((CharSequence) subQuestion.getOptions().get(j));

                                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                        // Every sub-question option records on check; the uncheck
                                        // of the previous option is ignored by recordAnswer type
                                        // 2.
                                        recordAnswer(2, subQuestion.getId(), compoundButton.getText().toString(), isChecked);
                                    }
                                });

                                radioGroup.addView(radioButton);
                            }
                            final int childCount = radioGroup.getChildCount();
                            for (int l = 0; l < childCount; l++) {
                                View radioGroupIndex = (View) radioGroup.getChildAt(l);
                                if (radioGroupIndex instanceof RadioButton) {


                                    // A stored answer is matched by button text without regard to
                                    // case, as for main questions.
                                    if (!answersById.isEmpty() && answersById.containsKey(subQuestion.getId())) {
                                        RadioButton button = (RadioButton) radioGroupIndex;

                                        if (button.getText().toString().equalsIgnoreCase((answersById.get(subQuestion.getId())).get(0))) {
                                            button.setChecked(true);
                                            continue;
                                        }
                                    }

                                    // If nothing is checked when the last option is reached, that
                                    // option is checked and appended to the entry directly, since
                                    // the entry is not yet in answers.
                                    if (l == subQuestion.getOptions().size() - 1 && radioGroup.getCheckedRadioButtonId() == -1) {
                                        ((RadioButton) radioGroupIndex).setChecked(true);
                                        List<String> temp = answer.getAnswers();
                                        temp.add(subQuestion.getOptions().get(l));
                                        answer.setAnswers(temp);
                                    }
                                }
                            }
                        }
                        sqLayout.addView(radioGroup);
                        break;

                    case "checkbox":

                        if (subQuestion.getOptions().size() > 0) {

                            for (int j = 0; j < subQuestion.getOptions().size(); j++) {
                                CheckBox checkBox = (CheckBox) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_checkbox, null);

                                checkBox.setText((CharSequence) subQuestion.getOptions().get(j));

                                if (!answersById.isEmpty() && answersById.containsKey(subQuestion.getId())) {
                                    if ((answersById.get(subQuestion.getId())).contains(subQuestion.getOptions().get(j))) {
                                        checkBox.setChecked(true);
                                    }
                                }
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                        recordAnswer(3, subQuestion.getId(), compoundButton.getText().toString(), isChecked);
                                    }
                                });

                                sqLayout.addView(checkBox);


                            }
                        }
                        break;

                    case "dropdown":

                        if (subQuestion.getOptions().size() > 0) {
                            final LinearLayout dropdownLayout = (LinearLayout) ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dropdown, null, false);
                            Spinner spinner = new Spinner(this);

                            spinner.setBackground(null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            spinner.setLayoutParams(params);


                            List<String> items = new ArrayList<>();
                            items.add(getResources().getString(R.string.select));
                            items.addAll(subQuestion.getOptions());
                            ArrayAdapter<String> adapter =
                                    new ArrayAdapter<String>(this, R.layout.spinner_item, items);

                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner.setAdapter(adapter);

                            if (!answersById.isEmpty() && answersById.containsKey(subQuestion.getId())) {
                                // The stored first answer selects its spinner position, or the
                                // placeholder when no item matches.
                                spinner.setSelection(indexOfOption(spinner, answersById.get(subQuestion.getId()).get(0)));

                            }
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position i maps to option i-1 because of the placeholder;
                                    // picking the placeholder clears the entry.
                                    if (i != 0)
                                        recordAnswer(4, subQuestion.getId(), subQuestion.getOptions().get(i - 1), true);
                                    else {

                                        if (answers != null && answers.size() > 0) {
                                            for (int j = 0; j < answers.size(); j++) {
                                                AddAnswerDataAnswer temp = answers.get(j);
                                                if (subQuestion.getId() == Integer.parseInt(temp.getQuestionId())) {
                                                    (answers.get(j)).setAnswers(new ArrayList<String>());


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


                            dropdownLayout.addView(spinner);
                            sqLayout.addView(dropdownLayout);
                        }
                        break;

                    default:
                        finish();
                }
                // Each sub-question layout is appended below the main question's widgets in the
                // same page.
                qLayout.addView(sqLayout);
                // Sub-question entries are added during the parent's widget build, so they come
                // before the parent's own entry in answers.
                answers.add(answer);
                if (!answersById.isEmpty() && answersById.containsKey(subQuestion.getId())) {
                    selectedOptions.put(subQuestion.getId(), answersById.get(subQuestion.getId()));
                } else {
                    selectedOptions.put(subQuestion.getId(), new ArrayList<String>());
                }


            }


        }
    }

    /**
     * Updates every entry whose id equals questionId, not just the first; type 1 is text, 2 radio,
     * 3 checkbox and 4 dropdown.
     */
    private void recordAnswer(int type, int questionId, String value, boolean isChecked) {
        for (AddAnswerDataAnswer temp : answers) {
            if (Integer.parseInt(temp.getQuestionId()) == questionId) {
                // A new list is built for each matching entry, so types 1, 2 and 4 replace the
                // previous answer completely.
                ArrayList<String> tempData = new ArrayList<>();
                switch (type) {

                    case 1:
                        if (!TextUtils.isEmpty(value))
                            tempData.add(value);
                        temp.setAnswers(tempData);
                        break;


                    case 2:
                        // Unchecks are ignored, so when the group moves the check, the newly
                        // checked option is the value left behind.
                        if (isChecked) {
                            tempData.add(value);
                            temp.setAnswers(tempData);
                        }


                        break;
                    case 3:
                        // The list was seeded for every built question before any click can
                        // happen; checking A and then B gives A and B, and unchecking A leaves B.
                        ArrayList<String> checkedOptions = selectedOptions.get(questionId);
                        if (!checkedOptions.contains(value) && isChecked) {
                            checkedOptions.add(value);

                        } else {
                            if (checkedOptions.contains(value) && isChecked == false)
                                checkedOptions.remove(value);
                        }
                        temp.setAnswers(checkedOptions);

                        break;
                    case 4:
                        tempData.add(value);
                        temp.setAnswers(tempData);
                        break;


                    default:
                        // The builders pass only types 1 to 4, so this branch closes the screen
                        // only for another value.
                        finish();
                }


            }

        }

    }

    /**
     * Checking builds the sub-question layouts and appends new answer entries. Unchecking removes
     * each layout found through viewIds, which holds the latest layout built for that id, and the
     * sub-questions' answer entries.
     */
    private void toggleSubQuestions(boolean isChecked, List<QuestionListResponse.Datum> subQuestions, LinearLayout qLayout) {
        // Runs from the first radio option's listener of a question that has sub-questions.
        if (isChecked) {
            if (subQuestions.size() > 0) {
                addSubQuestions(subQuestions, qLayout);
            }
        } else {

            ArrayList<AddAnswerDataAnswer> tempData = new ArrayList<>();
            for (QuestionListResponse.Datum subQuestion : subQuestions) {

                // The layout is looked up through viewIds by sub-question id and removed from the
                // parent layout.
                LinearLayout linearLayout = qLayout.findViewById(viewIds.get(subQuestion.getId()));
                qLayout.removeView(linearLayout);


                for (int i = 0; i < answers.size(); i++) {

                    AddAnswerDataAnswer temp = answers.get(i);
                    if (temp.getQuestionId().equalsIgnoreCase(String.valueOf(subQuestion.getId())))
                        tempData.add(temp);
                }
            }
            // The sub-question entries are collected first and removed afterwards, so the loop
            // never removes from answers while indexing through it.
            answers.removeAll(tempData);
            qLayout.invalidate();
        }


    }

    /**
     * Holds the question ids that isQuestionAnswered checks for one flipper page; items stays null
     * for questions whose status is not "1".
     */
    public static class QuestionPage {
        private ArrayList<QuestionRef> items;

        public ArrayList<QuestionRef> getItems() {
            return items;
        }

        public void setItems(ArrayList<QuestionRef> items) {
            this.items = items;
        }

        /**
         * Wraps one question id for a page's item list.
         */
        public static class QuestionRef {
            private int value;

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }

}
