/*
 * Posts local notifications and schedules them with AlarmManager. Callers queue
 * NotificationMessage objects in the shared static list with addMessage and then start the service
 * without extras. onStartCommand then sets one RTC_WAKEUP alarm per message, each a PendingIntent
 * that restarts this service with the message under sg.SER_KEY. When such an intent arrives, the
 * message is posted as a notification instead. Each instance remembers the alarms it set, and
 * onDestroy cancels them.
 */
package com.norvavo.sg.qkqk;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 本地通知服务：带着消息（sg.SER_KEY）启动时发出该通知；直接启动时按每条已添加消息的时间用闹钟排期，
 * repeat的消息每天一次，到时再带着消息启动本服务发出通知。停止服务即取消排期。
 */
public class CCNotifitionService extends Service {

	private static final String CHANNEL_ID = "sg_notification";
	/**
	 * Static, so every caller and service instance shares it; each access synchronizes on the list
	 * itself.
	 */
	private static final List<NotificationMessage> messages = new ArrayList<NotificationMessage>();
	/**
	 * Per instance, filled by onStartCommand and read by onDestroy to cancel those alarms.
	 */
	private final List<PendingIntent> scheduled = new ArrayList<PendingIntent>();

	/**
	 * 添加一条定时消息，它在列表中的位置即其通知id
	 */
	public static void addMessage(NotificationMessage message) {
		synchronized (messages) {
			// The id is the list size before the add, so ids run 0, 1, 2 and so on. It serves as
			// both the PendingIntent request code and the notification id, which keeps the alarms
			// and notifications of different messages apart. After clearMessage, ids start again
			// at 0.
			message.setId(messages.size());
			messages.add(message);
		}
	}

	public static void clearMessage() {
		synchronized (messages) {
			messages.clear();
		}
	}

	/**
	 * Binding is not supported; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without the extra, is taken as a request to schedule every queued
		// message.
		NotificationMessage message = intent == null ? null : (NotificationMessage) intent.getSerializableExtra(sg.SER_KEY);
		if (message != null) {
			post(message);
		} else {
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			synchronized (messages) {
				for (NotificationMessage each : messages) {
					long at = nextTime(each);
					PendingIntent alarm = alarm(each);
					scheduled.add(alarm);
					// Repeating alarms fire again every INTERVAL_DAY after the first time; the
					// others fire once.
					if (each.repeat) {
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at, AlarmManager.INTERVAL_DAY, alarm);
					} else {
						alarmManager.set(AlarmManager.RTC_WAKEUP, at, alarm);
					}
				}
			}
		}
		// START_NOT_STICKY: if the process is killed, the system does not restart the service to
		// redeliver an intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancels each alarm this instance recorded, so stopping the service drops the
		// notifications it had scheduled.
		for (PendingIntent each : scheduled) {
			alarmManager.cancel(each);
		}
		super.onDestroy();
	}

	private PendingIntent alarm(NotificationMessage message) {
		Intent intent = new Intent(this, CCNotifitionService.class);
		intent.putExtra(sg.SER_KEY, message);
		// FLAG_UPDATE_CURRENT replaces the extra of an existing PendingIntent with the same
		// request code, so a rescheduled id carries the latest message content.
		return PendingIntent.getService(this, message.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 消息时间的下一次到来（今天已过则为明天）
	 */
	private static long nextTime(NotificationMessage message) {
		Calendar now = Calendar.getInstance();
		Calendar at = (Calendar) now.clone();
		at.set(Calendar.HOUR_OF_DAY, message.getHour());
		at.set(Calendar.MINUTE, message.getMinute());
		at.set(Calendar.SECOND, message.getSecond());
		at.set(Calendar.MILLISECOND, 0);
		// Example: at 09:30 a message for 08:00 gets today's 08:00, which is not after now, so a
		// day is added and it fires tomorrow at 08:00. A time exactly equal to now also moves to
		// tomorrow, because equal is not after.
		if (!at.after(now)) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		return at.getTimeInMillis();
	}

	private void post(NotificationMessage message) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs on every post; creating a channel again with the same id is allowed, and the app
		// label becomes the channel's visible name.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getApplicationInfo().loadLabel(getPackageManager()),
				NotificationManager.IMPORTANCE_DEFAULT));
		Intent launch = new Intent(this, sg.class);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(message.getTitle())
				.setContentText(message.getMessage())
				.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true)
				.build();
		// Because the message id is used, posting the same message again replaces its earlier
		// notification.
		manager.notify(message.getId(), notification);
	}
}
