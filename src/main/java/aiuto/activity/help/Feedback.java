/*
 * Collects app, device, locale and user-entered data into one feedback report and posts it as a
 * UTF-8 form on a background thread. The constructor gathers everything up front, so postFeedback
 * only reads fields. The Context passed in must also implement PostFeedbackListener, which
 * receives the result. The worker stores the server's reply in rType and rCode, and the completion
 * listener hands those two values to feedbackResponse. Any failure during the request or parsing
 * is reported as FAIL with ERR_SITE_PRB rather than thrown.
 */
package aiuto.activity.help;

import aiuto.activity.settings.AiutoPreferences;
import aiuto.app.data.Values;
import aiuto.utils.NotifyingRunnable;
import aiuto.utils.RunnableCompleteListener;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Feedback {	
	/**
	 * Result type and code values the listener can receive. ERR_SITE_PRB is also set locally for
	 * any request or parse failure.
	 */
	public static final int OK = 0;
	public static final int FAIL = 0;
	public static final int SUCCESS = 1;
	public static final int ERR_VAL_APPID = 11;
	public static final int ERR_VAL_APPVER = 12;
	public static final int ERR_VAL_MSG = 13;
	public static final int ERR_DB_CON = 21;
	public static final int ERR_DB_PRB = 22;
	public static final int ERR_SITE_PRB = 31;
	
	private int appId;
	private int appVersionCode;
	private String appVersion;
	private String appReferrer;
	private String installId;
	private String phoneManufacturer;
	private String phoneModel;
	private String phoneProduct;
	private String androidSdkVersion;
	private String androidVersion;
	private String userLanguage;
	private String userLocaleCountry;
	private String userSimCountry;
	private String userName;
	private String userEmail;
	private String userFeedbackType;
	private String userSubject;
	private String userMessage;
	
	/**
	 * Taken from the constructor's Context by a cast, so a Context that does not implement
	 * PostFeedbackListener makes construction throw ClassCastException.
	 */
	private PostFeedbackListener listener;
 
	public Feedback(Context context, String appReferrer, String userName, String userEmail, String feedbackType, String feedbackSubject, String feedbackMessage) {
		this.listener = (PostFeedbackListener) context;
		this.appId = Values.APP_ID;
		// These defaults stay in place when the package lookup below fails: version code -1 and a
		// null version name, which the report then carries.
		this.appVersionCode = -1;
		this.appVersion = null;
		
		// Exceptions are caught and only printed, so a failed version lookup does not stop the
		// report from being built.
		try {
			String appPackage = context.getPackageName();
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(appPackage, 0);
			appVersionCode = info.versionCode;
		    appVersion = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		this.installId = new AiutoPreferences(context).getInstallId();
		this.phoneManufacturer = Build.MANUFACTURER;
		this.phoneModel = Build.MODEL;
		this.phoneProduct = Build.PRODUCT;
		// String concatenation stores the integer SDK level as text, like every other device
		// field.
		this.androidSdkVersion = Build.VERSION.SDK_INT + "";
		this.androidVersion = Build.VERSION.RELEASE;
		// These are human-readable names localized to the default locale, unlike the SIM country
		// below, which is an ISO country code.
		this.userLanguage =  context.getResources().getConfiguration().locale.getDisplayLanguage();
		this.userLocaleCountry =  context.getResources().getConfiguration().locale.getDisplayCountry();
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.userSimCountry = manager.getSimCountryIso();
		
		this.appReferrer = appReferrer;
		this.userName = userName;
		this.userEmail = userEmail;
		this.userFeedbackType = feedbackType;
		this.userSubject = feedbackSubject;
		this.userMessage = feedbackMessage;		
	}
	
	/**
	 * Form values are all strings, so int fields such as appId and appVersionCode are converted by
	 * concatenation before the pair is built.
	 */
	private BasicNameValuePair pair(String name, int value) {
		return pair(name, value + "");
	}
	
	private BasicNameValuePair pair(String name, String value) {
		return new BasicNameValuePair(name, value);
	}
		
	/**
	 * Written by the worker in each post and read by the completion callback, so every call to
	 * postFeedback overwrites the previous result.
	 */
	int rType, rCode;
	public void postFeedback() {
		// Runs the whole request on the thread started at the end of this method. doRun does not
		// throw, because every exception is caught inside.
		NotifyingRunnable worker = new NotifyingRunnable() {
			@Override
			public void doRun() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost("https://feedback.example/app/logic/app_feedback.php");
					
					// Eighteen fields are posted in this fixed order, and these names become the
					// form keys.
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
                    nvPairs.add(pair("app_id", appId));
                    nvPairs.add(pair("app_version_code", appVersionCode));
                    nvPairs.add(pair("app_version", appVersion));
                    nvPairs.add(pair("app_referrer", appReferrer));
                    nvPairs.add(pair("install_id", installId));
                    nvPairs.add(pair("phone_manufacturer", phoneManufacturer));
                    nvPairs.add(pair("phone_model", phoneModel));
                    nvPairs.add(pair("phone_product", phoneProduct));
                    nvPairs.add(pair("android_sdk_version", androidSdkVersion));
                    nvPairs.add(pair("android_version", androidVersion));
                    nvPairs.add(pair("user_language", userLanguage));
                    nvPairs.add(pair("user_locale_ctry", userLocaleCountry));
                    nvPairs.add(pair("user_sim_country", userSimCountry));
                    nvPairs.add(pair("user_name", userName));
                    nvPairs.add(pair("user_email", userEmail));
                    nvPairs.add(pair("user_feedback_type", userFeedbackType));
                    nvPairs.add(pair("user_subject", userSubject));
                    nvPairs.add(pair("user_message", userMessage));
                    post.setEntity(new UrlEncodedFormEntity(nvPairs, "UTF-8"));
                    
                    HttpResponse response = client.execute(post);
              	    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
              	    
              	    String line = "";
              	    StringBuffer buffer = new StringBuffer(1000);
              	    buffer.setLength(0);
              	    
              	    // Each line is re-joined with the platform line separator so the full body
              	    // reaches the JSON parser.
              	    while ((line = rd.readLine()) != null) {
              	    	buffer.append(line);
              	    	buffer.append(System.getProperty("line.separator"));
              	    }
              	    
              	    String responseData = buffer.toString();
              	    Log.v("FDBK", responseData);
              	    
              	    JSONParser parser = new JSONParser();
              	    // The reply must be a JSON object whose type and code members are strings
              	    // holding integers: type "1" and code "0" become rType 1 (SUCCESS) and rCode
              	    // 0. A missing member, a numeric JSON value or non-object text throws and
              	    // lands in the catch below.
              	    JSONObject jResult = (JSONObject) parser.parse(responseData);
              	    
              	    rType = Integer.parseInt((String) jResult.get("type"));
                    rCode = Integer.parseInt((String) jResult.get("code"));
				} catch (Exception e) {
					e.printStackTrace();
					// Every failure, from network errors to malformed replies, collapses into this
					// one result, so the listener cannot tell which step failed.
					rType = FAIL;
					rCode = ERR_SITE_PRB;
				}
			}
		};
		
		// Once the worker reports completion, the callback forwards whatever rType and rCode the
		// worker left.
		worker.addListener(new RunnableCompleteListener() {
			public void notifyOnThreadComplete(Runnable runner) { 
				listener.feedbackResponse(rType, rCode);
			}
		});
		
		// A new thread is started for each call, so postFeedback returns at once and the result
		// arrives only through the listener.
		Thread runner = new Thread(worker);
		runner.start();
	}
	
	@SuppressWarnings("unused")
	private void printDebugValues() {
		Log.d("FDBK", "------------------------------------------");
        Log.d("FDBK", "App Id: " + appId);
        Log.d("FDBK", "App Version Code: " + appVersionCode);
        Log.d("FDBK", "App Version: " + appVersion);
        Log.d("FDBK", "Install Id: " + installId);
        Log.d("FDBK", "Phone Manufacturer: " + phoneManufacturer);
        Log.d("FDBK", "Phone Model: " + phoneModel);
        Log.d("FDBK", "Phone Product: " + phoneProduct);
        Log.d("FDBK", "Android SDK Version: " + androidSdkVersion);
        Log.d("FDBK", "Android Version: " + androidVersion);
        Log.d("FDBK", "User Language: " + userLanguage);
        Log.d("FDBK", "User Locael Country: " + userLocaleCountry);
        Log.d("FDBK", "Sim Country: " + userSimCountry);
        Log.d("FDBK", "User Name: " + userName);
        Log.d("FDBK", "User Email: " + userEmail);
        Log.d("FDBK", "User Feedback Type: " + userFeedbackType);
        Log.d("FDBK", "User Subject: " + userSubject);
        Log.d("FDBK", "User Message: " + userMessage);         
	}
	
	/**
	 * Implemented by the Context given to the constructor. It receives rType and rCode after each
	 * post.
	 */
	public interface PostFeedbackListener {
		public void feedbackResponse(int type, int code);
	}
}
