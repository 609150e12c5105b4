/*
 * Watches a CommentListView as it scrolls. onScroll records the last visible row. When scrolling
 * stops on the footer row, onScrollStateChanged starts a GET for the next page with progress and a
 * dialog shown, and the reply goes to the activity's handler. The list's loading flag blocks a
 * second request until setItems clears it.
 */
package com.lorsazo.enterprise.view;

import android.widget.AbsListView;

import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.model.Profile;

final class CommentScrollListener implements AbsListView.OnScrollListener {

	final CommentListView list;

	CommentScrollListener(CommentListView list) {
		this.list = list;
	}

	/**
	 * 记录最后一个可见项的位置
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		list.lastVisible =firstVisibleItem + visibleItemCount -1;
	}

	/**
	 * 滚动到底部并停止时分页加载数据
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (list.items==null || list.items.size()==0) return;
		
		System.out.println(list.lastVisible+":"+list.items.size());

		// With 10 items, first visible 5 and 6 visible rows, lastVisible is 10. That is the row
		// after the last item, which is the footer when the list has no headers.
		if(list.lastVisible == list.items.size() && scrollState == SCROLL_STATE_IDLE){
			String remark =((Profile) list.items.get(list.items.size() - 1)).getRemark();
			if(!list.loading && !remark.equals("-1")){
				list.loading = true;
				RequestData reqData  = new RequestData();
				reqData.setUrl(list.urlPrefix + remark);
				reqData.setMethod("get");
				reqData.setActivity(list.activity);
				reqData.setHandler(list.activity.handler);
				reqData.setShowProgress(true);
				reqData.setShowDialog(true);
				new RequestStarter(reqData).start();
			}
		}
	}
}
