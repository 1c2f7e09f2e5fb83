/*
 * Caches the title and icon views of one CustomerGridAdapter cell for recycling.
 */
package com.ralrirex.mobile.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CustomerServiceViewHolder{
	TextView titleView;
	ImageView iconView;
}
