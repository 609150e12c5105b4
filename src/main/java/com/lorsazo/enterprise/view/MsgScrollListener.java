package com.lorsazo.enterprise.view;

import android.widget.AbsListView;

import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.utils.AppConfig;

final class MsgScrollListener implements AbsListView.OnScrollListener {

	final MsgListView list;

	MsgScrollListener(MsgListView list) {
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
	 * 滚动到底部并停止时从本地加载下一页消息
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (list.items==null || list.items.size()==0) return;

		// Fires once the last data row, or the footer after it, is the last visible row.
		if(list.lastVisible >= list.items.size()-1 
				&& scrollState == SCROLL_STATE_IDLE){

			int count = list.items.size();
			// page is an offset. With a cacheLimit of 20 it goes 20, 40, 60.
			list.page +=  AppConfig.cacheLimit;
			// The instance is not kept; loadMessages is called statically.
			new MessageStore(list.context);
			MessageStore.loadMessages(list.items,list.page);
			list.adapter.notifyDataSetChanged();
			// The footer is hidden once a load adds no messages.
			if(list.items.size()==count){
				list.setFooterVisible(false);
			}else{
				list.setFooterVisible(true);
			}
		}
	}
}
