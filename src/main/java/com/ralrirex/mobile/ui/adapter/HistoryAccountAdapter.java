/*
 * Lists the usernames of saved history accounts in recycled rows, one per
 * HistoryAccountBean.ItemsBean, with each holder keeping only the username text view.
 */
package com.ralrirex.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.utils.ResUtil;

import java.util.List;

public final class HistoryAccountAdapter extends BaseAdapter{
	private List<HistoryAccountBean.ItemsBean> items;
	private LayoutInflater inflater;
	private Context context;
	private int itemHeight;

	public HistoryAccountAdapter(Context context, List<HistoryAccountBean.ItemsBean> data){
		this.items = data;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount(){
		return(items.size());
	}

	@Override
	public Object getItem(int position){
		return(items.get(position));
	}

	@Override
	public long getItemId(int position){
		return(position);
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		View view;
		HistoryAccountViewHolder viewHolder;
		if(convertView == null){
			// Inflating against parent without attaching lets the row keep the layout's own
			// LayoutParams.
			view = inflater.inflate(ResUtil.getLayoutId(context, "tfz_item_history_account"),parent,false);
			viewHolder = new HistoryAccountViewHolder();
			viewHolder.accountView = view.findViewById(ResUtil.getId(context, "account_tv"));
			// Measuring with 0, 0 (unspecified specs) gives the row's natural height, which is
			// stored in itemHeight each time a new row is inflated.
			view.measure(0, 0);
			itemHeight = view.getMeasuredHeight();
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (HistoryAccountViewHolder)view.getTag();
		}

		// Set on every call, for new and reused rows alike, so a recycled row always shows the
		// current position's username.
		viewHolder.accountView.setText(items.get(position).getUsername());
		return(view);
	}
}
