/*
 * Binds teacher records into grid cells, each showing a name and an avatar and opening the
 * teacher's detail screen on tap. The constructor and setNewData copy the incoming list, and
 * addData appends to that copy. Every change refreshes the whole list rather than single rows.
 */
package com.obveren.topfit.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.ui.activity.teacher.TeacherDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of an organization's teachers. Header and footer rows belong to the
 * LoadMoreRecylerView, so this adapter holds items only. It keeps its own copy of the data, since
 * the caller goes on reassigning and filling its list.
 */
public class RecycleViewGridAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
	/**
	 * Items are cast to OrganizationResult when bound, so in practice T must be that type.
	 */
	private List<T> mDatas;
	private Context mContext;
	/**
	 * A missing URL, a failed load and the loading stub all show default_image; results are cached
	 * in memory and on disk.
	 */
	public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.showStubImage(R.mipmap.default_image)
			.showImageForEmptyUri(R.mipmap.default_image)
			.showImageOnFail(R.mipmap.default_image)
			.cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();

	public RecycleViewGridAdapter(List<T> datas, Context context) {
		super();
		// Copied, so later changes to the caller's list do not reach the grid until setNewData or
		// addData is called.
		mDatas = new ArrayList<T>(datas);
		mContext = context;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_hui_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// A ClassCastException follows if the list holds any other type.
		final OrganizationResult organizationResult = (OrganizationResult) mDatas.get(position);
		holder.tvTeacherName.setText(organizationResult.getName());
		ImageBean pictureResult = organizationResult.getAvatar();
		// The second URL of the avatar's u array is used, so the array needs at least two entries.
		// Otherwise the default image is set explicitly, because a recycled holder may still show
		// the previous row's picture.
		if (pictureResult != null && pictureResult.getU() != null && pictureResult.getU().length > 1) {
			ImageLoader.getInstance().displayImage(pictureResult.getU()[1], holder.ivImage, imageOptions);
		} else {
			holder.ivImage.setImageResource(R.mipmap.default_image);
		}
		// A new listener is made on every bind so it captures this row's item.
		holder.llTeacherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, TeacherDetailActivity.class);
				intent.putExtra("orgs", organizationResult);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public void setNewData(List<T> datas) {
		// Replaces the data with a fresh copy, so the previous copy is no longer shared.
		mDatas = new ArrayList<T>(datas);
		notifyDataSetChanged();
	}

	public void addData(List<T> datas) {
		// Appends to the internal copy; the passed list is not kept.
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * Reports the item count at once; this adapter adds no header or footer of its own.
	 */
	public void setChangeGridLayoutManager(ChangeGridLayoutManagerSpance listener) {
		listener.change(mDatas.size(), false, false);
	}

	public interface ChangeGridLayoutManagerSpance {
		void change(int size, boolean isAddHead, boolean isAddFoot);
	}
}
