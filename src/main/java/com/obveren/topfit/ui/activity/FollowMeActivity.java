/*
 * Shows the course list of one organization under the "跟我练" title, with a header that carries the
 * brand brief and the latest activity. onCreate injects the views, and initView builds the header,
 * adapter and listeners, then calls initTitle. When initTitle succeeds it fills map and oid, which
 * initViewData needs before it can request page 1. Later pages come through getLoadMoreData(pn)
 * from the list's load-more listener. Both network callbacks post to mHandler: what 1 swaps in the
 * first page and what 2 appends a later page. pn, hasMore, currentPage and totalPage are the
 * paging state shared between them.
 */
package com.obveren.topfit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.CourseBean;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.OrgDetailsBean;
import com.obveren.topfit.beans.TeacherDetailsBean;
import com.obveren.topfit.beans.params.TitleModule;
import com.obveren.topfit.beans.result.PageInfo;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.organization.OrgDao;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.organization.OrganizationActionActivity;
import com.obveren.topfit.ui.activity.organization.OrganizationIntroduceActivity;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;
import com.obveren.topfit.ui.adapter.TeacherCourseAdapter;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跟我练专属机构
 */
public class FollowMeActivity extends BaseActivity {
    //刷新控件
    @InjectView(R.id.recycleview_followme)
    public LoadMoreRecylerView recycleview_followme;
    @InjectView(R.id.follow_me_refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.rl_followmeTitle)
    public RelativeLayout rl_followmeTitle;
    @InjectView(R.id.ib_back)
    public ImageButton ib_back;
    @InjectView(R.id.tv_followmeTitle)
    public TextView tv_followmeTitle;
    /**
     * Empty-state layout, made visible only when the first page comes back with no courses and no
     * further pages exist.
     */
    public LinearLayout layoutTeacher;
    //将头布局添加到个人课程适配器中
    public View hearderView;

    /**
     * Built over courseList and given hearderView as a header, so the header scrolls with the
     * courses.
     */
    private TeacherCourseAdapter followMeAdapter;
    //品牌简介和最新活动
    private ImageView ivOrgBrief, ivOrgAction;
    //自定义唯一标题titlebar的控件
    private ImageButton ib_top_back;
    private ImageView image_orgTitle;
    private TextView tv_followme_title, tv_followme_brief;
    //最新活动的ImageView
    private ImageView iamge_followmeActionPicture;

    private RelativeLayout rl_followMe, rl_followmeAction;
    //最新活动title
    private TextView tv_followmeActionName;
    //根组织id
    private String oid;
    /**
     * Holds the organization title data parsed in initTitle. Until that succeeds the map is empty,
     * so the header click handlers that read name, id and recent_desc get null.
     */
    private Map<String, Object> map = new HashMap<>();
    //声明机构数据list
    private List<CourseBean> courseList = new ArrayList<>();
    /**
     * Holds only the most recent load-more page, which case 2 of mHandler appends to the adapter.
     */
    private List<CourseBean> mTempLists = new ArrayList<>();
    /**
     * Copied from the page info of the latest response. Their comparison decides hasMore and
     * whether the list end is shown.
     */
    private int currentPage, totalPage;
    /**
     * Next page number to request. It starts at 1, is reset to 1 after each first-page load, and
     * moves up by one only when the server reports more pages.
     */
    private int pn = 1;
    /**
     * Gates getLoadMoreData: while it is false, load-more requests are skipped.
     */
    private boolean hasMore = true;

    @Override
    protected int setLayoutId() {
        return R.layout.follow_me_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initView, which uses refreshLayout, recycleview_followme
        // and the other injected fields straight away.
        ButterKnife.inject(this);
        initView();
    }

    /**
     * 1：设置第一页课程数据；2：追加加载更多的课程数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // courseList is reassigned by initViewData, so the adapter must be
                    // handed the new list. The item click handler also reads positions from this
                    // field.
                    followMeAdapter.setNewData(courseList);
                    recycleview_followme.setAdapter(followMeAdapter);
                    // The footer is only changed when no pages remain. In that case the empty
                    // layout is shown or hidden depending on whether courseList is empty, and the
                    // list is marked as ended either way.
                    if (totalPage <= currentPage) {
                        if (courseList.size() == 0) {
                            layoutTeacher.setVisibility(View.VISIBLE);
                            recycleview_followme.setDataEnd();
                        } else {
                            layoutTeacher.setVisibility(View.GONE);
                            recycleview_followme.setDataEnd();
                        }
                    }
                    break;
                case 2:
                    // hasMore already reflects the page just loaded. If more pages remain, the
                    // loading state is closed so another load can start; otherwise the list is
                    // marked as ended after the append.
                    if (hasMore) {
                        recycleview_followme.onRefreshComplete();
                        followMeAdapter.addData(mTempLists);
                    } else {
                        followMeAdapter.addData(mTempLists);
                        recycleview_followme.setDataEnd();
                    }
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog and sends the token with topic "1". On success it fills the header
     * and then loads page 1. On failure or an empty reply it shows the message and closes the
     * activity.
     */
    public void initTitle() {
        DialogManager.showLoading(this);
        TitleModule module = new TitleModule();
        module.set_t(getToken());
        module.setTopic("1");
        HttpCommonUtils.httpPut(this, ConstURL.ORGANIZATION_TITLE_URL, module, "跟我练title", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                String result = (String) obj;
                OrgDao orgDao = new OrgDao();
                map = orgDao.getOrganizationTitle(result);
                // oid is read before initViewData is called, because initViewData does nothing
                // while oid is null.
                oid = (String) map.get("id");
                String recent_desc = (String) map.get("recent_desc");
                ImageBean imageBean = (ImageBean) map.get("recent_thumb");
                if (imageBean != null && imageBean.getU() != null) {
                    // Uses the entry at index 1 of the image URL array for the activity picture.
                    String image = imageBean.getU()[1];
                    ImageLoader.getInstance().displayImage(image, iamge_followmeActionPicture, imageOptions);
                    tv_followmeActionName.setText(recent_desc);
                } else {
                    iamge_followmeActionPicture.setImageResource(R.mipmap.default_image);
                    // With no image and an empty description, placeholder text is shown instead.
                    if (recent_desc.equals("")) {
                        tv_followmeActionName.setText("最近暂无活动");
                    } else {
                        tv_followmeActionName.setText(recent_desc);
                    }
                }
                tv_followme_title.setText("跟我练");
                tv_followmeTitle.setText("跟我练");
                initViewData();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                showToast(failedMessage);
                finishCurrentActivity();
            }

            @Override
            public void requestEmpty(String msg, String action) {
                DialogManager.dimissDialog();
                showToast(msg);
                finishCurrentActivity();
            }
        });
    }

    private void initView() {
        // Looked up directly rather than injected, and set before any data arrives so that case 1
        // of mHandler can toggle it.
        layoutTeacher = (LinearLayout) findViewById(R.id.layout_follow_empty);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        //初始化头布局
        hearderView = LayoutInflater.from(this).inflate(R.layout.activity_followme_header, null);
        ivOrgBrief = (ImageView) hearderView.findViewById(R.id.iv_org_brief);
        ivOrgAction = (ImageView) hearderView.findViewById(R.id.iv_org_action);
        rl_followMe = (RelativeLayout) hearderView.findViewById(R.id.rl_followMe);
        ib_top_back = (ImageButton) hearderView.findViewById(R.id.ib_top_back);
        image_orgTitle = (ImageView) hearderView.findViewById(R.id.image_orgTitle);
        tv_followme_title = (TextView) hearderView.findViewById(R.id.tv_followme_title);
        tv_followme_brief = (TextView) hearderView.findViewById(R.id.tv_followme_brief);
        rl_followmeAction = (RelativeLayout) hearderView.findViewById(R.id.rl_followmeAction);
        iamge_followmeActionPicture = (ImageView) hearderView.findViewById(R.id.iamge_followmeActionPicture);
        tv_followmeActionName = (TextView) hearderView.findViewById(R.id.tv_followmeActionName);
        recycleview_followme.setLayoutManager(new LinearLayoutManager(this));
        followMeAdapter = new TeacherCourseAdapter(this, R.layout.teacher_course_item, courseList);
        followMeAdapter.addHeaderView(hearderView);
        recycleview_followme.setAdapter(followMeAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        // Installs the empty_data view as the list's custom load footer.
        recycleview_followme.setCustomerLoadFooter(null, null, view);
        // Reads the course id from courseList at the clicked position and opens the video screen
        // with it as "cid".
        followMeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FollowMeActivity.this, IjkVideoActicity.class);
                intent.putExtra("cid", courseList.get(position).getId());
                startActivity(intent);
            }
        });

        //品牌简介
        ivOrgBrief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowMeActivity.this, OrganizationIntroduceActivity.class);
                intent.putExtra("title", (String) map.get("name"));
                intent.putExtra("id", (String) map.get("id"));
                startActivity(intent);
            }
        });
        //最新活动
        ivOrgAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowMeActivity.this, OrganizationActionActivity.class);
                intent.putExtra("title", (String) map.get("recent_desc"));
                intent.putExtra("id", (String) map.get("id"));
                startActivity(intent);
            }
        });

        // Pull-to-refresh reloads only the first page through initViewData.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging: once page 1 arrives, initViewData puts pn
                // back to 1 and moves it to 2 if more pages exist.
                recycleview_followme.onRefreshComplete();
                initViewData();
            }
        });

        // Both a normal load-more and a reload after a network error request page pn. Because pn
        // is not advanced on failure, a reload retries the same page.
        recycleview_followme.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadMoreData(pn);
            }

            @Override
            public void onReload() {
                getLoadMoreData(pn);
            }
        });

        // scrollHigh adds up the negated dy of every scroll, so -scrollHigh is the total distance
        // scrolled down. For example, after scrolling 300 px down with the header title at y =
        // 250, 300 > 250 and the fixed title bar appears. Scrolling back above 250 hides it again.
        recycleview_followme.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollHigh = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollHigh -= dy;
                float nameHigh = tv_followme_title.getY();
                if (-scrollHigh > nameHigh) {
                    rl_followmeTitle.setVisibility(View.VISIBLE);
                } else {
                    rl_followmeTitle.setVisibility(View.GONE);
                }
            }
        });

        // Listeners are attached before initTitle starts the first network request.
        initOnclick();
        initTitle();
    }

    private void initOnclick() {
        // The fixed title bar's back button closes through finishCurrentActivity, while the
        // header's back button at ib_top_back calls finish directly.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCurrentActivity();
            }
        });

        ib_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Unlike the ivOrgBrief and ivOrgAction handlers, these two pass a fixed title and no
        // organization id.
        rl_followMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FollowMeActivity.this, OrganizationIntroduceActivity.class);
                intent.putExtra("title", "跟我练介绍");
                startActivity(intent);
            }
        });
        rl_followmeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FollowMeActivity.this, OrganizationActionActivity.class);
                intent.putExtra("title", "跟我练活动");
                startActivity(intent);
            }
        });
    }

    /**
     * 从服务器获取第一页课程数据
     */
    private void initViewData() {
        // While oid is null (for example, a pull-to-refresh before the title request has
        // returned), no request is made.
        if (oid != null) {
            OrgDetailsBean orgDetailsBean = new OrgDetailsBean();
            orgDetailsBean.set_t(getToken());
            // oid has to be a decimal integer string, or parseInt throws.
            orgDetailsBean.setId(Integer.parseInt(oid));
            orgDetailsBean.setPn(1);
            HttpCommonUtils.httpPut(this, ConstURL.ORG_COURSES, orgDetailsBean, "获取教练的下属课程", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    OrgDao orgDao = new OrgDao();
                    TeacherDetailsBean teacherDetailsBean = orgDao.getTeacherDetailsInfo((String) obj);
                    // courseList is replaced by the parsed page rather than added to, so a refresh
                    // drops any pages loaded earlier.
                    courseList = teacherDetailsBean.getCourses();
                    PageInfo pageInfo = teacherDetailsBean.getPage();
                    totalPage = pageInfo.getTotal_page();
                    currentPage = pageInfo.getPn();
                    // Example: page 1 of total_page 3 gives hasMore true and pn 2. Page 1 of 1
                    // leaves hasMore false and pn 1.
                    pn = 1;
                    if (totalPage > currentPage) {
                        hasMore = true;
                        pn++;
                    } else {
                        hasMore = false;
                    }
                    // The list update is posted to mHandler rather than applied here.
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void requestEmpty(String msg, String action) {

                }
            });
        }
    }

    /**
     * 加载更多
     *
     * @param pn 要加载的页码
     */
    private void getLoadMoreData(int pn) {
        // With hasMore false, nothing is requested and the list state is left as it is.
        if (hasMore) {
            TeacherDetailsBean detailsBean = new TeacherDetailsBean();
            detailsBean.set_t(getToken());
            detailsBean.setId(Integer.parseInt(oid));
            detailsBean.setPn(pn);
            HttpCommonUtils.httpPut(this, ConstURL.ORG_COURSES, detailsBean, "获取某个教练的课程", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    OrgDao orgDao = new OrgDao();
                    TeacherDetailsBean teacherDetailsBean = orgDao.getTeacherDetailsInfo((String) obj);
                    // Only this page is kept. The earlier pages already sit in the adapter.
                    mTempLists = teacherDetailsBean.getCourses();
                    PageInfo pageInfo = teacherDetailsBean.getPage();
                    totalPage = pageInfo.getTotal_page();
                    currentPage = pageInfo.getPn();
                    // Example: after page 2 of 3, pn becomes 3. After page 3 of 3, hasMore turns
                    // false and pn stays 3.
                    if (totalPage > currentPage) {
                        hasMore = true;
                        // Qualified with FollowMeActivity.this because the parameter pn hides the
                        // field. A bare pn++ would only change the local copy.
                        FollowMeActivity.this.pn++;
                    } else {
                        hasMore = false;
                    }
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // Puts the list into its network-error state, and its reload callback retries
                    // page pn.
                    recycleview_followme.setNetWorkError();
                }

                @Override
                public void requestEmpty(String msg, String action) {

                }
            });
        }
    }
}
