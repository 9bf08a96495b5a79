// Stand-in for the Unity engine's Android player (com.unity3d.player): there is no Unity game in
// this app; messages sent to Unity objects are queued for the (absent) player.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final List<String[]> sMessages = new ArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sMessages) {
            sMessages.add(new String[]{gameObject, method, message});
        }
    }

    public static List<String[]> getSentMessages() {
        synchronized (sMessages) {
            return new ArrayList<String[]>(sMessages);
        }
    }
}
