package com.ralrirex.mobile.model;

/**
 * One cell of the customer-service grid: its title, its icon (0 for none) and its index in the
 * service array, which decides what a click does.
 */
public class CustomerGridBean {
    private final String title;
    /**
     * 0 means no icon, so check it before setting an image resource.
     */
    private final int resId;
    private final int index;

    public CustomerGridBean(String title, int resId, int index) {
        this.title = title;
        this.resId = resId;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public int getIndex() {
        return index;
    }
}
