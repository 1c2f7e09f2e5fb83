/*
 * Clickable span that draws its text in a fixed colour with no underline. Clicks do nothing here,
 * and subclasses override onClick to report them.
 */
package com.ralrirex.mobile.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredClickSpan extends ClickableSpan {
	final SpanUtil util;

	int color;

	public ColoredClickSpan(SpanUtil util, int color) {
		this.util = util;
		this.color = color;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void updateDrawState(TextPaint textpaint) {
		textpaint.setColor(color);
		textpaint.setUnderlineText(false);
	}
}
