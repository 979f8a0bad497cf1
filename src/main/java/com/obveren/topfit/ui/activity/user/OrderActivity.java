/*
 * Shows the orders for the current token as a paged list, and opens the video player for a tapped
 * order. The first page is fetched by initViewData on creation and on a retry from the
 * network-error view, or by pulltoRefresh on a swipe. Its result replaces orderList and is drawn
 * through handler message 1. Later pages come from getOrderData when the list asks for more; they
 * land in mTempLists and are appended through message 2. The request callbacks share the paging
 * state pn, currentPage, totalPage and hasMore, taken from each response's page info, and pass
 * view work to mHandler instead of changing the list themselves.
 */
package com.obveren.topfit.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.OrderInfo;
import com.obveren.topfit.beans.params.OrganizationModule;
import com.obveren.topfit.beans.result.PageInfo;
import com.obveren.topfit.beans.result.ResOrderList;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;
import com.obveren.topfit.ui.adapter.OrderAdapter;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    @InjectView(R.id.order_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.order_recyclerview)
    public LoadMoreRecylerView orderRecyclerView;
    /**
     * The first page as last returned by the server. It is replaced wholesale on each first-page
     * load, and the item click reads it to pick the order at a tapped position.
     */
    private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
    /**
     * Holds only the most recent load-more page until message 2 appends it.
     */
    private List<OrderInfo> mTempLists = new ArrayList<OrderInfo>();
    private View netWorkView;
    private View emptyView;
    private OrderAdapter orderAdapter;
    /**
     * Paging values from the latest response: the total page count and the page number the server
     * says it returned.
     */
    private int totalPage;
    private int currentPage;
    /**
     * Next page number that load-more will request. It starts at 1 and moves forward only when a
     * response reports more pages.
     */
    private int pn = 1;
    /**
     * Becomes false once a response shows its page is the last. After that getOrderData sends
     * nothing until a first-page load finds more pages again.
     */
    private boolean hasMore = true;

    /**
     * Callbacks set the shared fields and then post a code here: 1 draws a freshly loaded first
     * page, 2 appends a load-more page, and 3 reloads page 1. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each first-page load assigns a new list object, so the adapter is handed it
                    // here; otherwise it would keep the list it was built with.
                    orderAdapter.setNewData(orderList);
                    orderRecyclerView.setAdapter(orderAdapter);
                    // Runs only when the returned page is the last. With no orders the empty-order
                    // view is shown; otherwise the footer is marked as the end of the data.
                    // Example: total_page 1 and pn 1 with zero orders shows the empty view, while
                    // total_page 3 and pn 1 skips this block.
                    if (totalPage <= currentPage) {
                        if (orderList.size() == 0) {
                            if (emptyView != null) {
                                orderRecyclerView.showEmptyView(emptyView);
                            }
                        } else {
                            orderRecyclerView.setDataEnd();
                        }
                    }
                    break;
                case 2:
                    // hasMore was just set from this page's info. While more pages remain, the
                    // loading state is closed and the page appended; on the last page it is
                    // appended and the end is marked.
                    if (hasMore) {
                        orderRecyclerView.onRefreshComplete();
                        orderAdapter.addData(mTempLists);
                    } else {
                        orderAdapter.addData(mTempLists);
                        orderRecyclerView.setDataEnd();
                    }
                    break;
                case 3:
                    initViewData(1);
                    break;
            }
        }
    };


    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_order;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initOrderList and initViewData use the injected fields.
        ButterKnife.inject(this);
        initToolbar();
        initOrderList();
        initViewData(1);
    }

    private void initOrderList() {
        // The error and empty views are inflated once and kept, so the request callbacks and the
        // handler can show them later.
        netWorkView = LayoutInflater.from(this).inflate(R.layout.view_network_error, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_order, null);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this, R.layout.order_item, orderList);
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index orderList; the tapped order's course and video ids go to the
                // player as cid and vid.
                Intent intent = new Intent(OrderActivity.this, IjkVideoActicity.class);
                intent.putExtra("cid", orderList.get(position).getCourse_id());
                intent.putExtra("vid", orderList.get(position).getVideo_id());
                startActivity(intent);
            }
        });
        // Both load-more and reload ask for page pn. A failed request leaves pn unchanged, so a
        // reload asks for the same page again.
        orderRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderData(pn);
            }

            @Override
            public void onReload() {
                getOrderData(pn);
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        orderRecyclerView.setCustomerLoadFooter(null, null, view);
        netWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry from the network-error view restarts paging at page 1 before message 3
                // calls initViewData, whose success then advances pn from 1.
                pn = 1;
                mHandler.sendEmptyMessage(3);

            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and selects the first tab through MainActivity's static
                // tabLayout, which must already be set at that point.
                finishCurrentActivity();
                MainActivity.tabLayout.getTabAt(0).select();
            }
        });
        // Pull-to-refresh restarts paging at 1 once page 1 arrives, so later load-more calls
        // continue from page 2.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                orderRecyclerView.onRefreshComplete();
                pulltoRefresh(1);
            }
        });
    }

    private void initToolbar() {
        setToolbarTitle("我的订单");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
    }

    /**
     * Swipe-refresh load: it always requests page 1, and its result replaces orderList the same
     * way as in initViewData.
     */
    private void pulltoRefresh(final int page) {

        OrganizationModule organizationModule = new OrganizationModule();
        organizationModule.set_t(getToken());
        organizationModule.setPn(1);

        HttpCommonUtils.httpPut(this, ConstURL.ORDER_LIST_URL, organizationModule, "获取所有订单的列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                String result = (String) obj;
                UserDao orgDao = new UserDao();
                ResOrderList resOrderList = orgDao.getOrderList(result);
                orderList = resOrderList.getList();
                PageInfo pageInfo = resOrderList.getPage();
                totalPage = pageInfo.getTotal_page();
                currentPage = pageInfo.getPn();
                // Example: total_page 3 with pn 1 leaves pn at 2 and hasMore true; total_page 1
                // leaves pn at 1 and hasMore false.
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
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The network-error view replaces the list only when nothing has loaded yet. With
                // orders already shown, only the toast reports the failure.
                if (orderList.size() == 0) {
                    orderRecyclerView.showEmptyView(netWorkView);
                }

                showToast(failedMessage);
            }
        });
    }

    /**
     * First-page load used at creation and by message 3. Unlike pulltoRefresh it does not reset
     * pn, so it depends on pn being 1 beforehand, as it is at creation and after the error-view
     * retry.
     */
    private void initViewData(final int page) {

        // The progress view appears only while the list is empty. On a reload with orders present,
        // the old rows stay until message 1 replaces them.
        if (orderList.size() == 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
            if (view != null) {
                orderRecyclerView.showEmptyView(view);
            }
        }
        OrganizationModule organizationModule = new OrganizationModule();
        organizationModule.set_t(getToken());
        organizationModule.setPn(1);

        HttpCommonUtils.httpPut(this, ConstURL.ORDER_LIST_URL, organizationModule, "获取所有订单的列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                String result = (String) obj;
                UserDao orgDao = new UserDao();
                ResOrderList resOrderList = orgDao.getOrderList(result);
                orderList = resOrderList.getList();
                PageInfo pageInfo = resOrderList.getPage();
                totalPage = pageInfo.getTotal_page();
                currentPage = pageInfo.getPn();
                if (totalPage > currentPage) {
                    hasMore = true;
                    pn++;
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
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (orderList.size() == 0) {
                    orderRecyclerView.showEmptyView(netWorkView);
                }

                showToast(failedMessage);
            }
        });
    }

    /**
     * Loads page pn_now and hands it to message 2 for appending. Nothing is sent once hasMore is
     * false, so asking for more after the last page makes no request.
     */
    public void getOrderData(final int pn_now) {
        if (hasMore) {
            OrganizationModule organizationModule = new OrganizationModule();
            organizationModule.set_t(getToken());
            organizationModule.setPn(pn_now);
            HttpCommonUtils.httpPut(this, ConstURL.ORDER_LIST_URL, organizationModule, "获取所有订单的列表", new HttpDoneListener() {
                        @Override
                        public void requestSuccess(Object obj, String action) {
                            String result = (String) obj;
                            UserDao orgDao = new UserDao();
                            ResOrderList resOrderList = orgDao.getOrderList(result);
                            // The page goes to mTempLists, not orderList. totalPage, currentPage,
                            // pn and hasMore are all updated before message 2 reads hasMore.
                            // Example: total_page 3 with page 2 returned gives hasMore true and pn
                            // 3; page 3 returned gives hasMore false.
                            mTempLists = resOrderList.getList();
                            PageInfo pageInfo = resOrderList.getPage();
                            totalPage = pageInfo.getTotal_page();
                            currentPage = pageInfo.getPn();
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
                            // pn is not advanced on failure and the list is put in its
                            // network-error state, so onReload requests the same page again.
                            LoggerUtils.e(failedMessage);
                            orderRecyclerView.setNetWorkError();
                        }
                    }
            );
        }

    }

}
