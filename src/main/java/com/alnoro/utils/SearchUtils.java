package com.alnoro.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import android.support.v7.widget.SearchView;

public class SearchUtils {
    public static Observable<String> observeSearchQuery(SearchView searchView) {
        final PublishSubject<String> call  = PublishSubject.create();
        // With a null view, the exception is passed to onError and the object is returned without any
        // listener being set.
        if (searchView==null){
            call.onError(new Exception("SearchView must not be null."));
            return call;
        }

        // Replaces any query listener already on the view. Returning true marks both events as
        // handled by this listener.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                call.onComplete();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                call.onNext(newText);
                return true;
            }
        });
        return call;
    }
}
