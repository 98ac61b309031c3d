package nl.fenrirel.player.app.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

/**
 * Class responsible to load the custom Fabric Components. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
public class MainComponentsRegistry {
  static {
    // Loads the native library when the class is first used, so initHybrid has its C++ side bound
    // before any instance is built.
    SoLoader.loadLibrary("fabricjni");
  }

  private final HybridData mHybridData;

  private native HybridData initHybrid(ComponentFactory componentFactory);

  private MainComponentsRegistry(ComponentFactory componentFactory) {
    // The returned HybridData holds the native peer; the field keeps it reachable for as long as
    // this object lives.
    mHybridData = initHybrid(componentFactory);
  }

  public static MainComponentsRegistry register(ComponentFactory componentFactory) {
    return new MainComponentsRegistry(componentFactory);
  }
}
