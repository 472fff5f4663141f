/*
 * Receives Firebase Cloud Messaging pushes and routes each one by its data map: Helpshift messages
 * go to PushHandler, Kochava silent pushes are only logged, Kochava campaign pushes become a local
 * notification built here, and anything else is offered to Braze. New tokens are registered with
 * the Kochava engagement module. Tapping a shown notification opens MainActivity with the Kochava
 * payload as an extra and the optional link as intent data.
 */
package com.torbetia.moneytransferr3app.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.kochava.tracker.Tracker;
import com.kochava.tracker.engagement.Engagement;
import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.v.AppLog;

import app.push.PushHandler;

import java.util.Map;

public class WuFcmListenerService extends FirebaseMessagingService {

    /**
     * The Kochava payload bundle travels as intent extras so MainActivity can read it when it is
     * launched from the notification.
     */
    private void showNotification(Bundle data, String title, String message, String link) {

        Intent intent = new Intent(this, MainActivity.class);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(data);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // target, so only the latest notification's extras stay live.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "push_01");
        builder.setSmallIcon(R.drawable.ic_launcher);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        builder.setLargeIcon(icon);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(contentIntent);
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            // Channels exist only from Android O on, and the channel must exist before notify or
            // the notification is not shown there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final NotificationChannel channel = new NotificationChannel("push_01", getResources().getString(R.string.notification_kochava_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }
            // The fixed id 0 means each new campaign notification replaces the one still showing.
            manager.notify(0, builder.build());
        }
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        AppLog.logDebug("onMessageReceived: FCM Message Received.");
        final String from = message.getFrom();
        final Map<String, String> data = message.getData();
        final String kochavaPayload = data.get("kochava");
        final String silentPayload = data.get("silent");

        // Checked first, so a Helpshift message is never treated as Kochava or Braze even if it
        // carries those keys.
        if ("helpshift".equals(data.get("origin"))) {
            AppLog.logDebug("Helpshift push message received.");
            PushHandler.handlePush(data);
        } else if (kochavaPayload != null && silentPayload != null) {
            AppLog.logDebug("Kochava silent push notification received.");
        } else if (kochavaPayload != null) {
            AppLog.logDebug("Kochava regular campaign push notification received.");
            final Bundle bundle = new Bundle();
            bundle.putString("kochava", kochavaPayload);

            String title = data.get("title");
            String text = data.get("message");
            String link = data.get("link");

            // A missing title or message becomes an empty string so the notification still posts;
            // a missing link stays null.
            if (title == null) {
                title = "";
            }

            if (text == null) {
                text = "";
            }

            showNotification(bundle, title, text, link);
        } else {
            // Messages that Braze does not handle are dropped without a log.
            if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, message)) {
                AppLog.logDebug("Braze/Appboy push notification received.");
            }
        }
    }

    @Override
    public void onNewToken(final String token) {
        AppLog.logDebug("onNewToken():  FCM Token received.");
        super.onNewToken(token);
        AppLog.logDebug("onNewToken() isTrackerConfigured? = " + Tracker.getInstance().isStarted());
        Engagement.getInstance().registerPushToken(token);
    }

}
