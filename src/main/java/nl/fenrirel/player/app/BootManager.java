package nl.fenrirel.player.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nl.fenrirel.player.app.settings.RNSettingsManager;
import nl.fenrirel.player.app.settings.RNSettingsManagerConstants;

/** Starts the app on boot, and keeps it in front with a repeating alarm, as the settings ask. */
public class BootManager extends BroadcastReceiver {
  /**
   * One minute, used both as the delay before the first alarm and as the repeat interval.
   */
  private static final long AUTOSTART_INTERVAL_MILLIS = 60 * 1000;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Both settings default to false, so nothing starts until one has been saved as true.
    RNSettingsManager settingsManager = new RNSettingsManager(context);
    if (settingsManager.getBoolean(RNSettingsManagerConstants.LAUNCH_ON_BOOT, false)) {
      // A receiver context is not an activity, so the intent carries FLAG_ACTIVITY_NEW_TASK.
      context.startActivity(mainActivityIntent(context));
    }
    // Alarms do not outlive a reboot, so the autostart is scheduled again.
    if (settingsManager.getBoolean(RNSettingsManagerConstants.KEEP_IN_FOREGROUND, false)) {
      scheduleAutostart(context);
    }
  }

  public static void scheduleAutostart(Context context) {
    // The same PendingIntent each time, so a later call replaces the alarm and cancel finds it.
    context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP,
        System.currentTimeMillis() + AUTOSTART_INTERVAL_MILLIS, AUTOSTART_INTERVAL_MILLIS,
        autostartIntent(context));
  }

  public static void cancelAutostart(Context context) {
    context.getSystemService(AlarmManager.class).cancel(autostartIntent(context));
  }

  private static PendingIntent autostartIntent(Context context) {
    return PendingIntent.getActivity(
        context, 0, mainActivityIntent(context), PendingIntent.FLAG_IMMUTABLE);
  }

  private static Intent mainActivityIntent(Context context) {
    // REORDER_TO_FRONT brings a running MainActivity forward instead of stacking a second one, so
    // each alarm only raises it.
    return new Intent(context, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
  }
}
