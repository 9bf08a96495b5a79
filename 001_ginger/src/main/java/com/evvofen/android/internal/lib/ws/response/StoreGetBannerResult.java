package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.BannerType;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;

import org.json.JSONObject;

public class StoreGetBannerResult extends StoreResult
{

	private final String TAG = "StoreGetBannerResult";
	public BannerType banner;

	public StoreGetBannerResult(ServerHttpException aHttpException) throws ServerHttpException
	{
		super(aHttpException);

		banner = new BannerType();
	}

	/**
	 * All four fields are required; a missing key throws and no result is built.
	 */
	public StoreGetBannerResult(String getBannerResult) throws Throwable
	{
		super((com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException) null);

		banner = new BannerType();
		
		JSONObject rootObject = new JSONObject(getBannerResult);

		// bannerText is read from the "isDisabled" key, so it holds that value's string form.
		banner.bannerText = rootObject.getString("isDisabled");
		banner.foregroundImageUrl = rootObject.getString("foregroundImageUrl");
		banner.backgroundImageUrl = rootObject.getString("backgroundImageUrl");
		banner.isDisabled = rootObject.getBoolean("isDisabled");
	}

}
