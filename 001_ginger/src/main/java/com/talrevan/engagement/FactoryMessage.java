/*
 * Chooses the in-app message class from the message type and passes the same context, text,
 * attributes, type and listener to its constructor. Only EXTERNAL and INTERNAL produce an object.
 * Any other type yields null, and a null type throws NullPointerException at the switch.
 */
package com.talrevan.engagement;


import android.content.Context;

import java.util.Map;

// Based on the Factory Method design pattern
class FactoryMessage {

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	static ModelInAppMessageBase buildInAppMessage(Context context, String message, Map<String, Object> attributes,
		EnumIAMType inAppMessageType, IGMEMessageListener gmeMessageListener) {

		ModelInAppMessageBase inAppMessage = null;

		switch (inAppMessageType) {
			case EXTERNAL:
				inAppMessage =
					new ModelInAppMessageExternal(context, message, attributes, inAppMessageType, gmeMessageListener);
				break;

			case INTERNAL:
				inAppMessage =
					new ModelInAppMessageInternal(context, message, attributes, inAppMessageType, gmeMessageListener);
				break;

			default:
				break;
		}

		return inAppMessage;
	}

}
