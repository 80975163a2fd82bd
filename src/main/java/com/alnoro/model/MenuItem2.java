package com.alnoro.model;

/**
 * One drawer entry: its title (the shells match a tapped entry by this text) and icon.
 */
public class MenuItem2 {
    private String title;
    private int icon;

    public MenuItem2(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
