/*
 * Stand-in for the YunBa push client (io.yunba.android.manager.YunBaManager); the push service is
 * not rebuilt and no package registry serves the client. A small working replacement written from
 * the app's callers, not the maker's code: it records that it was started and which topics were
 * subscribed, and deliverMessage() hands a pushed message to the app the way the client does, as a
 * broadcast of MESSAGE_RECEIVED_ACTION carrying MQTT_TOPIC and MQTT_MSG.
 */
package io.yunba.android.manager;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class YunBaManager {

    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String MQTT_TOPIC = "topic";
    public static final String MQTT_MSG = "message";

    private static boolean started;
    private static final List<String> topics = new ArrayList<>();

    /**
     * The context is ignored and nothing connects, unlike the YunBa client, whose start launches
     * its push service; here only the flag is set.
     */
    public static synchronized void start(Context context) {
        started = true;
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    /** Subscribes to the topics; false (and nothing recorded) when the client was not started. */
    public static synchronized boolean subscribe(Context context, String... newTopics) {
        if (!started) {
            return false;
        }
        for (String topic : newTopics) {
            if (!topics.contains(topic)) {
                topics.add(topic);
            }
        }
        return true;
    }

    /** The topics subscribed so far (a copy). */
    public static synchronized List<String> getTopicList(Context context) {
        return new ArrayList<>(topics);
    }

    /**
     * Delivers a message pushed on a topic to this app. False (nothing sent) unless the client was
     * started and the topic subscribed.
     */
    public static synchronized boolean deliverMessage(Context context, String topic, String message) {
        if (!started || !topics.contains(topic)) {
            return false;
        }
        Intent intent = new Intent(MESSAGE_RECEIVED_ACTION);
        intent.putExtra(MQTT_TOPIC, topic);
        intent.putExtra(MQTT_MSG, message);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
        return true;
    }

    /** Forgets the start and the topics (for a test's fresh start). */
    public static synchronized void reset() {
        started = false;
        topics.clear();
    }
}
