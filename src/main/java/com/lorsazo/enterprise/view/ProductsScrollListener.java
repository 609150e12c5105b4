/*
 * Scroll listener for ProductsListView. onScroll records the last visible row index, and when
 * scrolling stops on the row past the last item, it requests the next page once.
 */
package com.lorsazo.enterprise.view;

import android.widget.AbsListView;

import com.lorsazo.enterprise.http.RequestData;
import com.lorsazo.enterprise.http.RequestStarter;
import com.lorsazo.enterprise.model.Profile;

/**
 * 滚动到底部时加载下一页产品，结果交给追加列表的loadHandler
 */
final class ProductsScrollListener implements AbsListView.OnScrollListener {

	final ProductsListView list;

	ProductsScrollListener(ProductsListView list) {
		this.list = list;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		list.lastVisible = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (list.items == null || list.items.size() == 0) return;
		// Matches when one row follows the items; for example, with 20 items in 21 rows, 0 + 21 −
		// 1 = 20.
		if (list.lastVisible == list.items.size() && scrollState == SCROLL_STATE_IDLE) {
			String remark = ((Profile) list.items.get(list.items.size() - 1)).getRemark();
			// The last item's remark is the next page key and "-1" means there are no more pages;
			// loading blocks repeat requests, and nothing here clears it.
			if (!list.loading && !remark.equals("-1")) {
				list.loading = true;
				RequestData reqData = new RequestData();
				reqData.setUrl(list.urlPrefix + remark);
				reqData.setMethod("get");
				reqData.setActivity(list.activity);
				reqData.setHandler(list.activity.loadHandler);
				reqData.setShowProgress(true);
				reqData.setShowDialog(true);
				new RequestStarter(reqData).start();
			}
		}
	}
}
