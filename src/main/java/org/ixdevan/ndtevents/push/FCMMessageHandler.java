/*
 * Reacts to pushed messages and new push tokens. When the privacy choice checked first is enabled,
 * a type entry in the message data schedules a download job followed by a parser for that kind of
 * data. An id or message entry posts a notification. showNotification maps the type to a channel
 * and title, creates the channel, and attaches a PendingIntent that starts HomeActivity on a fresh
 * task with the type and id as extras. onNewToken hands each new token to TokenRegistrar.
 */
package org.ixdevan.ndtevents.push;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import app.settings.PrivacyChoices;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.WorkRequest;

import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import androidx.work.ExistingWorkPolicy;

import androidx.work.NetworkType;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.network.DownloadWorker;
import org.ixdevan.ndtevents.network.ExhibitorsParserWorker;
import org.ixdevan.ndtevents.network.NewsParserWorker;
import org.ixdevan.ndtevents.network.ProgrammeParserWorker;
import org.ixdevan.ndtevents.network.VenuesParserWorker;

import androidx.work.OneTimeWorkRequest;

import com.google.firebase.messaging.RemoteMessage;

import registration.TokenRegistrar;

public class FCMMessageHandler extends FirebaseMessagingService
{
	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage)
	{
		Context context = this.getApplicationContext();

		PrivacyChoices choices = new PrivacyChoices(this);
		// When this choice is off the message is dropped: nothing is scheduled and no notification
		// is posted.
		if (choices.isEnabled(21))
		{
			// Collect the custom string payload once, skipping the FCM control keys
			Map<String, String> data = remoteMessage.getData();
			data.toString();
			if (data.containsKey("type"))
			{
				String type = (String) data.getOrDefault("type", null);
				if (type != null)
				{
					int dataType;
					// Types other than programme, exhibitors and venues, news included, map to 11
					// and so select NewsParserWorker below.
					switch(type)
					{
						case "programme":
							dataType = 12;
							break;
						case "exhibitors":
							dataType = 13;
							break;
						case "venues":
							dataType = 15;
							break;
						default:
							dataType = 11;
							break;
					}

					Map<String, Object> map = new HashMap<String, Object>();
					// The same Data goes to both the download and parser workers, so both receive
					// dataType and runHeadless.
					map.put("dataType", dataType);
					map.put("runHeadless", true);

					Data inputData = new Data.Builder().putAll(map).build();

					Set triggeredContentUris = new LinkedHashSet<>();

					Constraints constraints =
							new Constraints(NetworkType.CONNECTED, false, false, true, true, -1L, -1L, triggeredContentUris);

					OneTimeWorkRequest.Builder downloadRequestBuilder = new OneTimeWorkRequest.Builder(DownloadWorker.class);
					downloadRequestBuilder.setInputData(inputData);
					downloadRequestBuilder.setConstraints(constraints);
					WorkRequest downloadRequest = downloadRequestBuilder
							.build();

					WorkRequest parseRequest;
					// Chosen from the same dataType as above: 12 runs the programme parser, 13
					// exhibitors, 15 venues, anything else news.
					if (dataType == 12) {
						OneTimeWorkRequest.Builder parseRequestBuilder = new OneTimeWorkRequest.Builder(ProgrammeParserWorker.class);
						parseRequestBuilder.setInputData(inputData);
						parseRequest = parseRequestBuilder
								.build();
					} else if (dataType == 13) {
						OneTimeWorkRequest.Builder parseRequestBuilder = new OneTimeWorkRequest.Builder(ExhibitorsParserWorker.class);
						parseRequestBuilder.setInputData(inputData);
						parseRequest = parseRequestBuilder
								.build();
					} else if (dataType == 15) {
						OneTimeWorkRequest.Builder parseRequestBuilder = new OneTimeWorkRequest.Builder(VenuesParserWorker.class);
						parseRequestBuilder.setInputData(inputData);
						parseRequest = parseRequestBuilder
								.build();
					} else {
						OneTimeWorkRequest.Builder parseRequestBuilder = new OneTimeWorkRequest.Builder(NewsParserWorker.class);
						parseRequestBuilder.setInputData(inputData);
						parseRequest = parseRequestBuilder
								.build();
					}

					// One unique name serves every type, and KEEP ignores a new chain while one
					// under that name is pending or running. A venues push that arrives while a
					// programme download is queued therefore schedules nothing.
					WorkContinuation downloadTask = WorkManager.getInstance(context).beginUniqueWork("FCMMessageHandler-DownloadRequest", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) downloadRequest);
					// Chain the parser request after the download request
					List parseRequests = Collections.singletonList(parseRequest);
					// The singleton list is never empty, so the parser is always chained;
					// WorkManager runs it only after the download succeeds.
					if (!parseRequests.isEmpty())
					{
						List parents = Collections.singletonList(downloadTask);
						downloadTask = downloadTask.then(parseRequests);
					}
					downloadTask.enqueue();
				}
			}

			// The id must be a decimal integer string; Integer.parseInt throws
			// NumberFormatException otherwise.
			if (data.containsKey("id"))
			{
				showNotification(Integer.parseInt((String) data.getOrDefault("id", null)), (String) data.getOrDefault("message", null), (String) data.getOrDefault("type", null));
			}
			else if (data.containsKey("message"))
			{
				// Without an id the notification uses id 0, so each such message of a given type
				// replaces the previous one.
				showNotification(0, (String) data.getOrDefault("message", null), (String) data.getOrDefault("type", null));
			}
		}
	}

	@Override
	public final void onNewToken(String token)
	{
		TokenRegistrar notificationRegistrar = new TokenRegistrar(this);
		notificationRegistrar.register(token);
	}

	public final void showNotification(int id, String message, String type)
	{
		Context context = this.getApplicationContext();
		// A message without a type is shown as news.
		if (type == null)
		{
			type = "news";
		}
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		// Both the app's notification setting and, on Android 10 and later, the paused state are
		// checked; either one blocks the notification without any error.
		if (mNotificationManager.areNotificationsEnabled()) {
			NotificationManager nm = (NotificationManager) this.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
			boolean canNotify;
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				canNotify = !nm.areNotificationsPaused();
			} else {
				canNotify = true;
			}
			if (canNotify) {
				String channelId;
				// Unknown types fall to the news channel, as does the news default set above.
				switch (type) {
					case "programme":
						channelId = "Programme Notifications";
						break;
					case "exhibitors":
						channelId = "Exhibitor Notifications";
						break;
					case "venues":
						channelId = "Venue Notifications";
						break;
					default:
						channelId = "News Notifications";
						break;
				}
				// This label becomes the content title; the channel itself is created with
				// channelId as its visible name.
				String channelName = this.getString(R.string.label_notifications);
				switch (type) {
					case "programme":
						channelName = this.getString(R.string.label_programme_notifications);
						break;
					case "exhibitors":
						channelName = this.getString(R.string.label_exhibitor_notifications);
						break;
					case "venues":
						channelName = this.getString(R.string.label_venue_notifications);
						break;
					case "news":
						channelName = this.getString(R.string.label_notifications);
						break;
				}

				NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
				// Creating an existing channel again leaves the settings the user chose in place,
				// so this can run for every notification.
				mNotificationManager.createNotificationChannel(channel);
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
				notificationBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);

				Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
				notificationBuilder.setLargeIcon(icon);

				notificationBuilder.setContentTitle(channelName);
				notificationBuilder.setContentText(message);
				NotificationCompat.BigTextStyle notifStyle = new NotificationCompat.BigTextStyle();
				notifStyle.bigText(message);
				notificationBuilder.setStyle(notifStyle);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setChannelId(channelId);

				Intent contentIntent = new Intent(context, HomeActivity.class);
				contentIntent.putExtra("type", type);
				contentIntent.putExtra("id", id);
				// PendingIntent matching ignores extras, so a distinct action such as programme5
				// versus news5 keeps FLAG_UPDATE_CURRENT with request code 0 from overwriting
				// another notification's type and id.
				contentIntent.setAction(type + id);

				// Build the parent back stack for HomeActivity, followed by the content intent
				ArrayList<Intent> intents = new ArrayList<>();
				ComponentName component = new ComponentName(context, HomeActivity.class);
				int insertAt = intents.size();
				try
				{
					for (Intent parent = NavUtils.getParentActivityIntent(context, component); parent != null;
							parent = NavUtils.getParentActivityIntent(context, parent.getComponent()))
					{
						// insertAt stays 0, so each further ancestor goes in front. Parents P1 and
						// then P2 give [P2, P1] before the content intent, and with no declared
						// parent the list holds only the content intent.
						intents.add(insertAt, parent);
					}
				}
				catch (PackageManager.NameNotFoundException e)
				{
					throw new IllegalArgumentException(e);
				}
				intents.add(contentIntent);
				if (intents.isEmpty())
				{
					throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
				}

				Intent[] intentsToLaunch = intents.toArray(new Intent[0]);
				// The first intent is copied before flags are added; the flags clear any existing
				// task so the new task holds exactly this list.
				intentsToLaunch[0] = new Intent(intentsToLaunch[0]).addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

				PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intentsToLaunch,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);

				notificationBuilder.setContentIntent(pendingIntent);

				// Type and id together key the notification, so a later message with the same pair
				// replaces the one shown.
				mNotificationManager.notify(type, id, notificationBuilder.build());
			}
		}
	}
}
