/*
 * Styles matched substrings of a TextView's text with clickable, coloured or bold spans and sets
 * LinkMovementMethod so the clickable spans receive taps. The shared instance is created on the
 * first getInstance call and is handed, with the caller's OnViewClick, to the click span classes.
 * interceptHyperLink instead restyles an http link already present in the view's text.
 */
package com.ralrirex.mobile.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class SpanUtil {

    public static SpanUtil spanUtil;
    private OnViewClick viewClick;
    /**
     * PositionClickSpan is built with the index of its string among setOnClickAndColor's data
     * arguments.
     */
    public interface OnViewClick{
        void onItemOnclick(View v, int position);
    }
    public static SpanUtil getInstance(){
        if (spanUtil==null)spanUtil = new SpanUtil();
        return spanUtil;
    }
    /**
     * Makes the first occurrence of data clickable, colored and bold; text without data gets no
     * span.
     */
    public void setdataColorAndBold(String allText, String data, int color, TextView textView, final OnViewClick viewClick) {
        // If data is absent, startIndex is -1 and no span is set; an empty data gives a
        // zero-length span at 0.
        int startIndex = allText.indexOf(data);
        int endIndex = startIndex + data.length();
        LogUtil.e("start = " + startIndex + "  end = " + endIndex );
        SpannableString spannableString = new SpannableString(allText);
        if (startIndex != -1 && endIndex != -1) {
            ViewIdClickSpan clickSpan = new ViewIdClickSpan(this, viewClick, textView);
            spannableString.setSpan(clickSpan, startIndex,  endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // A fully transparent highlight hides the colour a TextView normally paints behind a
        // pressed link.
        textView.setHighlightColor(Color.parseColor("#00000000"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Works like setdataColorAndBold, but without bold and without clearing the press highlight.
     */
    public void setdataColor(String allText, String data, int color, TextView textView, final OnViewClick viewClick) {
        int startIndex = allText.indexOf(data);
        int endIndex = startIndex + data.length();
        LogUtil.e("start = " + startIndex + "  end = " + endIndex );
        SpannableString spannableString = new SpannableString(allText);
        if (startIndex != -1 && endIndex != -1) {
            ViewIdClickSpan clickSpan = new ViewIdClickSpan(this, viewClick, textView);
            spannableString.setSpan(clickSpan, startIndex,  endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * 拦截TextView中的http链接，替换为自定义的点击样式
     * @param content
     */
    public void interceptHyperLink(TextView content,String allText) {
        content.setMovementMethod(LinkMovementMethod.getInstance());
        int start = 0, end = 0;
        CharSequence text = content.getText();
        if (text instanceof Spannable) {
            int len = text.length();
            Spannable spanText = (Spannable) content.getText();
            URLSpan[] urlSpans = spanText.getSpans(0, len, URLSpan.class);
            // With no URLSpans the method returns here, leaving the existing text in place and
            // only the movement method changed.
            if (urlSpans.length == 0) {
                return;
            }
            // 处理分多种情况，有一个和多个超链接的情况
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                if (url.indexOf("http://") == 0) {
                    start = spanText.getSpanStart(urlSpan);
                    end = spanText.getSpanEnd(urlSpan);
                }
            }
            content.setText(allText);
        }
        SpannableString spannableString = new SpannableString(allText);
        if (start != 0 && end != 0) {
            NoOpClickSpan clickableSpan = new NoOpClickSpan(this);
            spannableString.setSpan(clickableSpan, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a05")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        content.setText(spannableString);
    }

    /**
     * Each data string styles only its first occurrence. A string that is not found is skipped,
     * and later strings keep their own argument index. Example: text "see B and A" with data
     * ("A","B") gives A index 0 and B index 1. With no data the text is set unstyled.
     */
    public void setOnClickAndColor(String allText, int color, TextView textView, final OnViewClick viewClick, String... data){
        int length = data.length;
        SpannableString spannableString = new SpannableString(allText);
        if (length>0) {
            for (int i=0;i<length;i++){
                int startIndex = allText.indexOf(data[i]);
                int endIndex = startIndex + data[i].length();
                if (startIndex != -1 && endIndex != -1) {
                    PositionClickSpan clickSpan = new PositionClickSpan(this, color, viewClick, i);
                    spannableString.setSpan(clickSpan, startIndex,  endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        textView.setText(spannableString);
        textView.setHighlightColor(Color.parseColor("#00000000"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
