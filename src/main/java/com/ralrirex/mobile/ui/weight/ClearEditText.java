/*
 * An EditText that puts a clear icon in the end compound-drawable slot while it is enabled and
 * non-empty. The icon is refreshed after each text change and on setEnabled. onTouchEvent treats a
 * finger lifted over the icon's strip as a tap on it: it empties the text, notifies the listener
 * and consumes the event.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input with a clear icon at its end, shown while it holds text. Tapping the icon empties it
 * and tells the listener.
 */
public class ClearEditText extends EditText {
    private Drawable clearIcon;
    private OnClearContentLinstener listener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sized to 1.2 times the text size, so text 20px high gives a 24px square icon.
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    public void setClearContentLinstener(OnClearContentLinstener listener) {
        this.listener = listener;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The start, top and bottom slots (indexes 0, 1 and 3) are kept; only the end slot is
        // swapped.
        setCompoundDrawablesRelative(drawables[0], drawables[1],
                isEnabled() && length() > 0 ? clearIcon : null, drawables[3]);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // clearIcon is null until the constructor assigns it, so a call made before that skips the
        // update.
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, and only while an end drawable is set. The hit area is the
        // icon's width just inside the right padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            if (listener != null) {
                // The only type sent from this class is 0.
                listener.clear(0);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnClearContentLinstener {
        /**
         * type 0: the icon emptied the input.
         */
        void clear(int type);
    }
}
