/*
 * Registers the app's default shared preferences file, the package name plus "_preferences", with
 * Android backup under the key "shared_pref", so those settings are backed up and restored.
 */
package org.draterio.pckeyboard.ginger;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class GingerBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        super.onCreate();
        
        addHelper("shared_pref", new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences"));
    }

}
