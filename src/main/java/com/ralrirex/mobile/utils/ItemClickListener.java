/*
 * Callback for a tap on an item, giving the view and its position.
 */
package com.ralrirex.mobile.utils;

import android.view.View;

public interface ItemClickListener {
	void onItemOnclick(View view, int position);
}
