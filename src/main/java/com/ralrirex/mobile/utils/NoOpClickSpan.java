/*
 * Underline-free span that ignores clicks, just as PlainClickSpan already does.
 */
package com.ralrirex.mobile.utils;

import android.view.View;

final class NoOpClickSpan extends PlainClickSpan {
	final SpanUtil spanUtil;

	NoOpClickSpan(SpanUtil util) {
		super(util);
		spanUtil = util;
	}

	@Override
	public void onClick(View view) {
	}
}
