// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served): real names, only
// the members the app calls. No fitness service is reached: the recorded steps are those a run or a
// test gives HistoryClient.setRecordedSteps.
package com.google.android.gms.fitness.data;

public final class Field {

    public static final Field FIELD_STEPS = new Field("steps");

    private final String name;

    private Field(String name) {
        this.name = name;
    }
}
