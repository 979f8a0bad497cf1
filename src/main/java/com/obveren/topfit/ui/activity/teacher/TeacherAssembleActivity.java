/*
 * Shows a two-column grid of organization and coach entries read from the organization list
 * endpoint by HTTP PUT. onCreate injects the views and wires the adapter and listeners in
 * initView, then loads page 1 through initViewData. Pull-to-refresh goes through pulltoRefresh,
 * and load-more goes through getOrganizationData. The three request paths share the page fields,
 * teacherList and mTempLists. Each parses the reply with OrgDao and posts a message to mHandler,
 * which replaces the adapter data, appends a page or reloads. initView must run before any
 * request, since the callbacks use the adapter and netWorkView that it creates.
 */
package com.obveren.topfit.ui.activity.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.params.OrganizationModule;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.beans.result.PageInfo;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.organization.OrgDao;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.adapter.TeacherAdapter;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名师荟
 */
public class TeacherAssembleActivity extends BaseActivity {

    /**
     * Page-1 data shown by the adapter; it starts empty and each page-1 success replaces it with
     * the parsed list, and while it is empty the progress and network error views are shown
     * instead of the grid.
     */
    private List<OrganizationResult> teacherList=new ArrayList<OrganizationResult>();
    @InjectView(R.id.recyclerview_teacher)
    public LoadMoreRecylerView recyclerview_teacher;
    private TeacherAdapter teacherAdapter;
    /**
     * Next page number for load-more. It starts at 1 and is reset to 1 when pull-to-refresh brings
     * page 1 and by the retry view. It advances by one after each success that reports more
     * pages; e.g. total_page 3 after page 1 makes it 2.
     */
    private int pn=1;
    /**
     * Whether the server reported pages beyond the last one fetched; getOrganizationData sends
     * nothing while it is false, and message 2 uses it to choose between appending alone and
     * appending with the end footer.
     */
    private boolean hasMore=true;
    /**
     * Page number and page count from the last parsed reply, written by every success path before
     * its message is posted.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Entries of the last load-more page, kept until message 2 appends them to the adapter.
     */
    private List<OrganizationResult> mTempLists;
    /**
     * Network error view inflated in initView; it takes the place of the empty grid when a page-1
     * request fails, and a tap on it restarts loading from page 1.
     */
    private View netWorkView;
    @InjectView(R.id.assemble_refresh_layout)
    public SwipeRefreshLayout refreshLayout;




    /**
     * Applies fetched results to the list: 1 puts teacherList into the adapter and sets the
     * adapter on the list again, 2 appends mTempLists, and 3 reloads page 1 through initViewData.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    teacherAdapter.setNewData(teacherList);
                    recyclerview_teacher.setAdapter(teacherAdapter);
                    // With total_page 1 and pn 1 in the reply, the footer shows the end at once
                    // and no load-more follows.
                    if (totalPage<=currentPage) {
                        recyclerview_teacher.setDataEnd();
                    }
                    break;
                case 2:
                    // A fetched page is appended; after the last page the list is also marked
                    // ended.
                    if(hasMore){
                        recyclerview_teacher.onRefreshComplete();
                        teacherAdapter.addData(mTempLists);
                    }else{
                        teacherAdapter.addData(mTempLists);
                        recyclerview_teacher.setDataEnd();
                    }
                    break;
                case 3:
                    // The retry view has already put pn back to 1, so a success that reports more
                    // pages moves it to 2 again.
                    initViewData(1);
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.teacher_assemble_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which uses refreshLayout and recyclerview_teacher.
        ButterKnife.inject(this);
        setToolbarTitle("名师荟");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
        initView();
        initViewData(1);
    }

    public void initView(){
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        netWorkView=LayoutInflater.from(this).inflate(R.layout.view_network_error,null);
        recyclerview_teacher.setLayoutManager(new GridLayoutManager(this,2));
        teacherAdapter=new TeacherAdapter(this,R.layout.teacher_hui_item,teacherList);
        recyclerview_teacher.setAdapter(teacherAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        recyclerview_teacher.setCustomerLoadFooter(null, null, view);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pulltoRefresh resets pn once page 1 arrives, so a success reporting more pages
                // moves it to 2.
                recyclerview_teacher.onRefreshComplete();
                pulltoRefresh(1);
            }
        });
        // Load-more and reload both request the page held in pn; only a successful reply moves it
        // on.
        recyclerview_teacher.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                getOrganizationData(pn);
            }

            @Override
            public void onReload() {
                getOrganizationData(pn);
            }
        });
        netWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initViewData advances pn from its current value, so pn must be reset here first.
                pn=1;
                mHandler.sendEmptyMessage(3);
            }
        });
    }


    /**下拉刷新*/
    private  void  pulltoRefresh(int  page){
        // The progress view appears only while no data is on screen; refreshing a filled list
        // keeps the grid visible.
        if (teacherList.size()==0){
            View  loadView=LayoutInflater.from(this).inflate(R.layout.view_progress,null);
            if (loadView!=null){
                recyclerview_teacher.showEmptyView(loadView);
            }
        }
        OrganizationModule  organizationModule=new OrganizationModule();
        organizationModule.set_t(getToken());
        // Refresh always asks for page 1, whatever page load-more has reached.
        organizationModule.setPn(1);
        HttpCommonUtils.httpPut(this,ConstURL.ORGANIZATION_LIST_URL, organizationModule, "获取所有的机构和自由教练的列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String tag) {

                if (refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                String   result= (String) obj;
                OrgDao  orgDao=new OrgDao();
                Map<String ,Object> map=orgDao.getOrganizationList(result);
                teacherList=(List<OrganizationResult>) map.get("list");
                PageInfo  pageInfo=(PageInfo)map.get("page");
                totalPage=pageInfo.getTotal_page();
                currentPage=pageInfo.getPn();
                // pn is reset here rather than before the request, so a failed refresh leaves
                // load-more on its old page; with total_page 3, a success leaves pn at 2.
                pn=1;
                if (totalPage>currentPage){
                    hasMore=true;
                    pn=pn+1;
                    mHandler.sendEmptyMessage(1);
                }else{
                    hasMore=false;
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void requestEmpty(String message, String tag) {
                if (refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                // The list, with its end footer, replaces a progress view.
                recyclerview_teacher.setAdapter(teacherAdapter);
                recyclerview_teacher.setDataEnd();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String tag) {
                if (refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                // A failed refresh over a filled list keeps the old entries and only shows the
                // toast.
                if (teacherList.size()==0) {
                    recyclerview_teacher.showEmptyView(netWorkView);
                }
                showToast(failedMessage);
            }
        });
    }

    /***正常加载数据**/
    private  void   initViewData(int page){
        if (teacherList.size()==0){
            View  loadView=LayoutInflater.from(this).inflate(R.layout.view_progress,null);
            if (loadView!=null){
                recyclerview_teacher.showEmptyView(loadView);
            }
        }
        OrganizationModule  organizationModule=new OrganizationModule();
        organizationModule.set_t(getToken());
        // Always page 1; unlike pulltoRefresh, pn is not reset on success but advanced from its
        // current value, which is 1 on first load and after the retry view.
        organizationModule.setPn(1);

        HttpCommonUtils.httpPut(this,ConstURL.ORGANIZATION_LIST_URL, organizationModule, "获取所有的机构和自由教练的列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String tag) {
                if (refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                String   result= (String) obj;
                OrgDao  orgDao=new OrgDao();
                Map<String ,Object> map=orgDao.getOrganizationList(result);
                teacherList=(List<OrganizationResult>) map.get("list");
                PageInfo  pageInfo=(PageInfo)map.get("page");
                totalPage=pageInfo.getTotal_page();
                currentPage=pageInfo.getPn();
                // E.g. total_page 4 with pn 1 in the reply sets hasMore and moves pn from 1 to 2;
                // total_page 1 clears hasMore.
                if (totalPage>currentPage){
                    hasMore=true;
                    pn=pn+1;
                }else{
                    hasMore=false;
                }
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void requestEmpty(String message, String tag) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String tag) {
                if (refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                if (teacherList.size()==0) {
                    recyclerview_teacher.showEmptyView(netWorkView);
                }
                showToast(failedMessage);
            }
        });
    }

    /**
     * 获取机构和个人教练数据
     */
    public  void  getOrganizationData(final  int  pn_now){
        // Nothing is requested once the last page is known, so load-more past the end does
        // nothing.
        if (hasMore){
            OrganizationModule   organizationModule=new OrganizationModule();
            organizationModule.set_t(getToken());
            // The request uses the page passed in, while success advances the pn field rather than
            // pn_now.
            organizationModule.setPn(pn_now);
            HttpCommonUtils.httpPut(this,ConstURL.ORGANIZATION_LIST_URL, organizationModule, "获取所有的机构和自由教练的列表", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String tag) {
                    String   result= (String) obj;
                    OrgDao  orgDao=new OrgDao();
                    Map<String ,Object> map=new HashMap<>();
                    map=orgDao.getOrganizationList(result);
                    // Kept apart from teacherList so that message 2 appends only the new page.
                    mTempLists=(List<OrganizationResult>) map.get("list");
                    PageInfo pageInfo=(PageInfo)map.get("page");
                    totalPage=pageInfo.getTotal_page();
                    currentPage=pageInfo.getPn();
                    // With total_page 3, a reply for page 2 advances pn to 3 and keeps hasMore; a
                    // reply for page 3 clears it, so message 2 appends and then marks the list
                    // ended.
                    if (totalPage>currentPage){
                        hasMore=true;
                        pn=pn+1;
                    }else{
                        hasMore=false;
                    }
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void requestEmpty(String message, String tag) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String tag) {
                    LoggerUtils.e(failedMessage);
                    // The list shows its network error state; a later onReload asks again for pn,
                    // which a failure leaves unchanged.
                    recyclerview_teacher.setNetWorkError();
                }
            });
        }
    }
}
