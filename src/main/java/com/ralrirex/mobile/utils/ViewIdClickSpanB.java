package com.ralrirex.mobile.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Same as ViewIdClickSpan: reports the TextView's id as the position.
 */
final class ViewIdClickSpanB extends PlainClickSpan {
    final SpanUtil util3;
    final SpanUtil.OnViewClick listener;
    final TextView textView;

    ViewIdClickSpanB(SpanUtil util, SpanUtil.OnViewClick onViewClick, TextView textView)
    {
        super(util);
        util3 = util;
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
