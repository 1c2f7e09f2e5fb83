package com.ralrirex.mobile.utils;

import android.view.View;

/**
 * A span that is clickable but does nothing, with no underline.
 */
final class NoOpClickSpan extends PlainClickSpan {
	final SpanUtil util4;

	NoOpClickSpan(SpanUtil util) {
		super(util);
		util4 = util;
	}

	@Override
	public void onClick(View view) {
	}
}
