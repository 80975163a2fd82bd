/*
 * Connects a VideoCallActivity to the views of its layout and later undoes that connection. The
 * constructor looks up each view by its resource ID inside source, casts it to the declared widget
 * type and stores it in the activity's field. Seven of those views also get a debouncing click
 * listener that forwards to the activity's onCallViewClick or onClick. Each clickable view is also
 * kept in a private field here, so unbind can still detach its listener after the activity's
 * fields are nulled. unbind may run at most once; a second call throws.
 */
package com.alnoro.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomEditText;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.twilio.video.VideoView;

public class VideoCallActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private VideoCallActivity target;

  /**
   * This and the six fields below exist only so unbind can remove click listeners. They mirror the
   * clickable views, including ivClose, which has no field in the activity.
   */
  private View viewFabVideoCallCut;

  private View viewFabEndBeforeCall;

  private View viewIvInfo;

  private View viewTvHealthReport;

  private View viewTvPersonDetail;

  private View viewIvBack;

  private View viewIvClose;

  /**
   * Each lookup throws an IllegalStateException that includes its description string if the ID is
   * missing from source. castView also throws if the view is not of the requested class. A layout
   * lacking any of these IDs therefore fails here, not later through a null field.
   */
  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. Such a view must be stored in a field and also given a
    // listener, so it is found once with findRequiredView and then cast, instead of using
    // findRequiredViewAsType.
    View view;
    target.fabCameraChange = Utils.findRequiredViewAsType(source, R.id.fabCameraChange, "field 'fabCameraChange'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fabVideoCallCut, "field 'fabVideoCallCut' and method 'onCallViewClick'");
    target.fabVideoCallCut = Utils.castView(view, R.id.fabVideoCallCut, "field 'fabVideoCallCut'", FloatingActionButton.class);
    viewFabVideoCallCut = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run its posted
    // re-enable step. A rapid double tap on the hang-up button therefore reaches onCallViewClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallViewClick(p0);
      }
    });
    target.fabMute = Utils.findRequiredViewAsType(source, R.id.fabMute, "field 'fabMute'", FloatingActionButton.class);
    // Shares onCallViewClick with the other call controls; the handler receives this view as its
    // argument.
    view = Utils.findRequiredView(source, R.id.fabEndBeforeCall, "field 'fabEndBeforeCall' and method 'onCallViewClick'");
    target.fabEndBeforeCall = Utils.castView(view, R.id.fabEndBeforeCall, "field 'fabEndBeforeCall'", FloatingActionButton.class);
    viewFabEndBeforeCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallViewClick(p0);
      }
    });
    target.tvConnecting = Utils.findRequiredViewAsType(source, R.id.tvConnecting, "field 'tvConnecting'", CustomTextView.class);
    // Both video panes must be Twilio VideoView instances in the layout, or castView throws here.
    target.primaryVideoView = Utils.findRequiredViewAsType(source, R.id.primary_video_view, "field 'primaryVideoView'", VideoView.class);
    target.thumbnailVideoView = Utils.findRequiredViewAsType(source, R.id.thumbnail_video_view, "field 'thumbnailVideoView'", VideoView.class);
    target.svPatientDetail = Utils.findRequiredViewAsType(source, R.id.svPatientDetail, "field 'svPatientDetail'", NestedScrollView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", CustomTextView.class);
    target.tvTimeDuration = Utils.findRequiredViewAsType(source, R.id.tvTimeDuration, "field 'tvTimeDuration'", CustomTextView.class);
    target.rlCallOption = Utils.findRequiredViewAsType(source, R.id.rlCallOption, "field 'rlCallOption'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivInfo, "field 'ivInfo' and method 'onCallViewClick'");
    target.ivInfo = Utils.castView(view, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
    viewIvInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallViewClick(p0);
      }
    });
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", CustomEditText.class);
    target.edtAge = Utils.findRequiredViewAsType(source, R.id.edtAge, "field 'edtAge'", CustomEditText.class);
    target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edtWeight, "field 'edtWeight'", CustomEditText.class);
    target.edtGender = Utils.findRequiredViewAsType(source, R.id.edtGender, "field 'edtGender'", CustomEditText.class);
    target.edtHeight = Utils.findRequiredViewAsType(source, R.id.edtHeight, "field 'edtHeight'", CustomEditText.class);
    target.edtWaist = Utils.findRequiredViewAsType(source, R.id.edtWaist, "field 'edtWaist'", CustomEditText.class);
    target.edtDiabetics = Utils.findRequiredViewAsType(source, R.id.edtDiabetics, "field 'edtDiabetics'", CustomEditText.class);
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rvQuestion, "field 'rvQuestion'", RecyclerView.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
    // The health report and person detail labels go to the activity's onClick, a separate handler
    // from onCallViewClick.
    view = Utils.findRequiredView(source, R.id.tvHealthReport, "field 'tvHealthReport' and method 'onClick'");
    target.tvHealthReport = Utils.castView(view, R.id.tvHealthReport, "field 'tvHealthReport'", CustomTextView.class);
    viewTvHealthReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPatientDetail = Utils.findRequiredViewAsType(source, R.id.rlPatientDetail, "field 'rlPatientDetail'", RelativeLayout.class);
    target.rlPatientHealthReport = Utils.findRequiredViewAsType(source, R.id.rlPatientHealthReport, "field 'rlPatientHealthReport'", RelativeLayout.class);
    target.tabLayoutDevice = Utils.findRequiredViewAsType(source, R.id.tabLayoutDevice, "field 'tabLayoutDevice'", TabLayout.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.mBarChart, "field 'mBarChart'", BarChart.class);
    target.llNoContent = Utils.findRequiredViewAsType(source, R.id.llNoContent, "field 'llNoContent'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spnReportDuration = Utils.findRequiredViewAsType(source, R.id.spnReportDuration, "field 'spnReportDuration'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tvPersonDetail, "field 'tvPersonDetail' and method 'onClick'");
    target.tvPersonDetail = Utils.castView(view, R.id.tvPersonDetail, "field 'tvPersonDetail'", CustomTextView.class);
    viewTvPersonDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llParentData = Utils.findRequiredViewAsType(source, R.id.llParentData, "field 'llParentData'", LinearLayout.class);
    target.rvECGReading = Utils.findRequiredViewAsType(source, R.id.rvECGReading, "field 'rvECGReading'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", CustomTextView.class);
    target.tvReportDataNotFound = Utils.findRequiredViewAsType(source, R.id.tvReportDataNotFound, "field 'tvReportDataNotFound'", CustomTextView.class);
    target.tvQANotFound = Utils.findRequiredViewAsType(source, R.id.tvQANotFound, "field 'tvQANotFound'", CustomTextView.class);
    target.rlECGChart = Utils.findRequiredViewAsType(source, R.id.rlECGChart, "field 'rlECGChart'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onCallViewClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallViewClick(p0);
      }
    });
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tvHRReading = Utils.findRequiredViewAsType(source, R.id.tvHRReading, "field 'tvHRReading'", CustomTextView.class);
    target.tvQTReading = Utils.findRequiredViewAsType(source, R.id.tvQTReading, "field 'tvQTReading'", CustomTextView.class);
    target.tvQRSReading = Utils.findRequiredViewAsType(source, R.id.tvQRSReading, "field 'tvQRSReading'", CustomTextView.class);
    target.tvQTCReading = Utils.findRequiredViewAsType(source, R.id.tvQTCReading, "field 'tvQTCReading'", CustomTextView.class);
    target.llAllDetails = Utils.findRequiredViewAsType(source, R.id.llAllDetails, "field 'llAllDetails'", LinearLayout.class);
    target.tvEmptyChart = Utils.findRequiredViewAsType(source, R.id.tvEmptyChart, "field 'tvEmptyChart'", CustomTextView.class);
    target.llLegendsECG = Utils.findRequiredViewAsType(source, R.id.llLegendsECG, "field 'llLegendsECG'", LinearLayout.class);
    target.ivECGIndicatorVideoScreen = Utils.findRequiredViewAsType(source, R.id.ivECGIndicatorVideoScreen, "field 'ivECGIndicatorVideoScreen'", ImageView.class);
    // ivClose has no field in the activity and only its click handler is wired. That is why the
    // description names just the method and there is no castView step.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCallViewClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local before clearing this.target lets the rest of the method use the activity.
    // Any later unbind call then fails at the null check.
    VideoCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to the layout; code reading these
    // fields after unbind will see null.
    target.fabCameraChange = null;
    target.fabVideoCallCut = null;
    target.fabMute = null;
    target.fabEndBeforeCall = null;
    target.tvConnecting = null;
    target.primaryVideoView = null;
    target.thumbnailVideoView = null;
    target.svPatientDetail = null;
    target.tvUserName = null;
    target.tvTimeDuration = null;
    target.rlCallOption = null;
    target.ivInfo = null;
    target.edtName = null;
    target.edtAge = null;
    target.edtWeight = null;
    target.edtGender = null;
    target.edtHeight = null;
    target.edtWaist = null;
    target.edtDiabetics = null;
    target.rvQuestion = null;
    target.ivProfilePic = null;
    target.tvHealthReport = null;
    target.rlPatientDetail = null;
    target.rlPatientHealthReport = null;
    target.tabLayoutDevice = null;
    target.mBarChart = null;
    target.llNoContent = null;
    target.llContent = null;
    target.progressBar = null;
    target.spnReportDuration = null;
    target.tvPersonDetail = null;
    target.llParentData = null;
    target.rvECGReading = null;
    target.tvEmpty = null;
    target.tvReportDataNotFound = null;
    target.tvQANotFound = null;
    target.rlECGChart = null;
    target.ivBack = null;
    target.lineChart = null;
    target.tvHRReading = null;
    target.tvQTReading = null;
    target.tvQRSReading = null;
    target.tvQTCReading = null;
    target.llAllDetails = null;
    target.tvEmptyChart = null;
    target.llLegendsECG = null;
    target.ivECGIndicatorVideoScreen = null;

    // Listeners are removed through the stored views because the matching activity fields were
    // nulled above, and ivClose was never stored in the activity. Each anonymous listener captures
    // target, so leaving it attached would keep the activity reachable from the view.
    viewFabVideoCallCut.setOnClickListener(null);
    viewFabVideoCallCut = null;
    viewFabEndBeforeCall.setOnClickListener(null);
    viewFabEndBeforeCall = null;
    viewIvInfo.setOnClickListener(null);
    viewIvInfo = null;
    viewTvHealthReport.setOnClickListener(null);
    viewTvHealthReport = null;
    viewTvPersonDetail.setOnClickListener(null);
    viewTvPersonDetail = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
