/*
 * A ListView that pages its items from the server. setItems installs the list and URL prefix and
 * shows or hides the footer. CommentScrollListener reads items, urlPrefix, lastVisible and loading
 * to request the next page. The last item's remark either ends paging ("-1") or is appended to
 * urlPrefix for that request.
 */
package com.lorsazo.enterprise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.lorsazo.enterprise.model.Profile;
import com.calderio.share.CommonActivity;

import java.util.ArrayList;

public class CommentListView extends ListView {

	CommonActivity activity;
	ArrayList items;
	String urlPrefix;
	int lastVisible;
	boolean loading = false;

	private View footerView;

	private boolean footerVisible = true;

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.urlPrefix = "";
		// Inflated instances need a CommonActivity context, and any other context throws
		// ClassCastException here.
		this.activity = (CommonActivity) context;
		initListeners();
	}

	public CommentListView(CommonActivity activity) {
		super(activity);
		this.urlPrefix = "";
		this.activity = activity;
		initListeners();
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.urlPrefix = "";
		this.activity = (CommonActivity) context;
		initListeners();
	}

	private void initListeners() {
		setOnScrollListener(new CommentScrollListener(this));
	}

	/**
	 * 向ListView添加项目
	 */
	public final void setItems(final ArrayList itemList, String urlPrefix) {
		//添加数据
		this.items = itemList;
		this.urlPrefix = urlPrefix;

		//没有数据 或 末项不是-1 时显示footer
		if (items.size() == 0) {
			if (footerView != null)
				footerView.setVisibility(View.VISIBLE);
		} else {
			Profile pf = (Profile) items.get(items.size()-1);
			// A remark of "-1" on the last item marks the final page and hides the footer. The
			// remark must not be null.
			if (pf.getRemark().equals("-1")) {
				if (footerView != null)
					footerView.setVisibility(View.GONE);
			} else {
				if (footerView != null)
					footerView.setVisibility(View.VISIBLE);
			}
		}

		// Clearing loading lets the scroll listener request the next page again.
		loading = false;
	}

	@Override
	public void addFooterView(View footerView) {
		super.addFooterView(footerView);
		this.footerView = footerView;
	}

	@Override
	public void addFooterView(View view, Object data, boolean isSelectable) {
		// This form does not record the footer, so setItems never shows or hides a footer added
		// this way.
		super.addFooterView(view, data, isSelectable);
	}
}
