// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served): real names, only
// the members the app calls. No fitness service is reached: the recorded steps are those a run or a
// test gives HistoryClient.setRecordedSteps.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    private static final List<long[]> recordedSteps = new ArrayList<>();
    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** Stand-in only: the step readings this phone holds, each {start millis, steps}. */
    public static void setRecordedSteps(List<long[]> readings) {
        recordedSteps.clear();
        recordedSteps.addAll(readings);
    }

    /**
     * Fails with SIGN_IN_REQUIRED unless the account was granted read access to every requested
     * type; otherwise answers one data set per type: the recorded readings that start in the
     * request's time range, in time order.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType dataType : request.getDataTypes()) {
            if (account == null || !GoogleSignIn.hasPermissions(account, new Scope(FitnessOptions.readScope(dataType)))) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
            }
            List<DataPoint> points = new ArrayList<>();
            for (long[] reading : recordedSteps) {
                if (reading[0] >= request.getStartTime(TimeUnit.MILLISECONDS) && reading[0] < request.getEndTime(TimeUnit.MILLISECONDS)) {
                    points.add(new DataPoint(dataType, reading[0], (int) reading[1]));
                }
            }
            Collections.sort(points, (a, b) -> Long.compare(a.getStartTime(TimeUnit.MILLISECONDS), b.getStartTime(TimeUnit.MILLISECONDS)));
            dataSets.add(new DataSet(dataType, points));
        }
        return Tasks.forResult(new DataReadResponse(dataSets));
    }
}
