/*
 * Holds a numeric code and a label fixed at construction, plus a count that can change later. It
 * reports kind 1 through TypedItem.
 */
package com.alnoro.model;

/**
 * Item of kind 1; {@link ComplexItem} is kind 2
 */
public class NumberedItem implements TypedItem<NumberedItem> {
    private int code;
    private String label = "";
    /**
     * Starts at 0 and is the only field with a setter.
     */
    private int count;

    public NumberedItem() {
        // Empty Constructor
    }

    public NumberedItem(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getKind() {
        return 1;
    }
}
