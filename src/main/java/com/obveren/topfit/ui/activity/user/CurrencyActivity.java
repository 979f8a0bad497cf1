/*
 * Lists coin recharge options and runs a WeChat Pay recharge. onCreate requests the charge list,
 * and the success callback stores it and posts message 0 to mHandler, which builds the recycler
 * with a balance header and a rules footer. Tapping an item creates a pay order on the server,
 * keeps the returned WeChat fields and order, and sends a PayReq to WeChat. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, posts message 2 when the pay broadcast
 * carries flag 1. That message fetches the bonus for the stored order and refreshes the coin
 * balance.
 */
package com.obveren.topfit.ui.activity.user;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tumblr.remember.Remember;
import com.obveren.topfit.R;
import com.obveren.topfit.beans.CreatePayBean;
import com.obveren.topfit.beans.CurrencyBean;
import com.obveren.topfit.beans.DonateBean;
import com.obveren.topfit.beans.UserCenter;
import com.obveren.topfit.config.ConstURL;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.dao.UserDao;
import com.obveren.topfit.manager.DialogManager;
import com.obveren.topfit.manager.SelectPicPopupWindow;
import com.obveren.topfit.ui.activity.BaseActivity;
import com.obveren.topfit.ui.adapter.CurrencyRecyclerAdapter;
import com.obveren.topfit.utils.HttpCommonUtils;
import com.obveren.topfit.utils.LoggerUtils;
import com.obveren.topfit.utils.listener.HttpDoneListener;

import java.util.List;

public class CurrencyActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Package-private so the generated injector can assign it; it stays null until
     * ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.recycler_currency_view)
    RecyclerView recyclerCurrencyView;

    private LayoutInflater inflater;
    private CurrencyBean currencyBean = new CurrencyBean();
    /**
     * Stays null until the charge-list request succeeds, and initRecycleView only runs after that
     * success, through message 0.
     */
    private List<CurrencyBean.Charge> beans;
    // IWXAPI是第三方app和微信通信的openapi接口
    IWXAPI msgApi;
    private CurrencyRecyclerAdapter adapter;
    // 剩余金币
    TextView mCurrencyResidualTv;
    // 苹果充值的充值规则
    private TextView ruleTv;
    /**
     * Both this and mOrder are set only by a successful create-pay response; wechatPay reads this
     * one and processPayDoneData reads mOrder.
     */
    private CreatePayBean.Winxin weixinBean;
    private MyReceive myReceive;
    private CreatePayBean.Order mOrder;
    /**
     * Created along with the activity, so it handles messages on the UI thread; 0 means the charge
     * list has loaded and 2 means the pay broadcast reported success.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    DialogManager.dimissDialog();
                    initRecycleView();
                    break;
                }

                case 2: {
                    processPayDoneData();
                    initCoinData();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches recyclerCurrencyView, which the injector assigns.
        ButterKnife.inject(this);
        initToolBar();
        // Only starts the request; the list is built later, when message 0 arrives.
        initCurrencyList();
        // Registers once per activity; the action string must match the pay broadcast, or message
        // 2 is never posted.
        if (myReceive ==null){
            myReceive = new MyReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.WXPAY_INTENT_TOPFIT");
            registerReceiver(myReceive,intentFilter);
        }
    }

    private void initToolBar() {
        setToolbarTitle("我的金币");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        // Stored here, before the list request can finish, because initRecycleView inflates the
        // header and footer with it.
        inflater = LayoutInflater.from(this);
    }

    private void initRecycleView() {
        View currencyHead = inflater.inflate(R.layout.currency_headview, null);
        View currencyfoot = inflater.inflate(R.layout.currency_footview, null);

        // The header shows the balance, and initCoinData later writes to this same view, so
        // message 2 relies on the list having been built first.
        mCurrencyResidualTv = (TextView) currencyHead.findViewById(R.id.currency_residual_tv);
        ruleTv = (TextView) currencyfoot.findViewById(R.id.apple_currency_tv);
        recyclerCurrencyView.setLayoutManager(new LinearLayoutManager(this));
        recyclerCurrencyView.stopNestedScroll();
        adapter = new CurrencyRecyclerAdapter(this, R.layout.curency_item, beans);
        recyclerCurrencyView.setAdapter(adapter);

        adapter.addHeaderView(currencyHead);
        adapter.addFooterView(currencyfoot);
        adapter.setOnRecyclerViewItemClickListener(this);

        ruleTv.setOnClickListener(this);
        // Runs last because it writes to mCurrencyResidualTv, which is only assigned above.
        initCurrencyLeft();
    }


    // 设置剩余金币
    private void initCurrencyLeft() {
        // Reads the cached balance, or "0" when none is stored; initCoinData writes the fresh
        // value under the same key.
        String coin = Remember.getString(ConstantValues.USER_GRADE, "0");
        mCurrencyResidualTv.setText(coin);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_da_currency;
    }

    // 请求充值的钱，支付方式
    private void initCurrencyList() {
        // Dismissed either by message 0 or in requestFailed.
        DialogManager.showLoading(this);
        // Sends an empty object as the body; the parsed response supplies both the charge rows and
        // the list source.
        HttpCommonUtils.httpPut(this, ConstURL.COINS_COIN, new Object(),"金币列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj,String action) {

                UserDao dao = new UserDao();
                currencyBean = dao.getChargeList((String) obj);
                beans = currencyBean.getCharge();
                // Posts to the handler instead of building views inside the callback.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void requestEmpty(String message,String action) {
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage,String action) {
                // On failure the screen closes, since it has nothing to show without the list.
                DialogManager.dimissDialog();
                LoggerUtils.d(failedMessage);
                showToast(failedMessage);
                finishCurrentActivity();
            }
        });

    }

    // 充值规则的点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apple_currency_tv:
                showAlertDialog();
                break;
        }
    }

    // 点击充值之后调起的最近顺序
    private void rechargeCurrency(String state, String price) {
        // Checks WeChat first, so no server order is created on a device that cannot pay.
        if (!isWXAppInstalledAndSupported()) {
            showToast("此设备没有安装微信");
        }
        else {
            DialogManager.showLoading(this);
            CreatePayBean payBean = new CreatePayBean();
            payBean.set_t(getToken());
            payBean.setPrice(price);
            payBean.setPay(2);

            // One response carries both the WeChat payment fields and the order that the bonus
            // lookup needs later.
            HttpCommonUtils.httpPut(this, "pay/create?_s=1", payBean,"充值金币", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj,String action) {
                    DialogManager.dimissDialog();
                    UserDao dao = new UserDao();
                    CreatePayBean weiXinPay = dao.gePaybean((String) obj);

                    weixinBean = weiXinPay.getWeixin();
                    mOrder = weiXinPay.getOrder();

                    LoggerUtils.e("微信APPID:"+weixinBean.getAppid());
                    // The app id comes from the server response, not from a constant.
                    wechatPay(weixinBean.getAppid());

                }

                @Override
                public void requestEmpty(String message,String action) {
                    DialogManager.dimissDialog();

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage,String action) {
                    DialogManager.dimissDialog();
                    showToast(failedMessage);
                }
            });
        }
    }

    // 检查手机软件
    private boolean isWXAppInstalledAndSupported() {
        // Created without an app id, only for the install and API-support checks.
        IWXAPI msgApi = WXAPIFactory
                .createWXAPI(this, null);
        // Both checks must pass; an installed WeChat too old for the API still counts as
        // unsupported.
        boolean result = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return result;
    }

    // 微信支付
    private void wechatPay(String appId) {
         // Registers the server-given app id before sendReq, and sendReq returns at once; this
         // activity learns of success only through MyReceive.
         msgApi = WXAPIFactory.createWXAPI(this, appId);
        // 将该app注册到微信
        msgApi.registerApp(appId);
        PayReq request = new PayReq();

        request.appId = weixinBean.getAppid();
        request.partnerId = weixinBean.getPartnerid();
        request.prepayId= weixinBean.getPrepayid();
        request.packageValue = weixinBean.getPackageX();
        request.nonceStr= weixinBean.getNoncestr();
        // PayReq holds the timestamp as text, so the numeric value is converted here.
        request.timeStamp= String.valueOf(weixinBean.getTimestamp());
        request.sign= weixinBean.getSign();

        msgApi.sendReq(request);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showAlertDialog() {
        SelectPicPopupWindow window = new SelectPicPopupWindow(this);
        String message = "1.金币在消费时，视同于现金结算，金币额度足够时，可选择付费视频进行观看。\n2.在线充值成功后，无法退款。敬请谅解。";
        window.setRuleMessage(message);
        // Anchors the rules popup to the view with id main, at the bottom centre of the screen.
        window.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    // 获取金币
    private void initCoinData() {
        // Fetches the user record, caches the coin value under USER_GRADE and shows it in the
        // header; empty and failed results leave the old balance in place.
        UserCenter user = new UserCenter();
        user.set_t(getToken());
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_USER, user,"获取用户信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj,String action) {
                UserDao userDao = new UserDao();
                UserCenter userInfo = userDao.getUserInfo((String) obj);
                String coin = userInfo.getUser().getCoin();
                Remember.putString(ConstantValues.USER_GRADE,coin);
                mCurrencyResidualTv.setText(coin);
            }

            @Override
            public void requestEmpty(String message,String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage,String action) {

            }
        });
    }

    private void processPayDoneData() {
        DonateBean bean = new DonateBean();
        bean.set_t(getToken());
        // Reads the order from the most recent create-pay response, so the bonus lookup belongs to
        // that purchase.
        bean.setOrder_id(mOrder.getId());
        HttpCommonUtils.httpPut(this, "donate/get?_s=1", bean,"赠送金币", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj,String action) {
                UserDao dao = new UserDao();
                DonateBean donateBean = dao.getDonateBean((String) obj);
                // May yield null, and processDonateDialog then shows nothing.
                String donate = donateBean.getDonate().getDonate_price();
                processDonateDialog(donate);
            }

            @Override
            public void requestEmpty(String message,String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage,String action) {
                LoggerUtils.e(failedMessage);
            }
        });
    }

    private void processDonateDialog(String donate) {
        if (donate !=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogCustomer);
            // show() runs before setContentView so that AlertDialog has already installed its own
            // content, which the custom layout then replaces; show() runs again once the views are
            // filled.
            final AlertDialog dialog = builder.create();
            dialog.show();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Stretches the dialog to the full display width.
            lp.width = display.getWidth(); // 设置宽度
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setContentView(R.layout.coin_donate_dialog);
            Button btnDonateCommit = (Button) dialog.getWindow().findViewById(R.id.btn_donate_commit);
            TextView textView = (TextView) dialog.getWindow().findViewById(R.id.tv_donate_comment);
            textView.setText(donate);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();

            btnDonateCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog is the button's only action.
                    dialog.cancel();
                }
            });
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards unregisterReceiver, which throws for a receiver that was never registered.
        if (myReceive !=null){
            unregisterReceiver(myReceive);
        }

    }

    public class MyReceive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1, so only an explicit flag of 1 posts message 2.
            if (intent !=null && intent.getIntExtra("flag",-1)==1){
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the tapped row's id and price; rechargeCurrency uses only the price when it
        // builds the order.
        rechargeCurrency(adapter.getItem(position).getId(), adapter.getItem(position).getPrice());
    }

}
