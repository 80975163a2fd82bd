/*
 * Carries a FamilyUserListResponse, set only in the constructor and read back through its getter.
 */
package com.alnoro.event;

import com.alnoro.api.response.FamilyUserListResponse;

public class EventAuthResponse {
    private FamilyUserListResponse response;

    public EventAuthResponse(FamilyUserListResponse response) {
        this.response = response;
    }

    public FamilyUserListResponse getResponse() {
        return response;
    }
}
