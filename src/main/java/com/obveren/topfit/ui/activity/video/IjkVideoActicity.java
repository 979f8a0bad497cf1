/*
 * Shows one course's episode list and plays, buys or favourites the selected episode. initCourse
 * loads the course and its episodes, then selectVideo loads one episode's details and either plays
 * it through playVideo or shows the price panel. onClick routes taps to buyVideo or processFav,
 * and their results update the shared currentVideo and videos fields through bought and faved.
 * Every network reply comes back on the main thread, so these fields are only read and written
 * there.
 */
package com.obveren.topfit.ui.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.BuyVideo;
import com.obveren.topfit.beans.OrderInfoVideo;
import com.obveren.topfit.beans.OrgGetBean;
import com.obveren.topfit.beans.VideoFavBean;
import com.obveren.topfit.beans.VideoListBean;
import com.obveren.topfit.beans.result.VideoDetailsInfo;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.dao.organization.OrgDao;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.activity.user.LoginPhoneActivity;
import com.obveren.topfit.ui.adapter.CourseAdapter;
import com.obveren.topfit.ui.widget.MyListView;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Course video screen, started with "cid" (course id) and optionally "vid" (video id). It lists the
 * course's episodes, plays a free or bought one and lets the user buy or favourite the current one.
 */
public class IjkVideoActicity extends BaseActivity implements View.OnClickListener {

    private VideoView videoView;
    private TextView tvCourseName, tvOrgName, tvVideoName, tvVideoPrice, tvFav;
    private LinearLayout llBuy;
    private Button btnBuy;
    private MyListView lvCourse;
    private CourseAdapter courseAdapter;
    /**
     * Replaced wholesale by the course response, so an item click indexes into the list the
     * adapter was last built with; bought() edits entries in place.
     */
    private List<OrderInfoVideo> videos = new ArrayList<OrderInfoVideo>();
    // 当前视频
    private OrderInfoVideo currentVideo;
    /**
     * cid must hold an integer string, since it is parsed in initCourse; vid is the selected
     * episode id, null until one is chosen, and selectVideo overwrites it.
     */
    private String cid, vid;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("课程");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        // Views are bound before any request starts, because the response handlers write to them.
        initView();
        cid = getIntent().getStringExtra("cid");
        vid = getIntent().getStringExtra("vid");
        initCourse();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.video_view);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvOrgName = (TextView) findViewById(R.id.tv_org_name);
        tvVideoName = (TextView) findViewById(R.id.tv_video_name);
        tvVideoPrice = (TextView) findViewById(R.id.tv_video_price);
        tvFav = (TextView) findViewById(R.id.tv_video_fav);
        llBuy = (LinearLayout) findViewById(R.id.ll_video_buy);
        btnBuy = (Button) findViewById(R.id.btn_video_buy);
        lvCourse = (MyListView) findViewById(R.id.lv_course);
        btnBuy.setOnClickListener(this);
        tvFav.setOnClickListener(this);
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectVideo(videos.get(position).getId());
            }
        });
    }

    // 课程信息和视频列表
    private void initCourse() {
        OrgGetBean bean = new OrgGetBean();
        bean.set_t(getToken());
        bean.setId(Integer.parseInt(cid));
        HttpCommonUtils.httpPut(this, ConstURL.COURSE_GET, bean, "获取课程信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                VideoListBean videoListBean = new OrgDao().getVideoListBeans((String) obj);
                tvCourseName.setText(videoListBean.getCourse().getName());
                tvOrgName.setText(videoListBean.getOrg().getName());
                setToolbarTitle(videoListBean.getCourse().getName());
                videos = videoListBean.getVideos();
                // Without a "vid" extra the first episode is selected; for an empty course vid
                // stays null.
                if (vid == null && videos.size() > 0) {
                    vid = videos.get(0).getId();
                }
                selectVideo(vid);
            }

            @Override
            public void requestEmpty(String message, String action) {
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.e(failedMessage);
                showToast(failedMessage);
            }
        });
    }

    // 切换当前视频：列表重新标记，再取视频详情
    private void selectVideo(String id) {
        vid = id;
        // The adapter is rebuilt on every selection so it gets the new vid, even when no details
        // request follows.
        courseAdapter = new CourseAdapter(videos, this, vid);
        lvCourse.setAdapter(courseAdapter);
        // Reached for an empty course with no "vid" extra: the list is shown and nothing is
        // loaded.
        if (vid == null) {
            return;
        }
        // Playback stops before the details request, so the previous episode does not keep playing
        // while the new one loads or while its price panel shows.
        videoView.stopPlayback();
        VideoDetailsInfo bean = new VideoDetailsInfo();
        bean.set_t(getToken());
        bean.setId(Integer.parseInt(vid));
        HttpCommonUtils.httpPut(this, ConstURL.VIDEO_GET, bean, "获取视频信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // currentVideo changes only when details arrive; until the first arrival, onClick
                // ignores every tap.
                currentVideo = new OrgDao().getVideoInfo((String) obj).getVideo();
                tvVideoName.setText(currentVideo.getName());
                showFav();
                // The price is compared as text, so only the exact string "0" counts as free;
                // otherwise can_play == 1 marks an episode the user may already play.
                if (currentVideo.getPrice().equals("0") || currentVideo.getCan_play() == 1) {
                    playVideo();
                } else {
                    // The panel stays visible when moving from one locked episode to another; only
                    // playVideo hides it.
                    tvVideoPrice.setText("本集需要" + currentVideo.getPrice() + "金币");
                    llBuy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestEmpty(String message, String action) {
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.e(failedMessage);
                showToast(failedMessage);
            }
        });
    }

    // 播放当前视频并统计播放次数
    private void playVideo() {
        // Hidden here so the panel disappears both on a free episode and right after a purchase.
        llBuy.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse(currentVideo.getMp4()));
        videoView.start();
        VideoDetailsInfo bean = new VideoDetailsInfo();
        bean.set_t(getToken());
        bean.setId(Integer.parseInt(currentVideo.getId()));
        // Play-count report; a failure is only logged, and playback does not depend on it.
        HttpCommonUtils.httpPut(this, ConstURL.VIDEO_PLAY, bean, "视频播放统计", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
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

    private void showFav() {
        tvFav.setText(currentVideo.getCollect() == 1 ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View view) {
        // The null check comes before the login check, so nothing happens until episode details
        // have loaded; a logged-out user is sent to the login screen and must tap again
        // afterwards.
        if (currentVideo == null) {
            return;
        }
        if (!isLogined()) {
            startActivity(new Intent(this, LoginPhoneActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.btn_video_buy:
                buyVideo();
                break;
            case R.id.tv_video_fav:
                processFav();
                break;
        }
    }

    // 用金币购买当前视频
    private void buyVideo() {
        // The episode is captured now, so a reply that arrives after the user has switched
        // episodes still marks the one that was bought.
        final OrderInfoVideo video = currentVideo;
        BuyVideo buyVideo = new BuyVideo();
        buyVideo.set_t(getToken());
        buyVideo.setId(Integer.parseInt(video.getId()));
        HttpCommonUtils.httpPut(this, "video/buy?_s=1", buyVideo, "购买视频", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                try {
                    // 保存剩余金币
                    String coin = new JSONObject((String) obj).optString("coin");
                    if (!coin.equals("")) {
                        Remember.putString("usergrade", coin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bought(video);
            }

            @Override
            public void requestEmpty(String message, String action) {
                // A 200 with an empty body is treated as a completed purchase.
                bought(video);
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
            }
        });
    }

    /**
     * currentVideo comes from the details response and may be a different object from the list
     * entry, so the list is matched by id and both are updated. Playback starts only if the bought
     * episode is still the current one, compared by reference.
     */
    private void bought(OrderInfoVideo video) {
        video.setCan_play(1);
        for (OrderInfoVideo v : videos) {
            if (v.getId().equals(video.getId())) {
                v.setCan_play(1);
            }
        }
        courseAdapter.notifyDataSetChanged();
        if (video == currentVideo) {
            playVideo();
        }
    }

    // 收藏或取消收藏当前视频
    private void processFav() {
        final OrderInfoVideo video = currentVideo;
        // The state toggles: a collect value of 1 becomes 0, and any other value becomes 1.
        final int fav = video.getCollect() == 1 ? 0 : 1;
        VideoFavBean videoFavBean = new VideoFavBean();
        videoFavBean.set_t(getToken());
        videoFavBean.setVideo_id(video.getId());
        videoFavBean.setFav(fav);
        HttpCommonUtils.httpPut(this, ConstURL.VIDEO_COLLECT, videoFavBean, "视频收藏", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // Local state changes only after the server accepts the change, on success or on
                // an empty reply.
                faved(video, fav);
            }

            @Override
            public void requestEmpty(String message, String action) {
                faved(video, fav);
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
            }
        });
    }

    private void faved(OrderInfoVideo video, int fav) {
        video.setCollect(fav);
        showToast(fav == 1 ? "收藏成功" : "取消收藏成功");
        // The label is redrawn only when the changed episode is still on screen; otherwise only
        // the captured object keeps the new state.
        if (video == currentVideo) {
            showFav();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the video after super.onDestroy so no decoding continues once the screen is gone.
        videoView.stopPlayback();
    }
}
