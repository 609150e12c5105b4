/*
 * A ListView of stored messages that loads more pages as the user scrolls. setItems installs the
 * list and resets page to 0. MsgScrollListener advances page, loads more messages into the same
 * list and refreshes adapter. It then calls setFooterVisible, which hides the footer once a load
 * adds nothing.
 */
package com.lorsazo.enterprise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorsazo.enterprise.adapter.MessageAdapter;
import com.calderio.share.CommonActivity;

import java.util.ArrayList;

public class MsgListView extends ListView {

	Context context;
	ArrayList items;
	int lastVisible;
	int page;

	private View footerView;
	public MessageAdapter adapter = null;
	private boolean footerVisible = true;

	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initListeners();
	}

	public MsgListView(CommonActivity activity) {
		super(activity);
		this.context = activity;
		initListeners();
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initListeners();
	}

	private void initListeners() {
		setOnScrollListener(new MsgScrollListener(this));
	}

	/**
	 * 向ListView添加项目
	 */
	public final void setItems(final ArrayList itemList) {
//		添加数据
		this.items = itemList;
		this.page = 0;

	}
	public final void setFooterVisible(boolean b) {
		footerVisible = b;
		if(footerVisible){
			// footerView is set only by the one-argument addFooterView, so that call must come
			// first or a NullPointerException follows.
			footerView.setVisibility(View.VISIBLE);
		}else{
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void addFooterView(View footerView) {
		super.addFooterView(footerView);
		this.footerView = footerView;
	}

	@Override
	public void addFooterView(View view, Object data, boolean isSelectable) {
		super.addFooterView(view, data, isSelectable);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be a MessageAdapter because the scroll listener calls
		// notifyDataSetChanged on it after each load. Any other adapter throws ClassCastException
		// here.
		this.adapter = (MessageAdapter) adapter;
	}

	
}
