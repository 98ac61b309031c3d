/*
 * Reads and writes boolean settings in a private SharedPreferences file. One editor is created
 * with the object and reused by both methods, and each write is committed synchronously.
 */
package nl.fenrirel.player.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RNSettingsManager {
  private static final String SHARED_PREFERENCES_NAME = "SecureStore";

  protected SharedPreferences sharedPreferences;
  protected SharedPreferences.Editor sharedPreferencesEditor;

  public RNSettingsManager(Context context) {
    sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    sharedPreferencesEditor = sharedPreferences.edit();
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    boolean value;
    try {
      value = sharedPreferences.getBoolean(key, defaultValue);
    } catch (ClassCastException e) {
      // fall back to a value stored as a String
      value = sharedPreferences.getString(key, "" + defaultValue).equals("true");
    }
    // Writing the value back as a boolean converts a key that was stored as a String, so later
    // reads no longer throw; for example, a stored "true" becomes boolean true and "yes" becomes
    // false.
    sharedPreferencesEditor.putBoolean(key, value);
    sharedPreferencesEditor.commit();
    return value;
  }

  public boolean setBoolean(String key, boolean value) {
    sharedPreferencesEditor.putBoolean(key, value);
    sharedPreferencesEditor.commit();
    return value;
  }
}
