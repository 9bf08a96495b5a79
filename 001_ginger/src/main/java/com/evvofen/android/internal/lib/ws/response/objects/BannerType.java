/*
 * Holds a banner's text, foreground and background image URLs and a disabled flag; the copy
 * constructor copies all four fields from another instance.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

public class BannerType {
	public String bannerText;
	public String foregroundImageUrl;
	public String backgroundImageUrl;
	public boolean isDisabled;

	public BannerType() {

	}
	
	public BannerType(BannerType obj){
		this.bannerText = obj.bannerText;
		this.foregroundImageUrl = obj.foregroundImageUrl;
		this.backgroundImageUrl = obj.backgroundImageUrl;
		this.isDisabled = obj.isDisabled;
	}
}
