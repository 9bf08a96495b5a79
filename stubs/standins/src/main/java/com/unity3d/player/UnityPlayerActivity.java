// Stand-in for the Unity engine's player activity (com.unity3d.player): a plain activity, as there
// is no Unity game to show.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
