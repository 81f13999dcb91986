package com.pelrofen.openapilib;

import android.content.Intent;

public class OpenApiParams {

	/*
	 * OPENAPILIB_VERSION is the minimum version a CamCard App must report
	 * to support this OpenApi
	 */
	public static final String OPENAPILIB_VERSION = "1.5";

	/**
	 * Flags travel as ints 1/0, not booleans, so the receiver must read ints. Cards are saved by
	 * default; the crop image is not returned.
	 */
	int returnCropImage = 0;
	int saveCard = 1;
	String language = "";

	/**
	 * Package-private, so callers go through the OpenApi recognize methods.
	 */
	Intent create(String app_id, String app_key, String user_id) {
		Intent intent = new Intent();
		intent.putExtra("app_id", app_id);
		intent.putExtra("app_key", app_key);
		intent.putExtra("user_id", user_id);
		intent.putExtra("openapilib_version", OPENAPILIB_VERSION);
		intent.putExtra("saveCard", saveCard);
		intent.putExtra("returnCropImage", returnCropImage);
		intent.putExtra("language", language);
		return intent;
	}

	/**
	 * @param recognizeLanguage null is treated as ""
	 */
	public OpenApiParams setRecognizeLanguage(String recognizeLanguage) {
		language = recognizeLanguage;
		if (language == null)
			language = "";
		return this;
	}
	
	/**
	 * @param returnCropImage 
	 * @see OpenApi#EXTRA_KEY_IMAGE
	 */
	public OpenApiParams setReturnCropImage(boolean returnCropImage) {
		this.returnCropImage = returnCropImage?1:0;
		return this;
	}

	/**
	 * @param saveCard 
	 * whether the recognized card is saved by CamCard
	 */
	public OpenApiParams setSaveCard(boolean saveCard) {
		this.saveCard = saveCard?1:0;
		return this;
	}


}
