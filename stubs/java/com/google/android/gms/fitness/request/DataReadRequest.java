// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served): real names, only
// the members the app calls. No fitness service is reached: the recorded steps are those a run or a
// test gives HistoryClient.setRecordedSteps.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataReadRequest {

    private final List<DataType> dataTypes;
    private final long startTimeMillis;
    private final long endTimeMillis;

    private DataReadRequest(Builder builder) {
        dataTypes = new ArrayList<>(builder.dataTypes);
        startTimeMillis = builder.startTimeMillis;
        endTimeMillis = builder.endTimeMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startTimeMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endTimeMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private long startTimeMillis;
        private long endTimeMillis;

        public Builder read(DataType dataType) {
            if (!dataTypes.contains(dataType)) {
                dataTypes.add(dataType);
            }
            return this;
        }

        public Builder setTimeRange(long startTime, long endTime, TimeUnit timeUnit) {
            startTimeMillis = timeUnit.toMillis(startTime);
            endTimeMillis = timeUnit.toMillis(endTime);
            return this;
        }

        /**
         * This build checks nothing, while the library's build throws IllegalStateException when
         * no data type was read or the time range is unset or not increasing.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
