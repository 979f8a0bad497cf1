/*
 * Turns each push message delivered by the YunBa client into a system notification. onReceive
 * keeps only the message-received action, parses the payload as JSON and pulls its body field. It
 * records in the static ConstantValues.CHAT_DETAIL_FLAG whether the home screen is in front, then
 * calls showNitification. That method builds a notification that opens SplashActivity on top of a
 * back stack built from MainActivity's declared parents.
 */
package com.obveren.topfit.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.obveren.topfit.R;
import com.obveren.topfit.config.ConstantValues;
import com.obveren.topfit.ui.activity.MainActivity;
import com.obveren.topfit.ui.activity.SplashActivity;
import com.obveren.topfit.utils.AppUtils;
import com.obveren.topfit.utils.LoggerUtils;

import io.yunba.android.manager.YunBaManager;

import org.json.JSONException;
import org.json.JSONObject;

public class YunbaMyReceiver extends BroadcastReceiver {
	private Context mContext;
	private SharedPreferences sharedPreferences;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		// showNitification builds its intent and stack from this field, so it relies on onReceive
		// having set it first.
		mContext = context;
		sharedPreferences = context.getSharedPreferences(ConstantValues.LOGIN_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
			String msg = intent.getStringExtra(YunBaManager.MQTT_MSG);
			Log.e("TAG推送的消息内容1：", msg);
			String mBody = "";
			try {
				JSONObject jsonObject = new JSONObject(msg);
				Log.e("TAG推送的消息内容2：", jsonObject.toString());
				// optString gives an empty string when the payload has no body field, so the
				// notification then shows no text.
				mBody = jsonObject.optString("body");
				Log.e("TAG推送的消息内容3：", mBody);
				// Home screen in front gives 0, any other state gives 1; both values lead to the
				// same notification below.
				if(AppUtils.isHome(mContext)){
					ConstantValues.CHAT_DETAIL_FLAG = 0;
				}else{
					ConstantValues.CHAT_DETAIL_FLAG = 1;
					LoggerUtils.e("已经打开APP,不出现通知栏提醒");
				}
				
		        if(ConstantValues.CHAT_DETAIL_FLAG == 1){
					showNitification(context, SplashActivity.class,mBody);
				}else if(ConstantValues.CHAT_DETAIL_FLAG == 0){
					showNitification(context, SplashActivity.class,mBody);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void showNitification(Context context, Class activityClass,
			String contextString) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent resultIntent = new Intent(mContext, activityClass);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 and an intent with no extras mean every notification shares one
		// PendingIntent, which FLAG_UPDATE_CURRENT refreshes in place.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification normalNoti = new NotificationCompat.Builder(context)
				.setTicker("Topfit").setAutoCancel(true)
				.setContentTitle("Topfit").setContentText(contextString)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentIntent(resultPendingIntent).build();
		// The millisecond clock cut to an int gives each message its own id, so a new notification
		// does not replace an earlier one unless both arrive in the same millisecond.
		int notufyId = (int) System.currentTimeMillis();
		manager.notify(notufyId, normalNoti);
	}

}
