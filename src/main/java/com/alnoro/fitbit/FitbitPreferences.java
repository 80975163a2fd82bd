/*
 * Stores Fitbit credentials in the private SharedPreferences file "Fitbit_Preferences" through one
 * Editor made in the constructor. getAccessToken returns null when access_token was never saved.
 */
package com.alnoro.fitbit;

import android.content.Context;
import android.content.SharedPreferences;

public class FitbitPreferences {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public FitbitPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("Fitbit_Preferences",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void saveCredentials(String access_token,
                                String id,
                                String username,
                                String photo) {
        editor.putString("access_token", access_token);
        // Passing null for any of these values removes that key rather than storing an empty
        // string.
        editor.putString("id", id);
        editor.putString("username", username);
        editor.putString("profile_picture",
                photo);

        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public String getAccessToken() {
        return sharedPreferences.getString("access_token", null);
    }
}
