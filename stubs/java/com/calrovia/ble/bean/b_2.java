// Stand-in for the vendor scale SDK (com.calrovia.ble, not served; name as the app calls it): one
// user slot of a scale: its one-based number and the name bound to it ("" when free).
package com.calrovia.ble.bean;

public class b_2 {

    private final int number;
    private final String name;

    public b_2(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public int a() {
        return number;
    }

    public String b() {
        return name;
    }

    /**
     * Whether a user is bound to the slot.
     */
    public boolean c() {
        return !name.isEmpty();
    }
}
