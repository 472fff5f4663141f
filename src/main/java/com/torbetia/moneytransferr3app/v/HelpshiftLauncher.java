/*
 * Wraps the Helpshift support SDK. initHelpshift installs it with an app id chosen by the user's
 * country. The open methods then set the SDK language from the stored preferences and show an FAQ
 * section, a single FAQ, a conversation or the FAQ list. Each screen gets a customIssueFields map
 * that carries the user's country code. The open methods rely on initHelpshift having installed
 * the SDK first.
 */
package com.torbetia.moneytransferr3app.v;

import android.app.Activity;
import android.content.Context;

import com.helpshift.Helpshift;
import com.helpshift.UnsupportedOSVersionException;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpshiftLauncher {

	public static void initHelpshift(Activity activity) {
		Map<String, Object> domainConfig = new HashMap<>();
		domainConfig.put("enableInAppNotification", true);
		domainConfig.put("manualLifecycleTracking", true);

		String userCountry = AppPreferences.getInstance(activity).getUserCountry();

		// When both resources hold JSON objects, they are read as maps keyed by country and the
		// user's country picks the entry. Otherwise the app id resource is used whole as the id.
		if (AppHelper.isValidJson(activity.getString(R.string.helpshift_app_id))
				&& AppHelper.isValidJson(activity.getString(R.string.helpshift_api_key))) {
			try {
				JSONObject jsonAppId = new JSONObject(activity.getString(R.string.helpshift_app_id));
				JSONObject jsonApiKey = new JSONObject(activity.getString(R.string.helpshift_api_key));

				String appId = AppHelper.getJsonValueIgnoreCase(jsonAppId, userCountry);
				String apiKey = AppHelper.getJsonValueIgnoreCase(jsonApiKey, userCountry);

				// Install is skipped when either lookup gives an empty string. The API key only
				// gates this check and is not passed to install.
				if (!(apiKey.isEmpty() || appId.isEmpty())) {
					AppLog.logDebug("helpshift_app_key_final" + apiKey + ":" + appId);
					Helpshift.install(activity.getApplication(), appId,
							activity.getString(R.string.helpshift_domain), domainConfig);
				}

			} catch (UnsupportedOSVersionException e) {
				// Failures are only printed, so startup goes on with Helpshift not installed.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			AppLog.logDebug("helpshift else");
			try {
				Helpshift.install(activity.getApplication(), activity.getString(R.string.helpshift_app_id),
						activity.getString(R.string.helpshift_domain), domainConfig);
			} catch (UnsupportedOSVersionException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Chinese maps to zh-Hant for Hong Kong and to zh-Hans elsewhere; any other short language
	 * code is passed through unchanged. It runs before every screen, so a changed preference
	 * applies the next time one opens.
	 */
	private static void applyLanguage(Context context) {
		String userCountry = AppPreferences.getInstance(context).getUserCountry().toUpperCase();
		String language = AppPreferences.getInstance(context).getShortUserLanguage();
		if (language.equalsIgnoreCase("zh")) {
			if (userCountry.equalsIgnoreCase("hk"))
				Helpshift.setLanguage("zh-Hant");
			else
				Helpshift.setLanguage("zh-Hans");
		} else {
			Helpshift.setLanguage(language);
		}

	}

	public static void openFaqSection(Activity activity, String sectionId) {
		AppLog.logDebug("WU FAQ sectionId=" + sectionId);
		applyLanguage(activity);
		Map<String, Object> config = new HashMap<>();
		Map<String, String> meta = new HashMap<>();

		meta.put("User Country Code", AppPreferences.getInstance(activity).getUserCountry());
		config.put("customIssueFields", meta);
		Helpshift.showFAQSection(activity,
				sectionId,
				config);
	}

	public static void openFaq(Activity activity, String faqId) {
		AppLog.logDebug("WU FAQ faqId=" + faqId);
		applyLanguage(activity);
		Map<String, Object> config = new HashMap<>();
		Map<String, String> meta = new HashMap<>();

		meta.put("User Country Code", AppPreferences.getInstance(activity).getUserCountry());
		config.put("customIssueFields", meta);

		Helpshift.showSingleFAQ(activity,
				faqId,
				config);

	}

	public static void openConversation(Activity activity) {
		applyLanguage(activity);
		Map<String, Object> config = new HashMap<>();
		Map<String, String> meta = new HashMap<>();
		meta.put("User Country Code", AppPreferences.getInstance(activity).getUserCountry());
		config.put("customIssueFields", meta);
		Helpshift.showConversation(activity, config);
	}

	/**
	 * Despite the method name, it shows the FAQ list through showFAQs, with the same language and
	 * country field setup.
	 */
	public static void openIssueList(Activity activity) {
		applyLanguage(activity);
		Map<String, Object> config = new HashMap<>();
		Map<String, String> meta = new HashMap<>();
		meta.put("User Country Code", AppPreferences.getInstance(activity).getUserCountry());
		config.put("customIssueFields", meta);
		Helpshift.showFAQs(activity, config);
	}

}
