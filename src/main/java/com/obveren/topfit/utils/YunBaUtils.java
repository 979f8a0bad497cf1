/*
 * Static wrappers over YunBaManager that start the push service, subscribe to one fixed topic and
 * log the current subscriptions.
 */
package com.obveren.topfit.utils;

import android.content.Context;

import java.util.List;

import io.yunba.android.manager.YunBaManager;

/**
 * 云巴推送：启动、订阅和查询订阅的主题
 */
public class YunBaUtils {

    /**全体用户接收推送的主题*/
    private static final String TOPIC = "topfit";

    private YunBaUtils() {
    }

    public static void yunBaStart(Context context) {
        YunBaManager.start(context);
    }

    public static void subscribeTopic(Context context) {
        // A failed subscription is only logged; nothing retries it.
        if (!YunBaManager.subscribe(context, TOPIC)) {
            LoggerUtils.e("订阅推送主题失败：" + TOPIC);
        }
    }

    public static void getTopicList(Context context) {
        List<String> topics = YunBaManager.getTopicList(context);
        // Logged at error level so it shows under the usual filter.
        LoggerUtils.e("已订阅的推送主题：" + topics);
    }
}
