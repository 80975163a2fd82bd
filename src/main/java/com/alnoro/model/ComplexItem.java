/*
 * A plain data holder for a named, described item that carries one NumberedItem as its detail. It
 * reports kind 2 through TypedItem, so code handling TypedItem values can tell it apart from a
 * NumberedItem, which reports 1.
 */
package com.alnoro.model;

/**
 * Item of kind 2 that holds a {@link NumberedItem}
 */
public class ComplexItem implements TypedItem<ComplexItem> {

    private String name = "";
    private String description = "";
    /**
     * Has no setter, so it stays null when the no-argument constructor is used.
     */
    private NumberedItem detail;

    public ComplexItem() {

    }

    public ComplexItem(String name, String description, NumberedItem detail) {
        this.name = name;
        this.description = description;
        this.detail = detail;
    }

    public NumberedItem getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getKind() {
        return 2;
    }
}
