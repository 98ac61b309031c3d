/*
 * Supplies a package-based TurboModule manager delegate whose hybrid state and module check are
 * native methods. The nested Builder creates instances, passing the React context and package list
 * to the superclass. maybeLoadOtherSoLibraries loads an extra native library at most once per
 * process, guarded by a static flag.
 */
package nl.fenrirel.player.app.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Class responsible to load the TurboModules. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
public class MainApplicationTurboModuleManagerDelegate
    extends ReactPackageTurboModuleManagerDelegate {

  /**
   * Static so the flag is shared by every instance, and volatile so a load done on one thread is
   * seen by checks on other threads.
   */
  private static volatile boolean sIsSoLibraryLoaded;

  protected MainApplicationTurboModuleManagerDelegate(
      ReactApplicationContext reactContext, List<ReactPackage> packages) {
    super(reactContext, packages);
  }

  @Override
  protected native HybridData initHybrid();

  native boolean canCreateTurboModule(String moduleName);

  public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
    @Override
    protected MainApplicationTurboModuleManagerDelegate build(
        ReactApplicationContext context, List<ReactPackage> packages) {
      return new MainApplicationTurboModuleManagerDelegate(context, packages);
    }
  }

  @Override
  protected synchronized void maybeLoadOtherSoLibraries() {
    // The check stops SoLoader from being asked again for a library that is already loaded.
    if (!sIsSoLibraryLoaded) {
      SoLoader.loadLibrary("fenrirel_appmodules");
      sIsSoLibraryLoaded = true;
    }
  }
}
