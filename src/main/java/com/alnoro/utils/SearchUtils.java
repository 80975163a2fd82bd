package com.alnoro.utils;

import a.b.i_2;

import android.support.v7.widget.SearchView;

public class SearchUtils {
    public static i_2<String> observeSearchQuery(SearchView searchView) {
        final a.b.i.a_2 call  = a.b.i.a_2.f();
        // With a null view, the exception is passed to a and the object is returned without any
        // listener being set.
        if (searchView==null){
            call.a(new Exception("SearchView must not be null."));
            return call;
        }

        // Replaces any query listener already on the view. Returning true marks both events as
        // handled by this listener.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                call.e_();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                call.a_(newText);
                return true;
            }
        });
        return call;
    }
}
