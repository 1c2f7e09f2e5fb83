/*
 * Shows a drop-down list of history accounts under an anchor view, with a loading indicator for
 * the time data is being fetched. The mData list is the one handed to the adapter, so setData and
 * showAsDropDown change it in place and notify the adapter. After each data update the list is
 * resized to fit at most five rows.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.ui.adapter.HistoryAccountAdapter;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialog;
import com.ralrirex.mobile.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class TfzHistoryAccountPop extends BasePopupWindow {

    private HistoryAccountAdapter adpater;
    /**
     * Passed to the adapter in init and never replaced, only cleared and refilled.
     */
    private List<HistoryAccountBean.ItemsBean> mData = new ArrayList<>();
    private ListView listView;
    private ImageView loadingIv;

    public TfzHistoryAccountPop(Activity activity, int width) {
        super(activity, width, ActionBar.LayoutParams.WRAP_CONTENT);
        init();
    }

    /**
     * A null listener is ignored, so passing null cannot clear a listener already set.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listener != null)
            listView.setOnItemClickListener(listener);
    }

    private void init() {
        listView = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "history_lv"));
        loadingIv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "loading_iv"));
        adpater = new HistoryAccountAdapter(getContext(), mData);
        listView.setAdapter(adpater);
    }

    public void setData(List<HistoryAccountBean.ItemsBean> mData) {
        // Clearing and then calling addAll keeps the same list object the adapter was given. An
        // empty input still takes this branch and leaves the height unchanged.
        if (adpater != null && mData.size() >= 0) {
            this.mData.clear();
            this.mData.addAll(mData);
            adpater.notifyDataSetChanged();
            setListViewHeight(listView);
        } else {
            dismiss();
        }
    }

    /**
     * Shows the indicator and starts its animation through BaseDialog; dimissLoading reverses both
     * steps.
     */
    public void showLoading() {
        loadingIv.setVisibility(View.VISIBLE);
        BaseDialog.startAnimation(loadingIv);
    }

    public void dimissLoading() {
        loadingIv.clearAnimation();
        loadingIv.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "tfz_pop_history_account"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }


    @Override
    public void showAsDropDown(View anchor) {
        // Old entries are cleared before showing, so stale accounts do not appear while loading.
        // The drop-down sits 5 pixels below the anchor.
        this.mData.clear();
        if (adpater != null) {
            adpater.notifyDataSetChanged();
        }
        super.showAsDropDown(anchor, 0, 5);
    }

    /**
     * Height is the first row's measured height times the row count, capped at five rows. With 40
     * px rows, 3 items give 120 and 8 items give 200. Every row is taken to be as tall as the
     * first, and with no adapter or no rows the height is left as it is.
     */
    private void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listView.getCount() <= 0) {
            return;
        }
        View itemView = listAdapter.getView(0, null, listView);
        //测量Item的高度
        itemView.measure(0, 0);
        int itemHeight = itemView.getMeasuredHeight();
        int count = listAdapter.getCount();
        ViewGroup.LayoutParams params;
        // 判断数量是否少于5个
        if (count < 5) {
            params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, itemHeight * count);
        } else {
            params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, itemHeight * 5);
        }
        listView.setLayoutParams(params);
    }
}
