/*
 * Caches the account text view of one HistoryAccountAdapter row for reuse.
 */
package com.ralrirex.mobile.ui.adapter;

import android.widget.TextView;

final class HistoryAccountViewHolder{
	TextView accountView;
}
