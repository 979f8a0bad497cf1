/*
 * Shows one teacher's profile and a paged list of their courses. Creation reads the organization
 * passed in the intent and fetches its details. It then builds the header and list in initView and
 * requests page 1 in initCourseData; initView must come first, because the handler's page-1 branch
 * uses the adapter and layout it creates. Network replies record paging state in pn, totalPage,
 * currentPage and hasMore, then post a message that mHandler applies: message 1 replaces the list
 * and message 2 appends a further page. Swipe-down refetches page 1, reaching the end of the list
 * loads page pn, and scrolling past the name puts it in the toolbar.
 */
package com.obveren.topfit.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.CourseBean;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.OrgGetBean;
import com.obveren.topfit.beans.TeacherDetailsBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.beans.result.PageInfo;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.organization.OrgDao;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.activity.organization.OrganizationActionActivity;
import com.obveren.topfit.ui.activity.organization.OrganizationIntroduceActivity;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;
import com.obveren.topfit.ui.adapter.TeacherCourseAdapter;
import com.obveren.topfit.ui.widget.CircleImageView;
import com.obveren.topfit.ui.widget.MyListView;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailActivity extends BaseActivity {
	/**
	 * Assigned directly by TeacherDetailActivity$$ViewInjector when ButterKnife.inject runs in
	 * onCreate, so both fields must stay reachable from it.
	 */
	@InjectView(R.id.recyclerview_teacherDetail)
	public LoadMoreRecylerView recyclerview_teacherDetail;
	@InjectView(R.id.teacher_refresh_layout)
	public SwipeRefreshLayout refreshLayout;
	/**
	 * Next page to request on load-more; it is reset to 1 by each page-1 reply and moved forward
	 * by one whenever a reply reports more pages.
	 */
	private int pn = 1;
	/**
	 * totalPage and currentPage come from the latest reply's PageInfo, and handler case 1 compares
	 * them to decide whether the list has ended.
	 */
	private int totalPage;
	/**
	 * Becomes false once a reply is the last page; getLoadMoreData then sends nothing, and handler
	 * case 2 marks the end.
	 */
	private boolean hasMore = true;
	/**
	 * Courses from the latest page-1 reply; the adapter starts on this list and item clicks index
	 * into it by position.
	 */
	private List<CourseBean> teacherClassList = new ArrayList<CourseBean>();
	/**
	 * Holds only the courses of the latest load-more reply, which handler case 2 appends.
	 */
	private List<CourseBean> mTempLists = new ArrayList<CourseBean>();
	private int currentPage;
	private Intent mIntent;
	private String tName = "";
	public ImageView iamge_teacherPicture,iamge_teacherActionPicture,ivTeacherMaskAction;
	public TextView tv_teacherName, tv_teacherBrief,tv_teacherActionName;
	public MyListView myL_teacherClass;
	public LinearLayout rl_teacherIntroduce;
	public RelativeLayout rl_teacherAction;
	public ScrollView sll_teacherDetail;
	private String tid, tDesc;
	private TeacherCourseAdapter teacherCourseAdapter;
	private LinearLayout layoutTeacher;
	/**
	 * Options for the recent-activity thumbnail: the image is stretched to the view, a color shows
	 * while loading, for empty URIs and on failure, and results are cached in memory and on disk.
	 */
	public DisplayImageOptions activityOption = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.showStubImage(R.color.balck_tans).showImageForEmptyUri(R.color.balck_tans)
			.showImageOnFail(R.color.balck_tans).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();
	private OrganizationResult organizationResult;
	private View headerView;
	/**
	 * Created with the activity on the main thread, so the list changes posted here run on the
	 * main looper whichever thread the reply came from.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				teacherCourseAdapter.setNewData(teacherClassList);
				recyclerview_teacherDetail.setAdapter(teacherCourseAdapter);
				// The last page is already shown, e.g. total_page 1 with pn 1: the footer becomes
				// the empty-data view and the list is marked ended, and layoutTeacher stays
				// visible only when there are no courses.
				if (totalPage <= currentPage) {
					//添加空布局
					View emptyView =  LayoutInflater.from(TeacherDetailActivity.this).inflate(R.layout.empty_data, null);
					layoutTeacher.setVisibility(View.VISIBLE);
					recyclerview_teacherDetail.setCustomerLoadFooter(null, null, emptyView);
					if (teacherClassList.size() == 0) {
						recyclerview_teacherDetail.setDataEnd();
					} else {
					    layoutTeacher.setVisibility(View.GONE);
						recyclerview_teacherDetail.setDataEnd();
					}

				}
				break;
			case 2:
				// With more pages left, the loading state is cleared before appending; on the
				// final page, the page is appended and the list is marked ended.
				if (hasMore) {
					 recyclerview_teacherDetail.onRefreshComplete();
					 teacherCourseAdapter.addData(mTempLists);
					
				} else {
					teacherCourseAdapter.addData(mTempLists);
					recyclerview_teacherDetail.setDataEnd();
				}
				break;
			}
		}
	};

	@Override
	protected int setLayoutId() {
		return R.layout.teacher_detail_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the two injected views, which initView and the network callbacks use later.
		ButterKnife.inject(this);
		initToolbar();

	}

	private void initToolbar() {
		getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishCurrentActivity();
			}
		});
		mIntent = getIntent();
		if (mIntent != null) {
			// The intent must carry a serializable OrganizationResult under "orgs"; only its id is
			// used before the detail reply replaces it.
			organizationResult = (OrganizationResult) mIntent.getSerializableExtra("orgs");
			tid = organizationResult.getId();
			initTeacherInfo();
		}

	}

	private void initTeacherInfo() {
		// Fetches the full record for tid, stores its name and description, and only then builds
		// the views and requests page 1; on failure the error is only logged, and on an empty
		// reply nothing happens.
		OrgGetBean orgGetBean = new OrgGetBean();
		orgGetBean.set_t(getToken());
		// tid must be numeric, because Integer.parseInt throws on anything else.
		orgGetBean.setId(Integer.parseInt(tid));
		HttpCommonUtils.httpPut(TeacherDetailActivity.this, ConstURL.ORG_GET, orgGetBean,
				"获取老师详情", new HttpDoneListener() {
					@Override
					public void requestSuccess(Object obj, String action) {
				  OrgDao orgDao = new OrgDao();
				 organizationResult = orgDao.getOrgInfo((String) obj);
				 tName = organizationResult.getName();
				 tDesc = organizationResult.getShort_desc();
						initView();
						initCourseData();
					}

					@Override
					public void requestEmpty(String message, String action) {
					}

					@Override
					public void requestFailed(int failedCode, String failedMessage, String action) {
						LoggerUtils.e(failedMessage);
					}
				});
	}

	// 上拉加载更多网络请求
	private void getLoadMoreData(int i) {
		// Sends nothing once hasMore is false, e.g. after a reply of pn 3 with total_page 3.
		if (hasMore) {
			TeacherDetailsBean detailsBean = new TeacherDetailsBean();
			detailsBean.set_t(getToken());
			detailsBean.setId(Integer.parseInt(tid));
			detailsBean.setPn(i);
			HttpCommonUtils.httpPut(TeacherDetailActivity.this, ConstURL.ORG_COURSES, detailsBean,
					"获取某个教练的课程", new HttpDoneListener() {
						@Override
						public void requestSuccess(Object obj, String action) {
							OrgDao orgDao = new OrgDao();
							TeacherDetailsBean details = orgDao.getTeacherDetailsInfo((String) obj);
							mTempLists = details.getCourses();
							PageInfo pageInfo = details.getPage();
							totalPage = pageInfo.getTotal_page();
							currentPage = pageInfo.getPn();
							// pn advances only while the reply still counts as having more pages;
							// otherwise case 2 appends the last page and ends the list.
							if (totalPage > currentPage) {
								hasMore = true;
								pn = pn + 1;
							} else {
								hasMore = false;
							}
							mHandler.sendEmptyMessage(2);
						}

						@Override
						public void requestEmpty(String message, String action) {
						}

						@Override
						public void requestFailed(int failedCode, String failedMessage,
								String action) {
							// A failed page switches the list to its network-error state; onReload
							// then retries the same pn, which was not advanced.
							recyclerview_teacherDetail.setNetWorkError();

						}
					});
		}
	}
	//下拉刷新
	private void initCourseData() {
		// Always asks for page 1 and stops the swipe-refresh spinner on both success and failure.
		TeacherDetailsBean detailsBean = new TeacherDetailsBean();
		detailsBean.set_t(getToken());
		detailsBean.setId(Integer.parseInt(tid));
		detailsBean.setPn(1);
		HttpCommonUtils.httpPut(TeacherDetailActivity.this, ConstURL.ORG_COURSES, detailsBean,
				"获取某个教练的课程2", new HttpDoneListener() {
					@Override
					public void requestSuccess(Object obj, String action) {
						if (refreshLayout != null) {
							refreshLayout.setRefreshing(false);
						}
						OrgDao orgDao = new OrgDao();
						TeacherDetailsBean details = orgDao.getTeacherDetailsInfo((String) obj);
						teacherClassList = details.getCourses();
						PageInfo pageInfo = details.getPage();
						totalPage = pageInfo.getTotal_page();
						currentPage = pageInfo.getPn();
						// Trace: total_page 3 and pn 1 give hasMore true and pn 2; load-more then
						// asks for page 2, a reply of pn 2 moves pn to 3, and the reply of pn 3
						// sets hasMore false.
						pn = 1;
						if (totalPage > currentPage) {
							hasMore = true;
							pn = pn + 1;
						} else {
							hasMore = false;

						}
						mHandler.sendEmptyMessage(1);

					}

					@Override
					public void requestEmpty(String message, String action) {
					}

					@Override
					public void requestFailed(int failedCode, String failedMessage, String action) {
						if (refreshLayout != null) {
							refreshLayout.setRefreshing(false);
						}
					}
				});

	}

	private void initView() {
		// layoutTeacher lives in the activity layout, while the other views come from the header
		// inflated below, which the adapter shows above the courses.
		layoutTeacher = (LinearLayout) findViewById(R.id.layout_teacher);
		headerView=LayoutInflater.from(this).inflate(R.layout.activity_teacherdetail_header,null);
		rl_teacherIntroduce =(LinearLayout)headerView.findViewById(R.id.rl_teacherIntroduce) ;
		iamge_teacherPicture = (CircleImageView)headerView.findViewById(R.id.iamge_teacherPicture);
		tv_teacherName = (TextView)headerView. findViewById(R.id.tv_teacherName);
		tv_teacherBrief = (TextView)headerView.findViewById(R.id.tv_teacherBrief);
		rl_teacherAction = (RelativeLayout) headerView.findViewById(R.id.rl_teacherAction);
		iamge_teacherActionPicture = (ImageView) headerView.findViewById(R.id.iamge_teacherActionPicture);
		tv_teacherActionName= (TextView)headerView.findViewById(R.id.tv_teacherActionName);
        ivTeacherMaskAction= (ImageView) headerView.findViewById(R.id.iv_teacher_mask_action);
        recyclerview_teacherDetail.setLayoutManager(new LinearLayoutManager(this));
       	teacherCourseAdapter=new TeacherCourseAdapter(this,R.layout.teacher_course_item, teacherClassList);
        teacherCourseAdapter.addHeaderView(headerView);
        recyclerview_teacherDetail.setAdapter(teacherCourseAdapter);
        // The empty-data footer is set up front, and handler case 1 sets it again when the last
        // page arrives.
        View emptyView =  LayoutInflater.from(TeacherDetailActivity.this).inflate(R.layout.empty_data, null);
        recyclerview_teacherDetail.setCustomerLoadFooter(null, null, emptyView);
		tv_teacherName.setText(tName);
		tv_teacherBrief.setText(tDesc);
		refreshLayout.setColorSchemeResources(R.color.theme_color);
		ImageBean avatarImage =organizationResult.getAvatar();
		// The avatar loads from the second URL in the array using imageOptions; with no avatar or
		// no URL array, the default picture is shown.
		if(avatarImage != null && avatarImage.getU() != null && avatarImage.getU().length > 0){
			String[] avatarLists =avatarImage.getU();
			ImageLoader.getInstance().displayImage(avatarLists[1],iamge_teacherPicture, imageOptions);
		}else{
			iamge_teacherPicture.setImageResource(R.mipmap.icon_no_avater);
		}
		ImageBean activityBean=organizationResult.getRecent_thumb();
		String recentDesc=organizationResult.getRecent_desc();
		// With a recent thumbnail, the mask shows and the description is used as it is; without
		// one, the mask is hidden, a default image is shown, and an empty description gets fixed
		// placeholder text.
		if (activityBean != null && activityBean.getU() != null ) {
			ivTeacherMaskAction.setVisibility(View.VISIBLE);
			String[] activityLists =activityBean.getU();
			ImageLoader.getInstance().displayImage(activityLists[1],iamge_teacherActionPicture, activityOption);
			tv_teacherActionName.setText(recentDesc);
		}else{
			ivTeacherMaskAction.setVisibility(View.GONE);
			iamge_teacherActionPicture.setImageResource(R.mipmap.default_image);
			if(recentDesc.equals("")){
				tv_teacherActionName.setText("最近暂无活动");
			}else{
				tv_teacherActionName.setText(recentDesc);
			}
		}
	    teacherCourseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int i) {
				// Opens the video screen for the tapped course and passes its id as cid.
				Intent intent = new Intent(TeacherDetailActivity.this, IjkVideoActicity.class);
				intent.putExtra("cid", teacherClassList.get(i).getId());
				LoggerUtils.e("-------cid:" + teacherClassList.get(i).getId());
				LoggerUtils.e("-------oid:" + teacherClassList.get(i).getOrg_id());
				startActivity(intent);
			}
		});
		//下拉
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			// Swipe-down first drops the list's own loading state, then reloads page 1.
			@Override
			public void onRefresh() {
				// pn is reset once page 1 arrives again, so that later pages are counted from 2.
				recyclerview_teacherDetail.onRefreshComplete();
				initCourseData();
			}
		});
		// Both the end-of-list load and a retry after a network error request the current pn.
		recyclerview_teacherDetail.setOnRefreshListener(new OnRefreshListener() {
			@Override
			//上拉
			public void onRefresh() {
			getLoadMoreData(pn);
			}

			@Override
			public void onReload() {
				getLoadMoreData(pn);
			}
		});
		// scrollHigh sums -dy over every scroll, so -scrollHigh is the distance scrolled down;
		// e.g. with the name at y 180 in its parent, scrolling 200 pixels down shows tName as the
		// toolbar title, and scrolling back under 180 clears it.
		recyclerview_teacherDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
			int scrollHigh=0;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				scrollHigh-=dy;
				float nameHigh=tv_teacherName.getY();
				if(-scrollHigh>nameHigh){
					setToolbarTitle(tName);
				}else{
					setToolbarTitle("");
				}
			}
		});


		// Opens the organization introduction with its name and id; the activity row below passes
		// the recent description as the title instead.
		rl_teacherIntroduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacherDetailActivity.this, OrganizationIntroduceActivity.class);
				intent.putExtra("title", organizationResult.getName());
				intent.putExtra("id", organizationResult.getId());
				startActivity(intent);
			}
		});
		rl_teacherAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(TeacherDetailActivity.this, OrganizationActionActivity.class);
				intent.putExtra("title", organizationResult.getRecent_desc());
				intent.putExtra("id", organizationResult.getId());
				startActivity(intent);
			}
		});
	}
}
