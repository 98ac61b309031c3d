/*
 * Runs the real MainApplication under Robolectric to check three things through the host's
 * settings module and a boot broadcast. The module must read and write the SecureStore preferences
 * and must schedule and cancel the repeating autostart alarm. A boot broadcast must start
 * MainActivity and the alarm only when the stored flags are set. The helpers find the module by
 * reflection and turn its promise callbacks into return values.
 */
package nl.fenrirel.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.*;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;
import nl.fenrirel.player.app.settings.RNSettingsModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  /**
   * Mode 0 is private; the tests seed and read this file directly, expecting the settings code to
   * use it.
   */
  private final SharedPreferences store = app.getSharedPreferences("SecureStore", 0);
  private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

  // React Native's part: finds the module among the host's packages.
  private RNSettingsModule module() throws Exception {
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    for (ReactPackage p : (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost())) {
      // Turbo packages are skipped, so the search only asks classic packages for their modules.
      if (p instanceof TurboReactPackage) continue;
      for (NativeModule m : p.createNativeModules(new ReactApplicationContext(app))) {
        if (m.getName().equals("RNSettingsModule")) return (RNSettingsModule) m;
      }
    }
    throw new AssertionError("RNSettingsModule not found");
  }

  private static Object call(Consumer<Promise> method) {
    Object[] result = new Object[1];
    // A resolve stores its first argument; a reject stores the whole argument array, which fails
    // any equality check. The slot is read right after the call, so a promise settled later yields
    // null.
    method.accept(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args));
    return result[0];
  }

  @Test
  public void startsAndServesSettings() throws Exception {
    RNSettingsModule module = module();
    assertEquals(false, call(module::getLaunchOnBoot));
    call(promise -> module.setLaunchOnBoot(true, promise));
    assertEquals(true, call(module::getLaunchOnBoot));

    // Stored as a string; the later getBoolean assertion expects the getter to have replaced it
    // with a real boolean.
    store.edit().putString("KEEP_IN_FOREGROUND", "true").commit();
    assertEquals(true, call(module::getKeepInForeground));
    assertTrue(store.getBoolean("KEEP_IN_FOREGROUND", false));
  }

  @Test
  public void keepInForegroundSchedulesAndCancelsTheAutostart() throws Exception {
    RNSettingsModule module = module();
    call(promise -> module.setKeepInForeground(true, promise));
    // A second enable must still leave a single alarm, because the identical PendingIntent
    // replaces the first.
    call(promise -> module.setKeepInForeground(true, promise));
    assertEquals(1, alarms.getScheduledAlarms().size());
    Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

    call(promise -> module.setKeepInForeground(false, promise));
    assertNull(alarms.peekNextScheduledAlarm());
  }

  @Test
  public void bootStartsTheAppAndTheAutostartOnlyWhenSet() {
    Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
    app.sendBroadcast(boot);
    // The broadcast is delivered on the main looper, which must be drained before checking
    // activities and alarms.
    ShadowLooper.idleMainLooper();
    assertNull(shadowOf(app).getNextStartedActivity());
    assertNull(alarms.peekNextScheduledAlarm());

    store.edit().putBoolean("LAUNCH_ON_BOOT", true).putBoolean("KEEP_IN_FOREGROUND", true).commit();
    app.sendBroadcast(boot);
    ShadowLooper.idleMainLooper();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(1, alarms.getScheduledAlarms().size());
  }
}
