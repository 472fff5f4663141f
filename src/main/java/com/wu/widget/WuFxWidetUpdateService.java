/*
 * Foreground service that makes one background pass to refresh the widget's FX rate and then stops
 * itself. onCreate creates the thread and, on API 26 and later, posts the notification that
 * startForegroundService requires. onStartCommand starts the thread at most once per service
 * instance. The thread runs onHandleWidgetUpdate, which reads the saved widget settings into
 * fields, maps them to request values and calls updateFxRate. updateFxRate posts a price-catalog
 * request, getFxRate picks a rate from the response, and updateWidget writes the result into the
 * RemoteViews. All of these share the same fields on that one thread.
 */
package com.wu.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuFxWidetUpdateService extends Service {

    private Context context;
    /**
     * Guards backgroundThread.start, because a Thread can be started only once; a second start
     * throws IllegalThreadStateException.
     */
    private boolean isRunning;
    private Thread backgroundThread;
    /**
     * widgetCm, manager and remoteViews are assigned at the top of onHandleWidgetUpdate, and they
     * must be set before showProgress, hideProgress or updateWidget runs.
     */
    private ComponentName widgetCm;
    private AppWidgetManager manager;
    private RemoteViews remoteViews;
    private String mSelectedCountry;
    private String mSelectedCurrency;
    /**
     * Set when the saved widget data is non-empty; updateWidget uses it to choose between the rate
     * header and the empty header.
     */
    private boolean mIsWidgetDataSet;
    private String mPaymentType;
    private String mSendAmount;
    private String mEflType;
    private String mEflValue;
    private String mSenderState;
    private String mSubscriptionId;
    /**
     * Holds a code looked up in mPayoutMap, which getFxRate compares with each group's "fund_out".
     */
    private String mDeliveryType;
    private Map<String,String> mPayoutMap;

    /**
     * Runs one update pass, then stopSelf ends the service, so every start performs a single
     * refresh.
     */
    private Runnable myTask = new Runnable() {
        @Override
        public void run() {
            onHandleWidgetUpdate();
            stopSelf();
        }
    };

    /**
     * Returns the "fx_rate" of the first pay group in the first services group whose "fund_out"
     * equals mDeliveryType. For example,
     * {"services_groups":[{"fund_out":"500","pay_groups":[{"fx_rate":1.35}]}]} with mDeliveryType
     * "500" gives "1.35". It returns "" when the key is absent, no group matches (including when
     * mDeliveryType is null), or the matching group has no pay groups. Unparseable text throws
     * JSONException to the caller.
     */
    private String getFxRate(String curlResult) throws JSONException {
        AppLog.logDebug("R3Widget "+mDeliveryType);
        JSONObject curlObj = new JSONObject(curlResult);
        if(TextUtils.isEmpty(curlResult) || !curlObj.has("services_groups")) {
            return "";
        }
        JSONArray curlArray = curlObj.getJSONArray("services_groups");
        for(int i=0; i< curlArray.length();i++){
            JSONObject obj = curlArray.getJSONObject(i);
            if(obj.getString("fund_out").equals(mDeliveryType)){
                JSONArray rowData = obj.getJSONArray("pay_groups");
                if(rowData.length()>0){
                    //rateVal
                    return rowData.getJSONObject(0).get("fx_rate").toString();
                }
                return "";
            }
        }
        return "";
    }

    /**
     * Restores the refresh button once the rate request is done.
     */
    private void hideProgress(){
        remoteViews.setViewVisibility(R.id.progressBarRate, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.buttonRefresh, View.VISIBLE);
        manager.updateAppWidget(widgetCm, remoteViews);
    }

    /**
     * Swaps the refresh button for a spinner while the network call blocks this thread.
     */
    private void showProgress() {
        remoteViews.setViewVisibility(R.id.buttonRefresh, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.progressBarRate, View.VISIBLE);
        manager.updateAppWidget(widgetCm, remoteViews);
    }

    private void updateFxRate() {

        // When offline, "" makes updateWidget show the service-unavailable text, provided widget
        // data exists.
        if (!AppHelper.isNetworkConnected(this)) {
            updateWidget("");
            return;
        }
        try {
            AppPreferences sharedPref = AppPreferences.getInstance(this);
            String strUrl = sharedPref.getUrlDigital();
            // Keeps everything up to and including the first ".com" of the stored URL, then
            // appends the catalog path.
            int endIndex = strUrl.indexOf(".com") + 4;
            strUrl = strUrl.substring(0, endIndex);
            strUrl += "/wuconnect/prices/catalog";
            AppLog.logDebug("WidgetUrl"+strUrl);
            String requestObj = AppHelper.buildPriceCatalogRequest(
                    this,
                    mSelectedCountry,
                    mSelectedCurrency,
                    mSendAmount, mPaymentType, mEflType,mEflValue,mSenderState,mSubscriptionId);

            // Blocks this background thread until the response text arrives; that text is then
            // handed to getFxRate.
            String resultValue = AppHelper.httpCall(strUrl, requestObj,
                    11, this);

            AppLog.logDebug("priceCatalogResponse " + resultValue);
            updateWidget(getFxRate(resultValue));
        } catch (Exception ex) {
            ex.printStackTrace();
            updateWidget("");
        }
    }


    @Override
    public void onCreate() {
        context = this;
        isRunning = false;
        backgroundThread = new Thread(myTask);
        // The channel and the startForeground call happen only on API 26 and later, matching
        // FxWidget's startForegroundService branch; below that, the service runs as an ordinary
        // started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("wu_channel_01", "updating widget", NotificationManager.IMPORTANCE_DEFAULT);
            // No sound and no badge, so the update notification stays quiet.
            chan.setSound(null, null);
            chan.setShowBadge(false);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "wu_channel_01");
            notificationBuilder.setContentTitle("Remittance App");
            notificationBuilder.setContentText("Updating widget");
            notificationBuilder.setColor(ContextCompat.getColor(this, android.R.color.transparent));
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            Notification notification = notificationBuilder.build();
            startForeground(1, notification);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isRunning) {
            isRunning = true;
            backgroundThread.start();
        }
        // START_STICKY asks the system to recreate the service if it is killed; a recreated
        // instance builds a new thread in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only resets the flag; the background thread is not interrupted.
        isRunning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Produces three outcomes. With data set and a non-empty rate, ".85" with currency "EUR"
     * becomes "1 USD = 0.85 EUR*". With data set and an empty rate, the service-unavailable title
     * is shown. With a null rate or no saved data, the empty header is shown instead.
     */
    private void updateWidget(String fxRate){

        if(mIsWidgetDataSet && fxRate != null) {
            String rate = "";
            if (!TextUtils.isEmpty(fxRate)) {
                fxRate = fxRate.startsWith(".") ? "0" + fxRate : fxRate;
                rate = "1 USD = " + fxRate + " " + mSelectedCurrency + "*";
            } else {
                rate = getString(R.string.dialog_service_unavailable_title);
            }
            remoteViews.setTextViewText(R.id.textViewRate, rate);
            remoteViews.setViewVisibility(R.id.widget_header_empty, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_header_rate, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_header_empty, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_header_rate, View.GONE);
        }

        // The RemoteViews is built anew on each pass, so the refresh button is rebound here. It
        // reuses request code 3 from FxWidget so that both refer to the same PendingIntent.
        Intent refreshIntent = new Intent(context, FxWidget.class);
        refreshIntent.setAction(FxWidget.WIDGET_REFRESH);
        refreshIntent.putExtra(FxWidget.IS_REFRESH_TRIGGERED, true);
        PendingIntent refreshWidget = PendingIntent.getBroadcast(context, 3, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.buttonRefresh, refreshWidget);
        // Updating by ComponentName applies these views to every instance of the provider.
        manager.updateAppWidget(widgetCm, remoteViews);

    }

    void onHandleWidgetUpdate() {
        widgetCm = new ComponentName(this, FxWidget.class);
        manager = AppWidgetManager.getInstance(this);
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);
        AppLog.logInfo("onHandleIntent ");
        // Widget setup is stored as JSON under getWidgetData. An empty value means no data has
        // been set yet.
        mIsWidgetDataSet = !TextUtils.isEmpty(AppPreferences.getInstance(this).getWidgetData());
        if (mIsWidgetDataSet) {
            // Maps the saved delivery type to the "fund_out" code; an unknown type gives null, so
            // getFxRate finds no match.
            mPayoutMap = new HashMap<>();
            mPayoutMap.put("AG", "000");
            mPayoutMap.put("BA", "500");
            mPayoutMap.put("MMT", "600");
            mPayoutMap.put("WA","800");
            try {
                JSONObject mWidgetDataObj = new JSONObject(AppPreferences.getInstance(this).getWidgetData());
                AppLog.logDebug("widgetDataJson "+mWidgetDataObj.toString());
                mPaymentType = mWidgetDataObj.getString("paymentType");
                // "ACH" becomes "AC" and "PA" becomes "CA"; any other payment type passes through
                // unchanged.
                if (mPaymentType.equals("ACH"))
                    mPaymentType = "AC";
                else if (mPaymentType.equals("PA"))
                    mPaymentType = "CA";
                mDeliveryType = mPayoutMap.get(mWidgetDataObj.getString("deliveryType"));
                mSendAmount = mWidgetDataObj.getString("sendAmount");
                // The saved amount is in hundredths: "2500" becomes 25.0 and is stored as "25.0".
                mSendAmount = String.valueOf(Double.valueOf(mSendAmount) / 100);
                mSelectedCountry = mWidgetDataObj.getString("selectedCountry");
                mSelectedCurrency = mWidgetDataObj.getString("selectedCurrency");
                // A US country or USD currency shows the empty header and makes no request.
                if (mSelectedCountry.equals("US") || mSelectedCurrency.equals("USD"))
                {
                    updateWidget(null);
                    return;
                }

                // The three optional keys are read only when present.
                if (mWidgetDataObj.has("eflType")) {
                    mEflType = mWidgetDataObj.getString("eflType");
                }

                if (mWidgetDataObj.has("eflValue")) {
                    mEflValue = mWidgetDataObj.getString("eflValue");
                }

                if (mWidgetDataObj.has("senderState")) {
                    mSenderState = mWidgetDataObj.getString("senderState");
                }

                // Sender state falls back from the widget data to the stored "senderState", and
                // then to "CA".
                if(TextUtils.isEmpty(mSenderState)){
                    mSenderState = AppPreferences.getInstance(this).readString("senderState");
                }
                if(TextUtils.isEmpty(mSenderState)){
                    mSenderState = "CA";
                }

                // A subscription id is set only when the stored details contain "subscription_id".
                if(!TextUtils.isEmpty(AppPreferences.getInstance(this).
                        readString("subscriptionDetails"))){
                    JSONObject subDetailsObj = new JSONObject(AppPreferences.getInstance(this).
                            readString("subscriptionDetails"));
                    if(subDetailsObj.has("subscription_id")){
                        mSubscriptionId = subDetailsObj.getString("subscription_id");
                    }
                }

                // updateFxRate always ends in updateWidget, so by the time hideProgress pushes its
                // views again, the rate text is already set on the same RemoteViews.
                showProgress();

                updateFxRate();

                hideProgress();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Without saved data, the empty header is shown.
            updateWidget(null);
        }
    }
}
