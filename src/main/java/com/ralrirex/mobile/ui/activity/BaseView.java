package com.ralrirex.mobile.ui.activity;

/**
 * A screen's view. Each presenter hands itself over in its constructor; a view implements
 * setPresenter either with its presenter's type or with Object, and the other form forwards to it.
 */
public interface BaseView<T extends BasePresenter> {
    /**
     * An implementation must override at least one of these two overloads, because the defaults
     * only forward to each other.
     */
    default void setPresenter(T presenter) {
        setPresenter((Object) presenter);
    }

    @SuppressWarnings("unchecked")
    default void setPresenter(Object presenter) {
        setPresenter((T) presenter);
    }
}
