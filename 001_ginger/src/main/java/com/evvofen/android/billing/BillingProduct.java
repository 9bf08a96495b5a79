/*
 * Holds a billing product's store details and derives a numeric price and a currency symbol from
 * them; Serializable so it can travel inside FinishParams.
 */
package com.evvofen.android.billing;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Currency;

public class BillingProduct implements Serializable
{
	public String id;
	public String type;
	public String price;
	public String priceInMicro;
	public String currency;
	public String title;
	public String descripition;
	public String currencySymbol = "";
	public double priceOnly;

	public BillingProduct(String aId, String aType, String aPrice, String aPriceInMicro, String aCurrency, String aTitle, String aDescripition)
	{
		id 				= aId;
		type 			= aType;
		price			= aPrice;
		priceInMicro	= aPriceInMicro;
		currency		= aCurrency;
		title 			= aTitle;
		descripition 	= aDescripition;

		if (!TextUtils.isEmpty(priceInMicro))
		{
			try
			{
				// Converts micro-units to units, so "4990000" becomes 4.99; a non-numeric string
				// is swallowed and leaves priceOnly at 0.
				priceOnly = Long.parseLong(priceInMicro) / 1000000.0d;
			} catch (Throwable e)
			{
			}
		}

		if (!TextUtils.isEmpty(currency))
		{
			try
			{
				// An unknown currency code throws and is swallowed, leaving the symbol empty; a
				// blank symbol is also reduced to "".
				currencySymbol = Currency.getInstance(currency).getSymbol();
				if (TextUtils.isEmpty(currencySymbol) || currencySymbol.trim().length() == 0)
				{
					currencySymbol = "";
				}
			} catch (Throwable e)
			{
			}
		}
	}

	public BillingProduct(String aId)
	{
		// Id-only product, as built after a failed purchase; priceOnly stays 0 and currencySymbol
		// stays empty.
		this(aId, null, null, null, null, null, null);
	}
}
