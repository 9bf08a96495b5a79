/*
 * Callbacks for in-app, push, in-app event and inbox-removal notifications.
 */
package com.talrevan.engagement;

import java.util.Map;

public interface IGMEMessageListener {
    
    void onInAppMessage(Map<String, Object> data);
    
    void onPushMessage(Map<String, Object> data);
    
    void onIamEvent(Map<String, Object> data);
    
    void onRemoveInboxMessage(String messageId);
}
