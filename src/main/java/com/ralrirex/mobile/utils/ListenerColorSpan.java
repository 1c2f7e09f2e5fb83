/*
 * Coloured clickable span that passes its fixed position to an ItemClickListener when tapped. With
 * a null listener, a tap does nothing beyond the base span.
 */
package com.ralrirex.mobile.utils;

import android.view.View;

final class ListenerColorSpan extends ColoredClickSpan {
	final SpanUtil          spanUtil;
	final ItemClickListener listener;
	final int               position;

	ListenerColorSpan(SpanUtil util, int color, ItemClickListener listener, int position) {
		super(util, color);
		spanUtil = util;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (listener != null)
			listener.onItemOnclick(view, position);
	}
}
