/*
 * A single no-argument callback method for implementers to supply.
 */
package com.ralrirex.mobile.ui;

public interface TipClickListener {
    void onClick();
}
