/*
 * Clickable span that keeps the text's normal colour and removes the underline. Its onClick is
 * empty, so subclasses supply the click behaviour.
 */
package com.ralrirex.mobile.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PlainClickSpan extends ClickableSpan {
	final SpanUtil util;

	public PlainClickSpan(SpanUtil util) {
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
