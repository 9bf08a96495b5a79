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
	 * The image urls and the disabled flag are required; a missing key throws and no result is
	 * built. The banner text may be absent (the store's banner need not carry one).
	 */
	public StoreGetBannerResult(String getBannerResult) throws Throwable
	{
		super((com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException) null);

		banner = new BannerType();
		
		JSONObject rootObject = new JSONObject(getBannerResult);

		// bannerText is read from the "bannerText" key, empty when absent.
		banner.bannerText = rootObject.optString("bannerText");
		banner.foregroundImageUrl = rootObject.getString("foregroundImageUrl");
		banner.backgroundImageUrl = rootObject.getString("backgroundImageUrl");
		banner.isDisabled = rootObject.getBoolean("isDisabled");
	}

}
