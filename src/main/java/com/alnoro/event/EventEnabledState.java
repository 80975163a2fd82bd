/*
 * Carries one boolean enabled state, set at construction and read via isEnabled.
 */
package com.alnoro.event;

public class EventEnabledState {
    private boolean enabled;

    public EventEnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
