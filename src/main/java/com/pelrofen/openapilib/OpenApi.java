package com.pelrofen.openapilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class OpenApi {

	/**
	 * get vcf from {@link Intent} returned by
	 * <code>onActivityResult(int requestCode, int resultCode, Intent data)</code>
	 * <p>
	 * Support:{@link Intent#getStringExtra(String name)}
	 */
	public static final String EXTRA_KEY_VCF = "result_vcf";

	/**
	 * get byte array of the trimmed card image from {@link Intent} returned by
	 * <code>onActivityResult(int requestCode, int resultCode, Intent data)</code>
	 * <p>
	 * {@link Intent#getByteArrayExtra(String name)}
	 */
	public static final String EXTRA_KEY_IMAGE = "result_trimed_image";

	public static final String ERROR_CODE = "error-code";
	public static final String ERROR_MESSAGE = "error-message";

	/**
	 * Index-parallel with packageNames; chooseWhichPackageName indexes both arrays.
	 */
	private static final String[] providers = {
			"content://com.pelrofen.provider.asia.openapi/",
			"content://com.pelrofen.provider.lite.openapi/",
			"content://com.pelrofen.provider.litecn.openapi/",
			"content://com.pelrofen.provider.latam.openapi/", };

	private static final String[] packageNames = {
			"com.pelrofen.BizCardReader",
			"com.pelrofen.BCRLite",
			"com.pelrofen.BCRLite_cn",
			"com.pelrofen.BCRLatam",
	};

	/**
	 * Stays -1 until isExistAppSupportOpenApi finds a provider that reports a version.
	 */
	private int chooseWhichPackageName = -1;

	private String appId;
	private String appKey;
	private String userID;
	private String downloadLinks = "http://downloads.vendor.example/r/output/CamCard_Lite_OpenApi.apk";
	
	
	private OpenApi(String appId, String appKey, String userID) {
		this.appId = appId;
		this.appKey = appKey;
		this.userID = userID;
	}
	
	/**
	 * appId and userID default to the empty string.
	 */
	public static OpenApi instance(String appKey) {
		return new OpenApi("", appKey, "");
	}
	
	public static OpenApi instance(String appKey, String userID) {
		return new OpenApi("", appKey, userID);
	}
	
	public static OpenApi instance(String appID, String appKey, String userID) {
		return new OpenApi(appID, appKey, userID);
	}

	public String getDownloadLink() {
		return downloadLinks;
	}

	public String getVersion() {
		return OpenApiParams.OPENAPILIB_VERSION;
	}
	
	/**
	 * Stops at the first installed package; a missing package only logs a stack trace.
	 */
	public boolean isCamCardInstalled(Context context) {
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();
		
		int n = packageNames.length;
		for (int i=0; i<n; i++) {
			try{
				pm.getPackageInfo(packageNames[i], PackageManager.GET_ACTIVITIES);
				isInstalled = true;
				break;
			}  catch(PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
				
		return isInstalled;
	}

	public boolean isExistAppSupportOpenApi(Context context) {
		boolean isExist = false;
		float maxVersion = -1;
		Uri uri;
		float version;
		Cursor cursor;
		// Every provider is queried, and the highest reported version wins. On a tie, the earlier
		// entry is kept because the comparison is strict.
		for (int i = 0; i < providers.length; i++) {
			uri = Uri.parse(providers[i]);
			cursor = context.getContentResolver().query(uri,
					new String[] { "version" }, null, null, null);
			if (cursor != null) {// Exist App Support OpenApi
				if (cursor.moveToFirst()) {// version
					version = cursor.getFloat(0);
					if (version > maxVersion) {
						maxVersion = version;
						chooseWhichPackageName = i;
					}
				}
				// The cursor is closed whether or not it had a row.
				cursor.close();
			}
		}
		// If no provider answers, maxVersion stays -1, which is below 1.5, so the result is false.
		if (maxVersion < Float.valueOf(getVersion())) {
			isExist = false;
		} else {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * Detects a supporting app only if none has been chosen yet. Throws ActivityNotFoundException
	 * when none is found.
	 */
	public void openCamCard(Activity activity) {
		if (chooseWhichPackageName == -1) {
			isExistAppSupportOpenApi(activity);
		}
		if (chooseWhichPackageName != -1) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.setClassName(packageNames[chooseWhichPackageName],
					"com.pelrofen.camcard.BcrFirstLaunchGuide");
			activity.startActivity(intent);
		} else {
			throw new ActivityNotFoundException("ActivityNotFound!");
		}
	}

	/**
	 * recognize BusinessCard by Camera Capture.
	 * <p>
	 * does nothing if no supporting app has been found yet
	 * @param activity
	 * @param requestCode
	 * @param data
	 */
	public void recognizeCardByCapture(Activity activity, int requestCode, OpenApiParams data) {
		// The intent is built even when nothing will be started.
		Intent intent;
		if (data != null) {
			intent = data.create(appId, appKey, userID);
		} else {
			intent = new OpenApiParams().create(appId, appKey, userID);
		}
		// This method does not probe on its own. Call isExistAppSupportOpenApi or openCamCard
		// first.
		if (chooseWhichPackageName != -1) {
			intent.setClassName(packageNames[chooseWhichPackageName],
					"com.pelrofen.camcard.api.OpenApiActivity");
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * recognize BusinessCard by an image file.
	 * <p>
	 * does nothing if no supporting app has been found yet
	 * @param activity
	 * @param filePath absolute path of the image file; not sent if empty
	 * @param requestCode
	 * @param data
	 */
	public void recognizeCardByImage(Activity activity, String filePath, int requestCode, OpenApiParams data) {
		Intent intent;
		if (data != null) {
			intent = data.create(appId, appKey, userID);
		} else {
			intent = new OpenApiParams().create(appId, appKey, userID);
		}
		if (chooseWhichPackageName != -1) {
			intent.setClassName(packageNames[chooseWhichPackageName],
					"com.pelrofen.camcard.api.OpenApiActivity");
			// Without a path, the target app receives no data URI.
			if (!TextUtils.isEmpty(filePath)) {
				intent.setData(Uri.parse("file://" + filePath));
			}
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
}
