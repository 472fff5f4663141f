/*
 * App-widget provider that sets up three shortcut buttons, starts the rate update service and
 * binds a refresh button. Each shortcut opens MainActivity with a flow name. A foreground update
 * service is started for each widget instance to fetch the FX rate, and the refresh button sends a
 * broadcast back to this provider. onReceive catches that broadcast's action and reruns onUpdate
 * for every instance of the provider. The constants are extra keys and the action shared with
 * MainActivity and WuFxWidetUpdateService.
 */
package com.wu.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.v.AppLog;

/**
 * Implementation of App Widget functionality.
 */
public class FxWidget extends AppWidgetProvider {

    /**
     * Extra key carrying the widget id into the service intent and the refresh broadcast.
     */
    public static final String APPWIDGET_ID = "widgetID";
    /**
     * Used as the refresh broadcast's action, whereas WIDGET_FLOW, which holds the same text, is
     * used as an extra key.
     */
    public static final String WIDGET_REFRESH = "widgetFlow";
    public static final String IS_REFRESH_TRIGGERED = "isRefreshTriggered";
    public static final String IS_TRIGGERED_FROM_WIDGET = "isTriggeredFromWidget";
    public static final String WIDGET_FLOW = "widgetFlow";


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts; the custom refresh action is
        // handled below.
        super.onReceive(context, intent);
        if (WIDGET_REFRESH.equals(intent.getAction())) {
            AppLog.logInfo("REFRESH TRIGGERED");
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Gets the ids of every instance of this provider, not only the one whose button was
            // tapped.
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, FxWidget.class));
            onUpdate(context,AppWidgetManager.getInstance(context),appWidgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An empty id array leaves this method with nothing to do.
        for (int widgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            // Each shortcut opens MainActivity with IS_TRIGGERED_FROM_WIDGET set to true and a
            // flow name that selects the screen.
            Intent menu1 = new Intent(context, MainActivity.class);
            menu1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            menu1.putExtra(IS_TRIGGERED_FROM_WIDGET,true);
            menu1.putExtra(WIDGET_FLOW, "sendmoney");


            // Request codes 0, 1 and 2 keep the three PendingIntents distinct. Intents differing
            // only in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite one
            // button's flow with another's.
            PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, menu1,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_menu_1, pendingIntent1);


            Intent menu2 = new Intent(context, MainActivity.class);
            menu2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            menu2.putExtra(IS_TRIGGERED_FROM_WIDGET,true);
            menu2.putExtra(WIDGET_FLOW, "tracktransfer");

            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 1, menu2,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_menu_2, pendingIntent2);


            Intent menu3 = new Intent(context, MainActivity.class);
            menu3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            menu3.putExtra(IS_TRIGGERED_FROM_WIDGET,true);
            menu3.putExtra(WIDGET_FLOW, "pay-bills");

            PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 2, menu3,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_menu_3, pendingIntent3);


            // The service does not read APPWIDGET_ID; it refreshes every instance through the
            // provider's ComponentName.
            Intent serviceIntent = new Intent(context, WuFxWidetUpdateService.class);
            serviceIntent.putExtra(APPWIDGET_ID, widgetId);

            // From API 26, startForegroundService requires the service to call startForeground,
            // which it does in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

            Intent refreshIntent = new Intent(context, FxWidget.class);
            refreshIntent.putExtra(APPWIDGET_ID, widgetId);
            refreshIntent.setAction(WIDGET_REFRESH);
            refreshIntent.putExtra(IS_REFRESH_TRIGGERED, true);
            // Request code 3 is the same one WuFxWidetUpdateService.updateWidget uses, so both
            // update a single shared refresh PendingIntent.
            PendingIntent refreshWidget = PendingIntent.getBroadcast(context, 3, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.buttonRefresh, refreshWidget);

            // Pushes the freshly built views, which replace whatever this instance showed before.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }
}
