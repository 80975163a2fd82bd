// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served): real names, only
// the members the app calls. No fitness service is reached: the recorded steps are those a run or a
// test gives HistoryClient.setRecordedSteps.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One reading over a time span, holding a value per field of its type. */
public final class DataPoint {

    private final DataType dataType;
    private final long startTimeNanos;
    private final Map<Field, Value> values;

    /** Stand-in only: a reading of the type's one field that starts at startTimeMillis. */
    public DataPoint(DataType dataType, long startTimeMillis, int value) {
        this.dataType = dataType;
        this.startTimeNanos = TimeUnit.MILLISECONDS.toNanos(startTimeMillis);
        this.values = Collections.singletonMap(dataType.getFields().get(0), new Value(value));
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startTimeNanos, TimeUnit.NANOSECONDS);
    }

    public Value getValue(Field field) {
        return values.get(field);
    }
}
