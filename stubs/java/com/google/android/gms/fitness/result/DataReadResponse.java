// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served): real names, only
// the members the app calls. No fitness service is reached: the recorded steps are those a run or a
// test gives HistoryClient.setRecordedSteps.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataReadResponse {

    private final Map<DataType, DataSet> dataSets = new HashMap<>();

    /** The stand-in history client's answer: one data set per requested type, in request order. */
    public DataReadResponse(List<DataSet> dataSets) {
        for (DataSet dataSet : dataSets) {
            this.dataSets.put(dataSet.getDataType(), dataSet);
        }
    }

    public DataSet getDataSet(DataType dataType) {
        return dataSets.get(dataType);
    }
}
