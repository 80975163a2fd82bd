// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served): real names, only
// the members the app calls. No fitness service is reached: the recorded steps are those a run or a
// test gives HistoryClient.setRecordedSteps.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The Google Fit access asked for at sign-in: the OAuth scopes of the data types added. */
public class FitnessOptions implements GoogleSignInOptionsExtension {

    public static final int ACCESS_READ = 0;

    private final List<Scope> impliedScopes;

    private FitnessOptions(Set<Scope> scopes) {
        impliedScopes = new ArrayList<>(scopes);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The read scope of a data type: activity data such as steps. */
    static String readScope(DataType dataType) {
        return "https://www.googleapis.com/auth/fitness.activity.read";
    }

    @Override
    public int getExtensionType() {
        return GoogleSignInOptionsExtension.FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return impliedScopes;
    }

    public static class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();

        /** Only ACCESS_READ is offered by this stand-in. */
        public Builder addDataType(DataType dataType, int access) {
            scopes.add(new Scope(readScope(dataType)));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
