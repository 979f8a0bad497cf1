/*
 * Shows one organization's details as a header above a two-column grid of the teachers under it,
 * with paging. The start intent carries the organization object, whose id is used to fetch the
 * full details. Once these arrive, initView builds the header and the list, and initViewData
 * requests page 1. Later pages are requested through the list's load-more callbacks, which read
 * and advance the pn and hasMore fields. Both request callbacks post a message to mHandler, and
 * the handler changes the adapter and footer there.
 */
package com.obveren.topfit.ui.activity.organization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.OrgDetailsBean;
import com.obveren.topfit.beans.OrgGetBean;
import com.obveren.topfit.beans.TeacherDetailsBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.beans.result.PageInfo;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.organization.OrgDao;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.adapter.RecycleViewGridAdapter;
import com.obveren.topfit.ui.widget.CircleImageView;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 机构详情
 */
public class OrganizationDetailActivity extends BaseActivity {

    /**
     * ButterKnife assigns these two fields from the view injector in this package, so they must
     * stay visible to it.
     */
    @InjectView(R.id.recyclerview_organization)
    public LoadMoreRecylerView recyclerview_organization;


    @InjectView(R.id.organization_detail_refresh_layout)
    public SwipeRefreshLayout refreshLayout;


    /**
     * These header views have no injection. initView fills them from the inflated header layout,
     * so they stay null until the detail answer arrives.
     */
    public LinearLayout rl_organizationIntroduce;//机构介绍

    public RelativeLayout rl_organizationAction;//最近的活动

    public CircleImageView iamge_organizationPicture;

    public ImageView iamge_organizationActionPicture;

    public TextView tv_organizationName;

    public TextView tv_organizationBrief;

    public TextView tv_organizationActionName;


    public ImageView ivMaskAction;


    private Intent mIntent;
    private String tid;
    private View headerView;
    private LinearLayout layoutAgency;

    /**
     * First holds the object from the "orgs" extra and is then replaced by the server's answer.
     * The header text and both click handlers read the replaced object.
     */
    private OrganizationResult organizationResult;
    private RecycleViewGridAdapter organizationTeacherAdapter;
    //----------------分页-----------------------------
    private List<OrganizationResult> organizationResults = new ArrayList<>();
    /**
     * Holds only the newest load-more page. Each answer replaces it, and message 2 appends it to
     * the adapter.
     */
    private List<OrganizationResult> mTempLists = new ArrayList<>();
    /**
     * totalPage and currentPage come from the latest PageInfo. Both request callbacks and message
     * 1 compare them.
     */
    private int totalPage;//总页数
    private int currentPage;//当前页
    /**
     * Next page to request. It starts at 1, goes up by one after each page that reports more, and
     * is reset to 1 when a pull-to-refresh brings page 1.
     */
    private int pn = 1;//页码
    /**
     * Gate for getLoadMoreData. Once false, load-more calls send nothing until a page-1 answer
     * sets it again.
     */
    private boolean hasMore = true;
    /**
     * Title the scroll listener puts in the toolbar. It is empty until the detail answer arrives.
     */
    private String tName = "";


    @Override
    protected int setLayoutId() {
        return R.layout.organization_detail_layout;
    }

    //显示图片
    public DisplayImageOptions activityOption = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.color.balck_tans)
            .showImageForEmptyUri(R.color.balck_tans)
            .showImageOnFail(R.color.balck_tans)
            .cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before initView configures refreshLayout and the recycler view.
        ButterKnife.inject(this);
        initToolbar();
    }

    @SuppressWarnings("ConstantConditions")
    private void initToolbar() {
        mIntent = getIntent();
        if (mIntent != null) {
            organizationResult = (OrganizationResult) mIntent.getSerializableExtra("orgs");
            // The id of the passed object identifies the organization for every request on this
            // screen.
            tid = organizationResult.getId();
            // The header views, layoutAgency and the adapter are created only in initView, once
            // the detail answer arrives, and the teacher list is requested only after that.
            initOrgInfo();
        }
        // The title starts blank; the scroll listener sets it to tName later.
        setToolbarTitle("");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCurrentActivity();
            }
        });
    }

    /**
     * 获取机构详情
     */
    private void initOrgInfo() {
        OrgGetBean orgGetBean = new OrgGetBean();
        orgGetBean.set_t(getToken());
        // tid must be a decimal integer string, or parseInt throws NumberFormatException; the same
        // holds in both list requests.
        orgGetBean.setId(Integer.parseInt(tid));
        HttpCommonUtils.httpPut(this, ConstURL.ORG_GET, orgGetBean, "获取老师详情", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                OrgDao orgDao = new OrgDao();
                organizationResult = orgDao.getOrgInfo((String) obj);
                tName = organizationResult.getName();
                initView();
                initViewData();
            }

            @Override
            public void requestEmpty(String res, String action) {

            }

            @Override
            public void requestFailed(int code, String res, String action) {
                LoggerUtils.e(res);
            }
        });
    }


    /**
     * 获取加载更多数据
     */
    private void getLoadMoreData(int pn) {
        if (hasMore) {
            TeacherDetailsBean detailsBean = new TeacherDetailsBean();
            detailsBean.set_t(getToken());
            detailsBean.setId(Integer.parseInt(tid));
            detailsBean.setPn(pn);
            HttpCommonUtils.httpPut(this, ConstURL.ORG_SUB, detailsBean, "获取某个教练的课程", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    OrgDao orgDao = new OrgDao();
                    Map<String, Object> mResultMap = orgDao.getOrganizationList((String) obj);
                    mTempLists = (List<OrganizationResult>) mResultMap.get("list");
                    PageInfo pageInfo = (PageInfo) mResultMap.get("page");
                    totalPage = pageInfo.getTotal_page();
                    currentPage = pageInfo.getPn();
                    // Example: an answer with total_page 3 and pn 2 keeps hasMore true and moves
                    // the field to 3. The answer for page 3 sets hasMore to false, and later calls
                    // return at once.
                    if (totalPage > currentPage) {
                        hasMore = true;
                        OrganizationDetailActivity.this.pn++;
                    } else {
                        hasMore = false;
                    }
                    // Message 2 is posted so the adapter and footer change on the main thread: it
                    // appends mTempLists, and after the last page also marks the list end.
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void requestEmpty(String res, String action) {

                }

                @Override
                public void requestFailed(int code, String res, String action) {
                    // pn only advances on success, so the list's onReload asks for the same page
                    // again.
                    recyclerview_organization.setNetWorkError();
                }

            });
        }
    }


    /**
     * 获取机构下属教练
     */
    private void initViewData() {
        OrgDetailsBean detailsBean = new OrgDetailsBean();
        detailsBean.set_t(getToken());
        detailsBean.setId(Integer.parseInt(tid));
        detailsBean.setPn(1);
        HttpCommonUtils.httpPut(this, ConstURL.ORG_SUB, detailsBean, "获取机构下属教练", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // Stops the pull-to-refresh spinner on both outcomes; the null check covers a
                // missing binding.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                OrgDao orgDao = new OrgDao();
                Map<String, Object> mResultMap = orgDao.getOrganizationList((String) obj);
                // Replaces the whole list instead of appending to it, so a refresh drops the pages
                // loaded before.
                organizationResults = (List<OrganizationResult>) mResultMap.get("list");
                PageInfo pageInfo = (PageInfo) mResultMap.get("page");
                totalPage = pageInfo.getTotal_page();
                currentPage = pageInfo.getPn();
                // Resetting before the comparison means a page-1 answer always leaves pn at 2 when
                // more pages exist and at 1 when none do.
                pn = 1;
                if (totalPage > currentPage) {
                    hasMore = true;
                    pn++;
                } else {
                    hasMore = false;
                }
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void requestEmpty(String res, String action) {

            }

            @Override
            public void requestFailed(int code, String res, String action) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Only codes 1 and 2 are handled. Both use the adapter, and code 1 also uses layoutAgency;
     * both requests start after initView has created these.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 shows the fresh page 1 by giving the adapter the new list and
                    // attaching it again.
                    organizationTeacherAdapter.setNewData(organizationResults);
                    recyclerview_organization.setAdapter(organizationTeacherAdapter);
                    // When page 1 is also the last page, the empty_data view is set as the load
                    // footer. layoutAgency is shown only for an empty result, and setDataEnd is
                    // called either way.
                    if (totalPage <= currentPage) {
                        //设置空数据
                        View view = LayoutInflater.from(OrganizationDetailActivity.this).inflate(R.layout.empty_data, null);
                        recyclerview_organization.setCustomerLoadFooter(null, null, view);
                        if (organizationResults.size() == 0) {
                            recyclerview_organization.setDataEnd();
                            layoutAgency.setVisibility(View.VISIBLE);
                        } else {
                            layoutAgency.setVisibility(View.GONE);
                            recyclerview_organization.setDataEnd();
                        }
                    }
                    break;
                case 2:
                    // Code 2 appends the page in both branches. With more to come it ends the
                    // loading state with onRefreshComplete; after the last page it calls
                    // setDataEnd instead.
                    if (hasMore) {
                        recyclerview_organization.onRefreshComplete();
                        organizationTeacherAdapter.addData(mTempLists);
                    } else {
                        organizationTeacherAdapter.addData(mTempLists);
                        recyclerview_organization.setDataEnd();
                    }
                    break;
            }
        }
    };

    /**
     * 初始化界面视图
     */
    private void initView() {
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        layoutAgency = (LinearLayout) findViewById(R.id.layout_agency);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_organization_header, null);
        rl_organizationIntroduce = (LinearLayout) headerView.findViewById(R.id.rl_organizationIntroduce);
        iamge_organizationPicture = (CircleImageView) headerView.findViewById(R.id.iamge_organizationPicture);
        tv_organizationName = (TextView) headerView.findViewById(R.id.tv_organizationName);
        tv_organizationBrief = (TextView) headerView.findViewById(R.id.tv_organizationBrief);
        rl_organizationAction = (RelativeLayout) headerView.findViewById(R.id.rl_organizationAction);
        iamge_organizationActionPicture = (ImageView) headerView.findViewById(R.id.iamge_organizationActionPicture);
        tv_organizationActionName = (TextView) headerView.findViewById(R.id.tv_organizationActionName);
        ivMaskAction = (ImageView) headerView.findViewById(R.id.iv_mask_action);
        // The grid has two columns; the header and footer are widened to both through the span
        // lookup below.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerview_organization.setLayoutManager(manager);
        organizationTeacherAdapter = new RecycleViewGridAdapter<OrganizationResult>(organizationResults, this);
        recyclerview_organization.addHeaderView(headerView);
        organizationTeacherAdapter.setChangeGridLayoutManager(new RecycleViewGridAdapter.ChangeGridLayoutManagerSpance() {
            @Override
            public void change(final int size, final boolean isAddHead, final boolean isAddFoot) {
                // Each item spans one column, and the header at position 0 and the footer at
                // position size span the whole row. Example: with a header, a footer and size 6,
                // positions 0 and 6 return 2 and every other position returns 1.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int spanSzie = 1;
                        if (isAddHead && position == 0) {
                            spanSzie = manager.getSpanCount();
                        }
                        if (isAddFoot && position == size) {
                            spanSzie = manager.getSpanCount();
                        }
                        return spanSzie;
                    }
                });
            }
        });
        // The manager and adapter are set again after the header view and span callback are in
        // place.
        recyclerview_organization.setLayoutManager(manager);
        recyclerview_organization.setAdapter(organizationTeacherAdapter);
        //设置空数据
        View view = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        recyclerview_organization.setCustomerLoadFooter(null, null, view);




        tv_organizationName.setText(organizationResult.getName());
        tv_organizationBrief.setText(organizationResult.getShort_desc());
        ImageBean imageBean = organizationResult.getAvatar();
        // Without an avatar or its URL array, a local placeholder is shown. Otherwise the second
        // URL in the array is loaded with imageOptions.
        if (imageBean == null || imageBean.getU() == null) {
            iamge_organizationPicture.setImageResource(R.mipmap.icon_no_avater);
        } else {
            String[] avatarUrls = imageBean.getU();
            ImageLoader.getInstance().displayImage(avatarUrls[1], iamge_organizationPicture, imageOptions);
        }
        ImageBean recentThumb = organizationResult.getRecent_thumb();
        String recentDesc = organizationResult.getRecent_desc();
        // With no recent image, the mask is hidden and the default picture is used. A fixed text
        // replaces an empty description, and recentDesc must not be null because equalsIgnoreCase
        // is called on it.
        if (recentThumb == null || recentThumb.getU() == null || recentThumb.getU().length <= 0) {
            ivMaskAction.setVisibility(View.GONE);
            iamge_organizationActionPicture.setImageResource(R.mipmap.default_image);
            if (recentDesc.equalsIgnoreCase("")) {
                tv_organizationActionName.setText("最近暂无活动");
            } else {
                tv_organizationActionName.setText(organizationResult.getRecent_desc());
            }
        } else {
            //遮罩显示
            ivMaskAction.setVisibility(View.VISIBLE);
            String[] thumbUrls = recentThumb.getU();
            // The second URL of the recent thumbnail is loaded with activityOption, and the mask
            // stays visible over it.
            ImageLoader.getInstance().displayImage(thumbUrls[1], iamge_organizationActionPicture, activityOption);
            tv_organizationActionName.setText(organizationResult.getRecent_desc());
        }


        // The spinner stops in the callbacks of initViewData, not here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pn is reset once page 1 arrives, so the next load-more asks for page 2 again.
                recyclerview_organization.onRefreshComplete();
                initViewData();
            }
        });

        // Both callbacks ask for the page in the field pn at the time of the call; getLoadMoreData
        // sends nothing once hasMore is false.
        recyclerview_organization.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadMoreData(pn);
            }

            @Override
            public void onReload() {
                getLoadMoreData(pn);
            }
        });


        recyclerview_organization.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollHigh = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollHigh collects the negated dy, so -scrollHigh is the total downward scroll.
                // Example: with the name's bottom at 300 px, scrolling 350 px down shows tName,
                // and scrolling back to 250 px clears the title.
                scrollHigh -= dy;
                float nameHigh = tv_organizationName.getY() + tv_organizationName.getHeight();
                if (-scrollHigh > nameHigh) {
                    setToolbarTitle(tName);
                } else {
                    setToolbarTitle("");
                }
            }
        });


        // Opens the introduction screen with the organization's name as title and its id.
        rl_organizationIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrganizationDetailActivity.this, OrganizationIntroduceActivity.class);
                intent.putExtra("title", organizationResult.getName());
                intent.putExtra("id", organizationResult.getId());
                startActivity(intent);
            }
        });


        // Opens the activity screen with the recent description as title and the organization's
        // id.
        rl_organizationAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrganizationDetailActivity.this, OrganizationActionActivity.class);
                intent.putExtra("title", organizationResult.getRecent_desc());
                intent.putExtra("id", organizationResult.getId());
                startActivity(intent);
            }
        });

    }


}
