/*
 * Coloured clickable span that passes its fixed position to a SpanUtil.OnViewClick listener when
 * tapped, and ignores the tap if the listener is null.
 */
package com.ralrirex.mobile.utils;

import android.view.View;

final class PositionClickSpan extends ColoredClickSpan {
	final SpanUtil spanUtil;
	final SpanUtil.OnViewClick listener;
	final int      position;

	PositionClickSpan(SpanUtil util, int color, SpanUtil.OnViewClick onViewClick, int position) {
		super(util, color);
		spanUtil = util;
		listener = onViewClick;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (listener != null)
			listener.onItemOnclick(view, position);
	}
}
