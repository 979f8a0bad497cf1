/*
 * Shows the user's favorite videos in a paged list with pull-to-refresh, load-more, tap-to-play
 * and long-press removal. initData fetches the first page and replaces the list, while
 * loadMoreData fetches page pn and appends to it. Both parse the reply through UserDao, update the
 * shared paging fields pn, totalPage, currentPage and hasMore, and post a message to mHandler,
 * which updates the adapter and footer. Removing a favorite sends fav 0 for that video and then
 * reloads from the first page. Views must be injected before initRecyclerView touches them.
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.CollectBean;
import com.obveren.topfit.beans.VideoFavBean;
import com.obveren.topfit.beans.result.PageInfo;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.activity.video.IjkVideoActicity;
import com.obveren.topfit.ui.adapter.FavoriteCourseAdapter;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

    @InjectView(R.id.fav_refresh_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.recyclerview_fav)
    public LoadMoreRecylerView moreRecylerView;

    private FavoriteCourseAdapter courseAdapter;
    /**
     * Rows shown after a first-page load; each such load replaces this reference, and the click
     * and long-press handlers index into it by position.
     */
    private List<CollectBean.FavInfo> favCourseLists=new ArrayList<>();

    /**
     * Rows of the latest load-more page, held here until mHandler appends them to the adapter.
     */
    private List<CollectBean.FavInfo> mTempLists=new ArrayList<>();

    /**
     * Next page number that load-more asks for; it starts at 1 and every first-page reply resets
     * it.
     */
    private int pn=1;
    /**
     * totalPage and currentPage mirror the page info of the last reply; mHandler compares them to
     * decide whether the list has reached its end.
     */
    private int totalPage;
    private int currentPage;

    /**
     * Gate for loadMoreData: while it is false, no further page request is sent.
     */
    private boolean hasMore=true;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound here, before the toolbar and recycler setup below use these fields.
        ButterKnife.inject(this);
        initToorbar();
        initRecyclerView();
        initData(1);
    }

    private void initToorbar(){
        setToolbarTitle("我的收藏");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
    }


    /**
     * The request always asks for page 1, whatever page is passed, so every caller gets a full
     * reload of the list.
     */
    private void initData(int page) {
        CollectBean collectBean = new CollectBean();
        collectBean.set_t(getToken());
        collectBean.setPn(1);
        HttpCommonUtils.httpPut(FavoriteActivity.this, ConstURL.USER_COLLECT, collectBean, "收藏列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object object, String url) {
                // Guards against a null layout field before stopping the refresh spinner.
                if (mSwipeRefreshLayout != null){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                UserDao userDao = new UserDao();
                CollectBean collectResult = userDao.getCollectLists((String) object);
                // Replaces the list reference; the adapter only sees the new rows once mHandler
                // passes them to setNewData.
                favCourseLists =collectResult.getList();
                PageInfo pageInfo = collectResult.getPage();
                totalPage = pageInfo.getTotal_page();
                currentPage = pageInfo.getPn();
                pn = 1;
                // Example: a reply with pn 1 and total_page 3 sets hasMore to true and pn to 2, so
                // the next load-more asks for page 2. With total_page 1, hasMore turns false and
                // pn stays 1.
                if (totalPage > currentPage) {
                    //有下一页
                    hasMore = true;
                    pn = currentPage + 1;
                } else {
                    hasMore = false;
                }
                // Message 1 hands the adapter update to mHandler.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void requestEmpty(String str, String url) {

            }

            @Override
            public void requestFailed(int failedCode, String str, String url) {
                if (mSwipeRefreshLayout != null){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                LoggerUtils.e(str);
                showToast(str);
            }
        });
    }

    /**
     * Does nothing while hasMore is false, so scrolling past the last page sends no request.
     */
    private void loadMoreData(int page){
        if (hasMore) {
            CollectBean collectBean = new CollectBean();
            collectBean.set_t(getToken());
            collectBean.setPn(page);
            HttpCommonUtils.httpPut(FavoriteActivity.this, ConstURL.USER_COLLECT, collectBean, "收藏列表", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object object, String url) {
                    UserDao userDao = new UserDao();
                    CollectBean collectResult = userDao.getCollectLists((String) object);
                    mTempLists=collectResult.getList();
                    PageInfo pageInfo = collectResult.getPage();
                    totalPage = pageInfo.getTotal_page();
                    currentPage = pageInfo.getPn();
                    if (totalPage > currentPage) {
                        //有下一页
                        hasMore = true;
                        // Advances pn from its own value rather than from the reply. With pn 2 and
                        // a reply of page 2 of 3, pn becomes 3 and hasMore stays true.
                        pn += 1;
                    } else {
                        hasMore = false;
                    }
                    // Message 2 makes mHandler append mTempLists and update the footer.
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void requestEmpty(String str, String url) {

                }

                @Override
                public void requestFailed(int failedCode, String str, String url) {
                    LoggerUtils.e(str);
                    // Puts the footer into its network-error state; since pn was not advanced, the
                    // reload callback retries the same page.
                    moreRecylerView.setNetWorkError();
                }
            });
        }
    }

    private void initRecyclerView(){
        moreRecylerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the still-empty favCourseLists and receives real rows through
        // setNewData in mHandler.
        courseAdapter = new FavoriteCourseAdapter(this, R.layout.teacher_course_item, favCourseLists);
        moreRecylerView.setAdapter(courseAdapter);

        //添加脚布局
        View emptyFootView = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        // The inflated empty_data view goes into the last footer slot, and the first two slots are
        // passed as null.
        moreRecylerView.setCustomerLoadFooter(null, null, emptyFootView);

        //设置Refresh的颜色Scheme
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_color);

        //Item Click Event
        courseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent=new Intent(FavoriteActivity.this,IjkVideoActicity.class);
                // Both extras come from the tapped row's video: its course id as cid and its own
                // id as vid.
                intent.putExtra("cid",favCourseLists.get(i).getVideo().getCourse_id());
                intent.putExtra("vid",favCourseLists.get(i).getVideo().getId());
                LoggerUtils.e("-------cid:"+favCourseLists.get(i).getVideo().getCourse_id());
                LoggerUtils.e("-------vid:"+favCourseLists.get(i).getVideo().getId());
                startActivity(intent);
            }
        });

        //Item Long Click Event
        courseAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int i) {
                DialogManager.showConfirmDialog(FavoriteActivity.this, "取消收藏", "确认要取消本条收藏吗？", "确定", "取消", new DialogManager.OnConfirmListener() {
                    @Override
                    public void Ok() {
                        // Uses the video id of the row at the index captured when the long press
                        // happened.
                        processFav(favCourseLists.get(i).getVideo().getId(), i);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Returning true reports the long press as handled.
                return true;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from the first page; initData resets pn once it
                // arrives.
                moreRecylerView.onRefreshComplete();
                initData(pn);
            }
        });

        moreRecylerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more and retry-after-error both request page pn.
                loadMoreData(pn);
            }

            @Override
            public void onReload() {
                loadMoreData(pn);
            }
        });
    }

    private void processFav(String id, final int position) {
        // Reads the stored token under ConstantValues.TOKEN_VALUE directly from Remember.
        String token = Remember.getString(ConstantValues.TOKEN_VALUE, "");
        VideoFavBean videoFavBean = new VideoFavBean();
        videoFavBean.set_t(token);
        // A fav value of 0 makes this a removal request, matching the success toast below.
        videoFavBean.setFav(0);
        videoFavBean.setVideo_id(id);
        HttpCommonUtils.httpPut(FavoriteActivity.this, ConstURL.VIDEO_COLLECT, videoFavBean, "视频收藏", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object object, String url) {
                Toast.makeText(FavoriteActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                // Reloads from page 1 so the removed row disappears and paging starts over.
                initData(1);
            }

            @Override
            public void requestEmpty(String str, String url) {

            }

            @Override
            public void requestFailed(int failedCode, String str, String url) {
                LoggerUtils.e(str);
                Toast.makeText(FavoriteActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a full first-page reload each time the screen comes to the foreground, including
        // right after onCreate.
        initData(1);
    }

    /**
     * Created along with the activity on its thread, so handleMessage runs there and may touch
     * views. what selects the branch: 1 after a first-page load, 2 after a load-more.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Hands the freshly replaced list to the adapter, and the adapter is then set
                    // on the view again.
                    courseAdapter.setNewData(favCourseLists);
                    moreRecylerView.setAdapter(courseAdapter);
                    // The end footer is installed only when the last reply's page is the final
                    // one.
                    if (totalPage <= currentPage) {
                        View view = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.empty_data, null);
                        moreRecylerView.setCustomerLoadFooter(null, null, view);
                        // An empty favorites list shows the no_fav view and returns before
                        // setDataEnd is called.
                        if (favCourseLists.size() == 0) {
                            moreRecylerView.showEmptyView(LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.no_fav,null));
                            return;
                        }
                        moreRecylerView.setDataEnd();
                    }
                    break;
                case 2:
                    // When more pages remain, onRefreshComplete ends the loading state so the next
                    // scroll can load again. Otherwise the rows are appended and the footer is
                    // marked as the end.
                    if (hasMore) {
                        moreRecylerView.onRefreshComplete();
                        courseAdapter.addData(mTempLists);
                    } else {
                        courseAdapter.addData(mTempLists);
                        moreRecylerView.setDataEnd();
                    }
                    break;
            }
        }
    };
}
