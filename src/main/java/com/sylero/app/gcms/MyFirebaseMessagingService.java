/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * LauncherActivity, and registers with the backend again whenever the messaging token changes.
 * onMessageReceived prefers the message's notification payload and otherwise converts its data map
 * into a PushModel with Jackson. Both paths end in showNotification. It wraps a LauncherActivity
 * intent carrying the model in a PendingIntent, then posts it through a notification channel on
 * Android O and later, or through showLegacyNotification before that. The apiService and
 * preferences fields must already be set when callbacks run, which MyFirebaseMessagingService_
 * does in onCreate.
 */
package com.sylero.app.gcms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sylero.app.AppPreferences;
import com.sylero.app.R;
import com.sylero.app.activities.ActivityNavigator;
import com.sylero.app.activities.LauncherActivity;
import com.sylero.app.api.AppApi;
import com.sylero.app.models.PushModel;
import com.sylero.app.utils.AppInfo;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    AppApi apiService;

    AppPreferences preferences;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The new token replaces a stored one and is marked for upload, which register then sends.
        preferences.edit().fcmToken().put(s).fcmTokenChanged().put(true).apply();
        // Uses the apiService and preferences fields, which MyFirebaseMessagingService_ fills in
        // onCreate before any callback can run.
        ActivityNavigator.getInstance().register(this, apiService, preferences);
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        RemoteMessage.Notification gcmNotification = message.getNotification();
        Map<String, String> props = message.getData();

        // A notification payload wins even when a data map is also present, and the data map is
        // then ignored.
        if (gcmNotification != null) {
            PushModel content = new PushModel(gcmNotification.getTitle(), 1, gcmNotification.getBody());
            showNotification(content);
        } else if (props != null && !props.isEmpty()) {
            String jsonString = null;
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Writing the string map out as JSON and reading it back lets Jackson map the data
                // keys onto PushModel's fields. If writing fails, jsonString stays null and
                // nothing is shown.
                jsonString = mapper.writeValueAsString(props);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(jsonString)) {
                PushModel content = null;
                mapper = new ObjectMapper();
                try {
                    content = mapper.readValue(jsonString, PushModel.class);
                    showNotification(content);
                } catch (IOException e) {
                    // A data map that does not fit PushModel is dropped without a notification,
                    // and the stack trace is printed only in debuggable builds.
                    if (AppInfo.isDebuggable(this)) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void showNotification(PushModel pushModel) {
        String id = getString(R.string.default_notification_channel_id);
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LauncherActivity.class);

        if (pushModel != null) {
            intent.putExtra("push_model", pushModel);
        }
        // The cast keeps only the low 32 bits of the epoch milliseconds, so the value can be
        // negative. A request code that differs per call keeps the system from handing back an
        // earlier PendingIntent with its old push_model extra, since extras are not compared when
        // intents are matched.
        int requestID = (int) Calendar.getInstance().getTimeInMillis();
        int flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, flags);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            showLegacyNotification(requestID, pendingIntent, pushModel.getContent());
        } else {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating the channel on every call is allowed; if a channel with this id already
            // exists, the system keeps that one rather than adding a second.
            NotificationChannel notificationChannel = new NotificationChannel(id, "channel_name", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("channel description");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            manager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat
                    .Builder(this, id)
                    .setContentTitle((CharSequence) getString(R.string.app_name))
                    .setContentText(pushModel.getContent())
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setTicker(getString(R.string.app_name))
                    .setDefaults(2)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(id);

            // The notification id is whole seconds since the epoch, and the modulo keeps it a
            // non-negative int. Two messages arriving in the same second share an id, so the
            // second replaces the first.
            int count = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
            manager.notify(count, builder.build());
        }
    }

    private void showLegacyNotification(int requestID, PendingIntent pendingIntent, String content) {
        // Before Android O notifications have no channel, so the builder is made without a channel
        // id. The PendingIntent's request code doubles as the notification id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle((CharSequence) getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        manager.notify(requestID, builder.build());
    }
}
