/*
 * Shows a title and a message in a dialog-styled screen, built from the extras that createIntent
 * puts on the intent, and closes when the close button is pressed.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.base.BaseActivity;

public class AlertDialogActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMessage)
    TextView tvMessage;

    private String title = "";
    private String message = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen start from a context that is not an activity. The
     * "TITLE" and "MESSAGE" keys must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, String title, String message) {
        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", message);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A missing extra yields null here and replaces the "" default.
            title = getIntent().getStringExtra("TITLE");
            message = getIntent().getStringExtra("MESSAGE");
        }

        tvTitle.setText(title);
        String msg = "";
        // A null or empty message leaves the second line blank. Otherwise the reminder_for text is
        // shown first, with the message appended right after it.
        if (!TextUtils.isEmpty(message)) {
            msg = getResources().getString(R.string.reminder_for) + message;
        }
        tvMessage.setText(msg);
    }

    @OnClick(R.id.btnClose)
    public void onCloseClick() {
        finish();
    }

}
