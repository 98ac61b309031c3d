/*
 * Names the preference keys shared by the settings manager and module.
 */
package nl.fenrirel.player.app.settings;

public class RNSettingsManagerConstants {
  public final static String KEEP_IN_FOREGROUND = "KEEP_IN_FOREGROUND";
  public final static String LAUNCH_ON_BOOT = "LAUNCH_ON_BOOT";
}
