/*
 * Holds one contact's name, email addresses, phone numbers and organization as public fields, and
 * builds a display label that falls back through those fields in a fixed order.
 */
package com.evvofen.android.internal.view.wp;

import android.text.TextUtils;

import com.evvofen.android.internal.utils.Utils;

import java.util.List;

public class GingerContact {
	public String name;
	public List<String> email;
	public List<String> phoneNumber;
	public String organization;
	
	public GingerContact(String aName, List<String> aEmail, List<String> aPhoneNumber, String aOrganization) {
		name = aName;
		email = aEmail;
		phoneNumber = aPhoneNumber;
		organization = aOrganization;
	}
	
	/**
	 * Uses the first value present: the name, then the first email, then the first phone number,
	 * then the organization, and finally an empty string.
	 */
	public String toString() {
		return !TextUtils.isEmpty(name) ? name : (!Utils.isEmpty(email) ? email.get(0) : 
				(!Utils.isEmpty(phoneNumber) ? phoneNumber.get(0) :
				(!TextUtils.isEmpty(organization) ? organization : "")));
	}
	
	@Override
	public GingerContact clone() {
		return new GingerContact(name, email, phoneNumber, organization);
	}
}
