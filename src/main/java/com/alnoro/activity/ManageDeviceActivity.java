/*
 * Shows the user's devices in one list, merging devices saved on the phone through
 * DeviceInfoLoader with devices the server reports as registered to the user. Saved devices are
 * labelled "Weight and BMI"; clicking one offers a local delete that removes the saved record,
 * disconnects it through the BLE manager and drops it from the list. Clicking any other entry
 * offers to unregister it on the server, and status "1" removes it from the list, the selected
 * device and the stored MAC addresses. updateEmptyState swaps the list for a "no registered
 * device" message whenever the adapter is empty.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.DeviceMacAddressAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.MacAddressRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.DeviceInfo;
import com.alnoro.api.response.device.DeviceResponse;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.manager.DeviceManager;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.app.AppSession;
import com.alnoro.helper.DeviceInfoLoader;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.calrovia.ble.bean.LsDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ManageDeviceActivity extends BaseActivity implements ItemClickListener<DeviceInfo> {
  private static final String TAG = "ManageDeviceActivity";
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rvDeviceList)
  RecyclerView rvDeviceList;
  @BindView(R.id.llMessage)
  LinearLayout llMessage;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.btnMessageAction)
  Button btnMessageAction;
  @BindView(R.id.tvMessage)
  TextView tvMessage;

  /**
   * Shared by the saved-device loop, the server fetch and both delete paths; every add or remove
   * goes through it.
   */
  private DeviceMacAddressAdapter adapter;
  /**
   * Holds the saved devices read in onCreate; null when nothing was saved.
   */
  private List<LsDeviceInfo> deviceInfos;

  public static Intent createIntent(Context context) {
    return new Intent(context, ManageDeviceActivity.class);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_manage_device;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    setupToolbar();
    setupRecyclerView();

      // Saved devices are added before the server fetch starts, so they appear first. Each one
      // gets the name "Weight and BMI", which onItemClick later uses to send it to local deletion.
      deviceInfos = this.loadSavedDevices();
      if (deviceInfos != null && deviceInfos.size() > 0) {
        for (LsDeviceInfo device : deviceInfos) {
          DeviceInfo deviceInfo = new DeviceInfo();
          deviceInfo.setAddress(device.b());
          deviceInfo.setDeviceName("Weight and BMI");
          deviceInfo.setDeviceId(device.h());
          adapter.addItem(deviceInfo);
        }
      }

    // Appends server devices after the saved ones. Without a network it only shows the no-internet
    // message, and updateEmptyState is not called on that path.
    fetchRegisteredDevices();

  }

  /**
   * Load the saved device info
   */
  private List<LsDeviceInfo> loadSavedDevices() {
    List<LsDeviceInfo> deviceList = null;
    AppSession appSession = DeviceInfoLoader.load(getApplicationContext(), AppSession.class.getName());
    if (appSession != null && appSession.getDeviceMap() != null) {
      deviceList = new ArrayList<LsDeviceInfo>();
      for (Map.Entry<String, LsDeviceInfo> entry : appSession.getDeviceMap().entrySet()) {
        LsDeviceInfo info = entry.getValue();
        if (info != null) deviceList.add(info);
      }
    }
    return deviceList;
  }

  /**
   * Called once from onCreate, so the divider is added only once; this activity receives the item
   * clicks.
   */
  private void setupRecyclerView() {
    rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
    rvDeviceList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    adapter = new DeviceMacAddressAdapter(this);
    adapter.setListener(this);
    rvDeviceList.setAdapter(adapter);
  }

  /**
   * Enables the up arrow, which onOptionsItemSelected turns into finish(), and sets the visible
   * title through ToolbarUtils in place of the blanked action bar title.
   */
  private void setupToolbar() {
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_manage_device));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reports a screen view every time the activity comes to the foreground, not just on first
    // creation.
    BaseApplication.getInstance().sendScreenView(getString(R.string.screen_manage_device));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow finishes the activity, but the item is still passed on to the superclass, whose
    // result is returned.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onItemClick(View view, final DeviceInfo item, int position) {
    // The branch depends only on whether the name contains "Weight and BMI", so a server entry
    // with that text in its name would also get the local delete dialog.
    if (item.getDeviceName().contains("Weight and BMI")){
      // The device id is turned into text here because it is both the key for removing the saved
      // record and the value appended to the success toast.
      showDeleteDialog(getResources().getString(R.string.delete),
              getResources().getString(R.string.message_delete_prompt),
              String.valueOf(item.getDeviceId()), item.getAddress(),item);
    }else {
      // Every other device needs confirmation before unregisterDevice calls the server; cancelling
      // only closes the dialog.
      new AlertDialog.Builder(this).setTitle(getString(R.string.unregister_device))
              .setMessage(getString(R.string.are_you_sure_you_want_to_unregister))
              .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .setPositiveButton(getString(R.string.unregister), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  unregisterDevice(item);
                }
              })
              .show();
    }

  }

  /**
   * Checks that the activity is still alive both before building the dialog and before showing it.
   * On OK, nothing further happens if removing the saved record fails: there is no disconnect and
   * the list stays as it is.
   */
  private void showDeleteDialog(String title, String text, final String deviceId, final String address, final DeviceInfo item) {
    if (isFinishing() || isDestroyed()) {
      return;
    }
    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this)
            .setTitle(title)
            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {

                // Button clicks already run on the main thread, so runOnUiThread runs this block
                // right away.
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    boolean isSuccess  = DeviceInfoLoader.removeSavedDevice(getApplicationContext(), deviceId);
                    if (!isSuccess) {
                      return;
                    }
                    // The BLE link is closed by MAC address only after the saved record is gone,
                    // and the list row is removed after that.
                    BaseApplication.getBleManager(ManageDeviceActivity.this).disconnect(address);
                    adapter.removeItem(item);
                    Toast.makeText(ManageDeviceActivity.this, getResources().getString(R.string.msg_delete_user) + deviceId, Toast.LENGTH_SHORT).show();
                    // Removing the last row brings up the empty message.
                    updateEmptyState();
                  }
                });
              }
            })

            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.

              }
            }).setMessage(text);

    if (!isFinishing() && !isDestroyed()) {
      alert.create().show();
    }


  }


  /**
   * Asks the server for the devices registered to the stored user id; the progress indicator shown
   * here is hidden by both callbacks.
   */
  private void fetchRegisteredDevices() {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      showNoInternetMessage();
      return;
    }

    UserRequest.UserRequestBuilder request =
        new UserRequest.UserRequestBuilder().withUserId(
            String.valueOf(UserPreferences.getInstance(this).getUserId()));
    Observable call = RetrofitFactory.create(this)
                                                   .createTrackerEncService(DeviceApi.class)
                                                   .getUsersRegisteredDevices(request.build());

    showProgress();
    ObservableHelper.subscribe(call, new ResultCallback<JsonElement>() {
      @Override
      public void onSuccess(JsonElement jsonObject) {
        hideProgress();
        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
        Gson gson = new Gson();
        // The response is parsed once as ApiResponse to read status and message, then again as
        // DeviceResponse for the device data.
        ApiResponse basic = gson.fromJson(jsonObject, ApiResponse.class);
        if (basic != null) {
          if (basic.getStatus().equals("1")) {
            DeviceResponse response = gson.fromJson(jsonObject, DeviceResponse.class);
            if (response != null && response.getData() != null && response.getData().getDevices() != null &&
                response.getData().getDevices().size() > 0) {
              for (DeviceInfo info : response.getData().getDevices()) {
                // Server entries with an empty address or name are skipped, so they never appear
                // in the list.
                if (!TextUtils.isEmpty(info.getAddress()) && !TextUtils.isEmpty(
                    info.getDeviceName())) {
                  adapter.addItem(info);
                }
              }
            }
          } else if (!TextUtils.isEmpty(basic.getMessage())) {
            // A non-"1" status shows the server's message as a toast if it has one; otherwise
            // nothing is shown.
            showToast(basic.getMessage());
          }
        }
        // The empty state is refreshed on success, even for a non-"1" status, and also on error.
        updateEmptyState();
      }

      @Override
      public void onError(Throwable throwable) {
        hideProgress();
        Log.e(TAG, "onFailed: " + throwable.getMessage());
        updateEmptyState();
      }
    });
  }

  /**
   * A null adapter counts as empty. The message layout and text are shown and the list hidden, or
   * the other way round; btnMessageAction is not changed here.
   */
  private void updateEmptyState() {
    if (adapter == null || adapter.getItemCount() == 0) {
      llMessage.setVisibility(View.VISIBLE);
      tvMessage.setVisibility(View.VISIBLE);
      tvMessage.setText(R.string.no_registered_device_found);
      rvDeviceList.setVisibility(View.GONE);
    } else {
      llMessage.setVisibility(View.GONE);
      tvMessage.setVisibility(View.GONE);
      rvDeviceList.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sends the stored user id and the device's address to the server's delete call; with no network
   * it shows the no-internet message and sends nothing.
   */
  private void unregisterDevice(final DeviceInfo info) {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      showNoInternetMessage();
      return;
    }

    MacAddressRequest.MacAddressRequestBuilder request =
        new MacAddressRequest.MacAddressRequestBuilder().withUserId(
            String.valueOf(UserPreferences.getInstance(this).getUserId()))
                                                        .withMacAddress(info.getAddress());
    Observable call = RetrofitFactory.create(this)
                                                   .createTrackerEncService(DeviceApi.class)
                                                   .deleteMacAddress(request.build());
    showProgress();
    ObservableHelper.subscribe(call, new ResultCallback<JsonElement>() {
      @Override
      public void onSuccess(JsonElement jsonObject) {
        hideProgress();
        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
        Gson gson = new Gson();
        ApiResponse basicResponse = gson.fromJson(jsonObject, ApiResponse.class);
        if (basicResponse != null) {
          // The server's message is shown whatever the status, so a failure reason reaches the
          // user too.
          if (!TextUtils.isEmpty(basicResponse.getMessage())) {
            showToast(basicResponse.getMessage());
          }
          if (basicResponse.getStatus().equals("1")) {
            if (adapter != null) {
              adapter.removeItem(info);
              // The selected device is cleared only when its MAC matches this address, ignoring
              // case and the colons the server's form lacks.
              if (DeviceManager.getInstance().getSelectedDevice() != null && DeviceManager.getInstance().getSelectedDevice().getMacAddress() != null &&  info.getAddress().equalsIgnoreCase(
                  DeviceManager.getInstance().getSelectedDevice().getMacAddress().replace(":", ""))) {
                DeviceManager.getInstance().setSelectedDevice(null);
              }
              // Also removes this device from the MAC addresses kept in UserPreferences, after the
              // adapter row and any matching selected device.
              UserPreferences.getInstance(ManageDeviceActivity.this).removeMacAddress(info);
            }
          }
          // Runs for any parsed response, even when nothing was removed.
          updateEmptyState();
        }
      }

      @Override
      public void onError(Throwable throwable) {
        // On error only the progress indicator is hidden; the list and the empty state stay as
        // they were.
        hideProgress();
        Log.e(TAG, "onFailed: " + throwable.getMessage());
      }
    });
  }
}
