/*
 * Carries one text string, set at construction and read through getText.
 */
package com.alnoro.event;

    public class EventText {
        private String text;

        public EventText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
