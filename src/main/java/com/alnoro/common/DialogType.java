package com.alnoro.common;

/**
 * Why the device screen shows a message dialog.
 */
public enum DialogType {
    PROMPT_INFO, PAIRING_PROCESS
}
