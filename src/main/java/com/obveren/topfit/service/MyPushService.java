/*
 * Sticky background service that starts at most three worker threads per instance. One sets up the
 * YunBa push client and subscribes to topics. The other two each schedule a Timer that checks
 * connectivity, first after 1 second and then every 60 seconds, and posts message 1 or 2 to a
 * Handler whose cases for both codes are empty. The two notice methods send broadcasts with fixed
 * action strings and no extras.
 */
package com.obveren.topfit.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.utils.NetworkHelper;
import com.obveren.topfit.utils.YunBaUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MyPushService extends Service {

	public SharedPreferences sharedPreferences;
	private PushThread pushThread = null;
	private HaveThread haveThread = null;
	private FlagThread flagThread = null;

	/**
	 * Made without a Looper argument, so it binds to the thread creating the service and handles
	 * the timer messages there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2:
				break;
			}
		};
	};

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The null checks keep repeated start requests from launching duplicate threads.
		if (pushThread == null) {
			Log.e("pushThread==null", "");
			pushThread = new PushThread();
			pushThread.start();

		}
		Log.e("重启服务成功！", "");

		if (haveThread == null) {
			haveThread = new HaveThread();
			haveThread.start();

		}

		if (flagThread == null) {
			flagThread = new FlagThread();
			flagThread.start();
		}

		// START_STICKY asks the system to recreate the service after killing it, calling this
		// again with a null intent.
		return START_STICKY;
	}
	
	public void noticeChatUnreadTotal() {

		Intent intent = new Intent("com.obveren.chatUnreadTotal");
		sendBroadcast(intent);
	}
	
	public void noticeQueueWindowFlag() {
		
		Intent intent = new Intent("com.obveren.queuewindowflag");
		sendBroadcast(intent);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class PushThread extends Thread {
		public void run() {
			sharedPreferences = MyPushService.this.getSharedPreferences(ConstantValues.LOGIN_FILE_NAME, MODE_MULTI_PROCESS);
			// Starts the client, lists topics, subscribes, then lists again, one after another on
			// this worker thread.
			YunBaUtils.yunBaStart(getApplicationContext());
			YunBaUtils.getTopicList(getApplicationContext());
			YunBaUtils.subscribeTopic(getApplicationContext());
			YunBaUtils.getTopicList(getApplicationContext());
		};
	}

	class HaveThread extends Thread {
		public void run() {
			// The Timer runs its task on its own thread, so this thread ends right after
			// scheduling.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					boolean isNetworkConnected = NetworkHelper.isNetworkConnected(MyPushService.this);
					if (isNetworkConnected) {
						handler.sendEmptyMessage(1);
					}
				}
			}, 1000, 60000);
		}
	}

	class FlagThread extends Thread {
		public void run() {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					boolean isNetworkConnected = NetworkHelper.isNetworkConnected(MyPushService.this);
					if (isNetworkConnected) {
						handler.sendEmptyMessage(2);
					}
				}
			}, 1000, 60000);
		}
	}
}
