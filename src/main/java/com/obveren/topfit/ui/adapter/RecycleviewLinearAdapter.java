/*
 * Generic RecyclerView adapter that can place one header view before the data rows and one footer
 * view after them, and inflates teacher_hui_item for each data row. getItemCount and
 * getItemViewType both depend on headViewSize and footViewSize, and the add methods do not notify
 * the list, so a header or footer must be added before layout or followed by a refresh.
 */
package com.obveren.topfit.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obveren.topfit.R;

import java.util.List;

public class RecycleviewLinearAdapter<T> extends RecyclerView.Adapter<LinearViewHolder> {
	public List<T> mDatas;
	private int headViewSize = 0;
	private int footViewSize = 0;
	private final static int TYPE_HEADER = 0;
	private final static int TYPE_ITEM = 1;
	private final static int TYPE_FOOT = 2;
    private boolean isAddFoot = false;
    private boolean isAddHead = false;
	private View headView,footView;

	public RecycleviewLinearAdapter(List<T> datas) {
		super();
		mDatas=datas;
	}


	@Override
	public LinearViewHolder onCreateViewHolder(ViewGroup parent,	int viewType) {
		View view = null;
		switch (viewType) {
		case TYPE_HEADER:
			view=headView;
			break;
		case TYPE_ITEM:
			view=View.inflate(parent.getContext(), R.layout.teacher_hui_item, null);
			break;
		case TYPE_FOOT:
			view=footView;
			break;

		}
		return new LinearViewHolder(view);
	}

	@Override
	public void onBindViewHolder(LinearViewHolder holder, int position) {


	}

	@Override
	public int getItemCount() {
		return mDatas.size()+headViewSize+footViewSize;
	}

	@Override
	public int getItemViewType(int position) {
		int itemType = TYPE_ITEM;
		// With 3 data rows plus a header and a footer the count is 5: position 0 is the header,
		// position 4 is the footer, and positions 1 to 3 are items.
		if (headViewSize == 1 && position == 0) {
			itemType = TYPE_HEADER;
		} else if (footViewSize == 1 && position == getItemCount() - 1) {
			itemType = TYPE_FOOT;
		}
		return itemType;
	}

	public void addHeadView(View v) {
		headView=v;
		headViewSize = 1;
		isAddHead = true;
	}

	public void addFootView(View v) {
		footView=v;
        footViewSize = 1;
        isAddFoot = true;
	}


}
