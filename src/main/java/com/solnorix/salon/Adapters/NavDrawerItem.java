package com.solnorix.salon.Adapters;

/**
 * One row of the navigation drawer: a drawable id (0 hides the icon) and a title.
 */
public class NavDrawerItem {
    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
