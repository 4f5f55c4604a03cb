/*
 * Reports a terms answer to a remote event service. registerEvent gathers device, network and
 * manifest data into an info object and stores it, with an EventRecord, in static fields.
 * buildRequestJson then reads both fields to produce {"info": {..., "events": [record]}}. The JSON
 * is posted on a new thread through RegisterTask, so the caller returns before the request
 * finishes.
 */
package com.aldenor.lockScreen.terms;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import java.util.Date;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventBucketRegistrar {
	
	/**
	 * Shared between registerEvent and buildRequestJson, and both must be set before
	 * buildRequestJson runs. Each call to registerEvent replaces the values left by the one
	 * before.
	 */
	private static EventRecord eventRecord;
	private static JSONObject requestBody;
	
	/**
	 * Wraps the single event in an array under info.events. infoJson is the same object that
	 * requestBody holds, so requestBody changes too. On any exception it prints the trace and
	 * returns an empty string.
	 */
	private static String buildRequestJson() {
		String reqValues = "";
		try {
			JSONArray eventsJson = new JSONArray();
			eventsJson.put(eventRecord.toJson());
			
			JSONObject infoJson = requestBody.getJSONObject("info");
			infoJson.put("events", eventsJson);
			
			JSONObject wrapperJson = new JSONObject();
			wrapperJson.put("info", infoJson);
			reqValues = wrapperJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return reqValues;
	}
	
	public static void registerEvent(Context context, int answer) {
		DeviceInfo.initialize(context);
		
		// "HH" is the 0 to 23 hour field, so half past midnight formats as 00:30.
		CharSequence installDate = DateFormat.format("yyyy-MM-dd HH:mm", new Date());
		String publisherId = MetaDataReader.getPublisherId(context);
		String userId = DeviceInfo.getUserId();
		String homebaseId = MetaDataReader.getHomeBaseId(context);
		String packageName = context.getPackageName();
		// Removes every '@' and '*' from the device id before it is sent as operatorCode; for
		// example "12*34@" becomes "1234".
		String operatorCode = DeviceInfo.getDeviceId().replace("@", "").replace("*", "");
		
		requestBody = new JSONObject();
		
		JSONObject infoJson = new JSONObject();
		try {
			infoJson.put("publisherId", publisherId);
			infoJson.put("homeBaseId", homebaseId);
			infoJson.put("userId", userId);
			
			infoJson.put("osManufacturer", Build.MANUFACTURER);
			infoJson.put("osModel", Build.MODEL);
			infoJson.put("osRelease", Build.VERSION.RELEASE);
			infoJson.put("osSDK", Build.VERSION.SDK_INT);
			
			infoJson.put("networkType", DeviceInfo.getNetworkType());
			infoJson.put("operatorName", DeviceInfo.getOperatorName().replace("@", "").replace("*", ""));
			infoJson.put("wifiID", DeviceInfo.getWifiId());
			infoJson.put("resolution", DeviceInfo.getResolution());
			
			infoJson.put("versionName", "");
			
			infoJson.put("isApk", false);
			infoJson.put("operatorCode", operatorCode);
			infoJson.put("deviceLanguage", DeviceInfo.getDeviceLanguage());
			infoJson.put("publisherChannel", "");
			infoJson.put("installDate", installDate);
			infoJson.put("sdkVersion", "");
			infoJson.put("packageName", packageName);
			infoJson.put("appVersionCode", "0");
			
			requestBody.put("info", infoJson);

			eventRecord = new EventRecord(answer);
			
			// If building the JSON failed, reqValues is empty and an empty body is posted.
			String reqValues = buildRequestJson();
			
			final HttpParams httpParameters = new BasicHttpParams();
			
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			
			// Only the connect timeout is set on these params; no socket read timeout is given
			// here.
			final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			final HttpPost postMethod = new HttpPost("https://bucket.lumora.example/LumoraServices.asmx/RegisterEventBucket");
			postMethod.setHeader("Content-Type", "application/json");
			
			postMethod.setEntity(new StringEntity(reqValues));
			
			// Network I/O runs on its own thread rather than on the thread that handled the click.
			Thread thr = new Thread(new RegisterTask(httpclient, postMethod));
			thr.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
