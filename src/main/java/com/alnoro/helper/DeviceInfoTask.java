package com.alnoro.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.alnoro.app.AppSession;
import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * Adds a newly paired scale to the stored AppSession, under its device id, off the main thread.
 */
public class DeviceInfoTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final LsDeviceInfo deviceInfo;

    public DeviceInfoTask(Context context, LsDeviceInfo deviceInfo) {
        this.context = context.getApplicationContext();
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AppSession session = DeviceInfoLoader.load(context, AppSession.class.getName());
        if (session == null) session = new AppSession();
        session.getDeviceMap().put(deviceInfo.h(), deviceInfo);
        DeviceInfoLoader.save(context, session);
        return null;
    }
}
