// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served): real names, only
// the members the app calls. No fitness service is reached: there are no recorded steps.
package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One reading over a time span, holding a value per field of its type. */
public final class DataPoint {

    private final DataType dataType;
    private final long startTimeNanos;
    private final Map<Field, Value> values;

    DataPoint(DataType dataType, long startTimeNanos, Map<Field, Value> values) {
        this.dataType = dataType;
        this.startTimeNanos = startTimeNanos;
        this.values = values;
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
