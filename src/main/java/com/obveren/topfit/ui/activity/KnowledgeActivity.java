/*
 * Shows a scrolling list of courses fetched by organization id, under a header with the
 * organization's title, recent activity picture and links. Setup runs as a chain: onCreate binds
 * views, and initRecyclerView builds the header, adapter and listeners and then calls initTitle. A
 * successful title response stores the id in oid and calls initViewData, which fetches page 1.
 * Later pages come from getLoadMoreData when the list asks for more, and a swipe refresh starts
 * again from page 1. Each course response records paging state in currentPage, totalPage, pn and
 * hasMore, then posts a message to mHandler, which updates the adapter and the list footer.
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
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeActivity extends BaseActivity {
    @InjectView(R.id.ib_back)
    public ImageButton ibBack;
    @InjectView(R.id.knowledge_recyclerview)
    public LoadMoreRecylerView loadMoreRecylerView;
    @InjectView(R.id.knowledge_refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.rl_knowledge_top_layout)
    public RelativeLayout rlKnowledgeTopLayout;
    @InjectView(R.id.tv_paterner_knowledge_name)
    public TextView tvTopKnowledgeName;
    /**
     * Views inside the separately inflated header, found in initRecyclerView with findViewById,
     * because injection only covers the activity's own layout.
     */
    private ImageView ivTeacherBrief, ivTeacherAction;
    private TeacherCourseAdapter adapter;
    private View headView;
    private TextView tvKnowledgeName, tvKnowledgeTitle, tv_activity_name;
    /**
     * Page number and page count from the latest course response; message 1 compares them to
     * decide whether the footer shows its end state.
     */
    private int currentPage, totalPage;
    private ImageView image_orgTitle, iamge_Action_Picture;
    /**
     * Replaced by the title response. The two header image click listeners read name, id and
     * recent_desc from it, so before that response arrives they pass null extras.
     */
    private Map<String, Object> map = new HashMap<String, Object>();//返回的信息
    /**
     * Holds page 1 of the courses, replaced on each initViewData response, and also used to look
     * up the tapped course by position.
     */
    private List<CourseBean> courseList = new ArrayList<CourseBean>();//知识图谱
    /**
     * Holds only the page most recently fetched by getLoadMoreData; message 2 appends it to the
     * adapter.
     */
    private List<CourseBean> mTempLists = new ArrayList<CourseBean>();
    /**
     * Next page to ask for when loading more. It is reset to 1 when page 1 arrives and only moves
     * on after a response reports that more pages remain.
     */
    private int pn = 1;//page
    /**
     * Set from each course response: true while the server reports pages after the current one.
     * getLoadMoreData sends no request while it is false.
     */
    private boolean hasMore = true;
    private ImageButton ibTopBack;
    /**
     * Network callbacks post here, and the list and adapter changes run in handleMessage on the
     * looper of the thread that creates the activity, the main thread. Message 1 shows a fresh
     * page 1, and message 2 appends a further page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://第一次进来
                    adapter.setNewData(courseList);
                    loadMoreRecylerView.setAdapter(adapter);
                    // When page 1 is also the last page (for example total 1, current 1), the
                    // footer goes to its end state, whether the list is empty or not.
                    if (totalPage <= currentPage) {
                        if (courseList.size() == 0) {
                            loadMoreRecylerView.setDataEnd();
                        } else {
                            loadMoreRecylerView.setDataEnd();
                        }
                    }
                    break;
                case 2://刷数据
                    // The response has already updated hasMore before posting, so it tells whether
                    // the page just appended was the last. If it was, the footer switches to its
                    // end state instead of completing the load.
                    if (hasMore) {
                        loadMoreRecylerView.onRefreshComplete();
                        adapter.addData(mTempLists);
                    } else {
                        adapter.addData(mTempLists);
                        loadMoreRecylerView.setDataEnd();
                    }
                    break;
            }
        }
    };
    private String oid;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_knowledge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        // initRecyclerView must run before initEvent: it finds ibTopBack in the header, which
        // initEvent uses, and it starts the title request.
        initRecyclerView();
        initEvent();
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });

        // ibTopBack comes from the inflated header, so it is only non-null after initRecyclerView
        // has run.
        ibTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
    }

    /**
     * 初始化ReyclerView
     */
    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        // Inflated without a parent and then added to the adapter as a header, so it scrolls
        // together with the courses.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_knowledge_header, null);
        ivTeacherBrief = (ImageView) headView.findViewById(R.id.iv_teacher_brief);
        ivTeacherAction = (ImageView) headView.findViewById(R.id.iv_teacher_action);
        tvKnowledgeName = (TextView) headView.findViewById(R.id.paterner_knowledge_name);
        tvKnowledgeTitle = (TextView) headView.findViewById(R.id.tv_parterner_knowledge_title);
        ibTopBack = (ImageButton) headView.findViewById(R.id.ib_top_back);
        image_orgTitle = (ImageView) headView.findViewById(R.id.image_orgTitle);
        iamge_Action_Picture = (ImageView) headView.findViewById(R.id.iamge_Action_Picture);
        tv_activity_name = (TextView) headView.findViewById(R.id.tv_activity_name);
        loadMoreRecylerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherCourseAdapter(this, R.layout.teacher_course_item, courseList);
        adapter.addHeaderView(headView);
        loadMoreRecylerView.setAdapter(adapter);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        loadMoreRecylerView.setCustomerLoadFooter(null, null, view);
        // Position i indexes courseList directly, and that course's id goes to the video screen as
        // cid.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(KnowledgeActivity.this, IjkVideoActicity.class);
                //传一个id过去
                intent.putExtra("cid", courseList.get(i).getId());
                startActivity(intent);
            }
        });

        // Both the load-more trigger and the retry after an error request page pn. pn only
        // advances on a successful response, so a retry asks for the same page again.
        loadMoreRecylerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadMoreData(pn);
            }

            @Override
            public void onReload() {
                getLoadMoreData(pn);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging: initViewData always fetches page 1 and, once it arrives, puts
                // pn back to 1 and moves it on from there.
                loadMoreRecylerView.onRefreshComplete();
                initViewData();
            }
        });

        // Shows the top bar once the list has scrolled down past the header's name text. totalDy
        // sums -dy, so -totalDy is the net distance scrolled down. With the name at y 300, scrolls
        // of 120 and 200 give totalDy -320, and 320 >= 300 shows the bar; scrolling back up below
        // 300 hides it again.
        loadMoreRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy -= dy;
                LoggerUtils.e("totalDy:" + totalDy);
                // getY is the text's position within its parent in the header, read on every
                // scroll event.
                float v = tvKnowledgeName.getY();
                LoggerUtils.e("标题的高度为: " + v);
                if (-totalDy >= v) {
                    rlKnowledgeTopLayout.setVisibility(View.VISIBLE);
                } else {
                    rlKnowledgeTopLayout.setVisibility(View.GONE);
                }

            }
        });
        // Opens the introduction screen with the organization name and id taken from the title
        // response.
        ivTeacherBrief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KnowledgeActivity.this, OrganizationIntroduceActivity.class);
                intent.putExtra("title", (String) map.get("name"));
                intent.putExtra("id", (String) map.get("id"));
                startActivity(intent);
            }
        });
        // Opens the activity screen, passing recent_desc as its title along with the organization
        // id.
        ivTeacherAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KnowledgeActivity.this, OrganizationActionActivity.class);
                intent.putExtra("title", (String) map.get("recent_desc"));
                intent.putExtra("id", (String) map.get("id"));
                startActivity(intent);
            }
        });

        // The title request starts only after the header views exist, because its response fills
        // them.
        initTitle();
    }

    /**
     * 设置机构title
     */
    public void initTitle() {
        // Dismissed in every callback.
        DialogManager.showLoading(this);
        TitleModule titleModule = new TitleModule();
        titleModule.set_t(getToken());
        titleModule.setTopic("2");//资讯
        HttpCommonUtils.httpPut(this, ConstURL.ORGANIZATION_TITLE_URL, titleModule, "最新资讯title", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                String result = (String) obj;
                OrgDao orgDao = new OrgDao();
                // The parsed map supplies id, recent_desc and recent_thumb here, and name later
                // for the click handlers.
                map = orgDao.getOrganizationTitle(result);
                oid = (String) map.get("id");
                String recent_desc = (String) map.get("recent_desc");
                ImageBean pictureResult_action = (ImageBean) map.get("recent_thumb");
                // With a thumbnail, the second URL of its array is shown with imageOptions, so
                // that array needs at least two entries. Without one, a default image is used and
                // an empty description is replaced by a fixed placeholder text.
                if (pictureResult_action != null && pictureResult_action.getU() != null) {
                    String picture_action = pictureResult_action.getU()[1];
                    ImageLoader.getInstance().displayImage(picture_action, iamge_Action_Picture, imageOptions);
                    tv_activity_name.setText(recent_desc);
                } else {
                    iamge_Action_Picture.setImageResource(R.mipmap.default_image);
                    if (recent_desc.equals("")) {
                        tv_activity_name.setText("最近暂无活动");

                    } else {
                        tv_activity_name.setText(recent_desc);
                    }
                }
                tvKnowledgeName.setText("最新资讯");
                tvTopKnowledgeName.setText("最新资讯");
                // Courses are fetched only now, because initViewData needs the oid set from this
                // response.
                initViewData();
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
                showToast(message);
                // Without a title response there is no oid to load courses with, so both an empty
                // and a failed result close the screen after a toast.
                finishCurrentActivity();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                showToast(failedMessage);
                finishCurrentActivity();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        // oid is null until the title response arrives, so a swipe before then sends no request.
        if (oid != null) {
            OrgDetailsBean detailsBean = new OrgDetailsBean();
            detailsBean.set_t(getToken());
            // oid is parsed as an int, so it must hold a decimal number.
            detailsBean.setId(Integer.parseInt(oid));
            // Always page 1, since this path both loads the first screen and serves swipe refresh.
            detailsBean.setPn(1);
            HttpCommonUtils.httpPut(this, ConstURL.ORG_COURSES, detailsBean, "获取教练的下属课程", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    // The swipe spinner is stopped on both success and failure.
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    OrgDao orgDao = new OrgDao();
                    TeacherDetailsBean details = orgDao.getTeacherDetailsInfo((String) obj);
                    courseList = details.getCourses();//机构课程
                    PageInfo pageInfo = details.getPage();
                    totalPage = pageInfo.getTotal_page();
                    currentPage = pageInfo.getPn();
                    // Paging restarts here. For page 1 of 3, hasMore becomes true and pn becomes
                    // 2; for page 1 of 1, hasMore is false and pn stays 1.
                    pn = 1;
                    if (totalPage > currentPage) {
                        hasMore = true;
                        pn++;
                    } else {
                        hasMore = false;
                    }
                    mHandler.sendEmptyMessage(1);
                }

                // An empty result changes no state and posts no message.
                @Override
                public void requestEmpty(String message, String action) {
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Fetches page p of the courses and lets message 2 append it. The whole request is skipped
     * once hasMore is false, so scrolling past the last page sends nothing more.
     */
    private void getLoadMoreData(int p) {
        if (hasMore) {
            TeacherDetailsBean detailsBean = new TeacherDetailsBean();
            detailsBean.set_t(getToken());
            detailsBean.setId(Integer.parseInt(oid));
            detailsBean.setPn(p);
            HttpCommonUtils.httpPut(this, ConstURL.ORG_COURSES, detailsBean, "获取某个教练的课程", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    OrgDao orgDao = new OrgDao();
                    TeacherDetailsBean details = orgDao.getTeacherDetailsInfo((String) obj);
                    mTempLists = details.getCourses();//机构课程
                    PageInfo pageInfo = details.getPage();
                    totalPage = pageInfo.getTotal_page();
                    currentPage = pageInfo.getPn();
                    // Example: page 2 of 3 sets pn to 3 and keeps hasMore; page 3 of 3 clears
                    // hasMore and leaves pn at 3.
                    if (totalPage > currentPage) {
                        hasMore = true;
                        pn++;
                    } else {
                        hasMore = false;
                    }
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void requestEmpty(String message, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // Puts the footer in its error state; its reload callback then retries the
                    // same pn.
                    loadMoreRecylerView.setNetWorkError();
                }
            });
        }
    }
}
