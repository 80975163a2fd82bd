/*
 * Carries one boolean flag passed in through the constructor.
 */
package com.alnoro.event;

    public class EventFlag {
        private boolean flag;

        public EventFlag(boolean flag) {
            this.flag = flag;
        }
    }
