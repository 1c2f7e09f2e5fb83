/*
 * Underline-free clickable span that passes the id of a given TextView, rather than a position, to
 * a SpanUtil.OnViewClick listener. With a null listener, taps do nothing.
 */
package com.ralrirex.mobile.utils;

import android.view.View;
import android.widget.TextView;

final class ViewIdClickSpan extends PlainClickSpan{
    final SpanUtil spanUtil;
    final SpanUtil.OnViewClick listener;
    final TextView textView;

    ViewIdClickSpan(SpanUtil util, SpanUtil.OnViewClick onViewClick, TextView textView)
    {
        super(util);
        spanUtil = util;
        listener = onViewClick;
        this.textView = textView;
    }

    @Override
    public void onClick(View view)
    {
        if(listener != null)
            listener.onItemOnclick(view, textView.getId());
    }
}
