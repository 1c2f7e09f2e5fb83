/*
 * Fills a GridView with one cell per CustomerGridBean, each showing the bean's title and optional
 * icon through a recycled view holder. Every cell's height comes from the grid's current height,
 * so the rows share the grid's full height.
 */
package com.ralrirex.mobile.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.utils.ResUtil;

import java.util.List;

public final class CustomerGridAdapter extends BaseAdapter{

	private List<CustomerGridBean> items;
	private LayoutInflater inflater;
	private Context context;
	private GridView gridView;
	/**
	 * The grid is kept only so getView can read its height; the list is stored by reference, not
	 * copied.
	 */
	public CustomerGridAdapter(Context context, List<CustomerGridBean> data,GridView gridView){
		this.context = context;
		this.items = data;
		inflater = LayoutInflater.from(context);
		this.gridView = gridView;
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
		CustomerServiceViewHolder viewHolder;
		if(convertView == null){
			// Inflating with a null parent drops the layout root's own params; the AbsListView
			// params set at the end of getView take their place.
			view = inflater.inflate(ResUtil.getLayoutId(context, "tfz_item_customer_service"),null);
			viewHolder = new CustomerServiceViewHolder();
			viewHolder.titleView = view.findViewById(ResUtil.getId(context, "content_tv"));
			viewHolder.iconView = view.findViewById(ResUtil.getId(context, "content_iv"));
			// The holder goes into the view's tag so a recycled convertView reuses its looked-up
			// children without calling findViewById again.
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (CustomerServiceViewHolder)view.getTag();
		}

		String title = items.get(position).getTitle();
		if(!TextUtils.isEmpty(title)){
			viewHolder.titleView.setText(title);
			// Titles containing 客服电话 get a smaller 12sp text size; others keep the item layout's 14sp.
			if(title.contains("客服电话")){
				viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			}else{
				viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}else{
			// An empty or null title clears the text so a recycled cell does not keep the previous
			// item's title; the text size stays as last set.
			viewHolder.titleView.setText("");
		}

		int iconId = items.get(position).getResId();
		if(iconId != 0){
			viewHolder.iconView.setImageResource(iconId);
			viewHolder.iconView.setVisibility(View.VISIBLE);
		}else{
			// A resource id of 0 means no icon; GONE rather than INVISIBLE also frees the icon's
			// space.
			viewHolder.iconView.setVisibility(View.GONE);
		}
		// getHeight is 0 until the grid has been laid out, which gives cells a height of 0.
		int gvHeight=gridView.getHeight();
		// More than four items get a third of the grid height per cell, otherwise half, using
		// integer division; e.g. a 600px grid with 6 items gives 200px cells, and with 4 items
		// 300px.
		view.setLayoutParams (new AbsListView.LayoutParams (AbsListView.LayoutParams.MATCH_PARENT, items.size()>4?gvHeight/3:gvHeight/2));
		return(view);
	}
}
