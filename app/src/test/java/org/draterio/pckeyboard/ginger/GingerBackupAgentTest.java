/*
 * Follows a keyboard setting from the moment it changes to a restore on a clean device. Turning on
 * the vibration switch must tell the backup service that data changed. Then the app's backup
 * agent, as named in the manifest, writes the default settings file as one entity, and restoring
 * that entity writes the value back to disk. The platform's file backup is native, so the nested
 * shadow performs it with plain file reads and writes.
 */
package org.draterio.pckeyboard.ginger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import org.draterio.pckeyboard.PrefScreenFeedback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GingerBackupAgentTest.ShadowFileBackupHelperBase.class)
public class GingerBackupAgentTest {

    /** A changed keyboard setting is reported to the backup service; the app's agent backs up the settings file and restores it. */
    @Test
    public void changedSettingIsBackedUpAndRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PrefScreenFeedback> feedback = Robolectric.buildActivity(PrefScreenFeedback.class).setup();
        ((SwitchPreference) feedback.get().findPreference("vibrate_on")).setChecked(true);
        // The feedback screen goes through pause, stop and destroy before the BackupManager flag
        // is checked.
        feedback.pause().stop().destroy();
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());

        assertEquals(GingerBackupAgent.class.getName(), app.getApplicationInfo().backupAgentName);
        // The agent is created through its controller, so its lifecycle methods run as they would
        // on a device.
        GingerBackupAgent agent = BackupAgentController.of(new GingerBackupAgent()).create().get();
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        // A null old state means a first backup, with nothing sent before.
        agent.onBackup(null, data, state(app));
        // The entity key is "shared_pref:" followed by the SharedPreferences name, here the
        // package name plus "_preferences".
        String settingsKey = "shared_pref:" + app.getPackageName() + "_preferences";
        BackupDataEntity settings = null;
        StringBuilder keys = new StringBuilder();
        for (BackupDataEntity entity : shadowOf(data).getEntities()) {
            // Keeps the last entity whose key matches and collects every key. If none matches, the
            // assertion message lists what was written.
            settings = settingsKey.equals(entity.key()) ? entity : settings;
            keys.append(entity.key()).append(' ');
        }
        assertNotNull(keys.toString(), settings);
        // The entity holds the raw XML of the settings file, so the test looks for the value as
        // its XML attribute.
        assertTrue(new String(settings.data(), "UTF-8").contains("name=\"vibrate_on\" value=\"true\""));

        // a new device: no settings until the backup is restored
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        File file = new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml");
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("vibrate_on"));
        // The restore input holds exactly the one entity captured from the backup.
        BackupDataInput restore = BackupDataInputBuilder.newBuilder().addEntity(settings).build();
        agent.onRestore(restore, 1, state(app));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("name=\"vibrate_on\" value=\"true\""));
    }

    private static ParcelFileDescriptor state(Application app) throws IOException {
        // The same file serves as both old and new state. It is created if missing and opened for
        // reading and writing.
        return ParcelFileDescriptor.open(new File(app.getFilesDir(), "backup-state"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
    }

    /** The platform's file backup, native code that Robolectric lacks: each file is one entity under its key. */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class ShadowFileBackupHelperBase {
        /**
         * Files and keys are paired by index. Each file is written whole as one entity, with a
         * header giving its length followed by its bytes. The old and new state are not read or
         * written, and a read error is rethrown unchecked.
         */
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState, String[] files, String[] keys) {
            try {
                for (int i = 0; i < files.length; i++) {
                    byte[] bytes = Files.readAllBytes(new File(files[i]).toPath());
                    data.writeEntityHeader(keys[i], bytes.length);
                    data.writeEntityData(bytes, bytes.length);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Implementation
        protected boolean writeFile(File file, BackupDataInputStream in) {
            try {
                byte[] bytes = new byte[in.size()];
                new DataInputStream(in).readFully(bytes);
                Files.write(file.toPath(), bytes);
                return true;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
