package com.ralrirex.mobile.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Same as PlainClickSpan: non-underlined, color unchanged, and the click does nothing.
 */
public class PlainClickSpanB extends ClickableSpan {
	final SpanUtil util;

	public PlainClickSpanB(SpanUtil util) {
		this.util = util;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void updateDrawState(TextPaint textpaint) {
		textpaint.setUnderlineText(false);
	}
}
