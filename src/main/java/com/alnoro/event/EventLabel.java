/*
 * Carries one label string, set at construction and read through getLabel.
 */
package com.alnoro.event;

    public class EventLabel {
        private String label;

        public EventLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
