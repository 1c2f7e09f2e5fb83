package com.ralrirex.mobile.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Same as ColoredClickSpan: a colored, non-underlined span whose click does nothing by default.
 */
public class ColoredClickSpanB extends ClickableSpan {
	final SpanUtil util;
	
	int color;

	public ColoredClickSpanB(SpanUtil util,int i) {
		this.util = util;
		color = i;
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
