/*
 * Runs the app as a React Native application. One host, built with the Application, supplies the
 * packages whose native modules JavaScript can call, including the settings package. When React
 * Native's new-architecture flags are on, the host also supplies a TurboModule delegate builder
 * and a JSI package that builds the Fabric UI manager. React Native reads the host through
 * getReactNativeHost, so every caller sees the same host and configuration.
 */
package nl.fenrirel.player.app;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManagerRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.fenrirel.player.app.newarchitecture.components.MainComponentsRegistry;
import nl.fenrirel.player.app.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;
import nl.fenrirel.player.app.settings.RNSettingsPackage;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Built once with the Application as its context; the anonymous subclass overrides only the
   * hooks below and keeps React Native's defaults for the rest.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // MainReactPackage supplies React Native's core modules; RNSettingsPackage adds the settings
      // module that the tests look up by name.
      return Arrays.asList(new MainReactPackage(), new RNSettingsPackage());
    }

    // React Native asks for the two below only when its new-architecture flags are on.
    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder
        getReactPackageTurboModuleManagerDelegateBuilder() {
      return new MainApplicationTurboModuleManagerDelegate.Builder();
    }

    @Override
    protected JSIModulePackage getJSIModulePackage() {
      return (context, jsContext) -> Collections.singletonList(new JSIModuleSpec<UIManager>() {
        @Override
        public JSIModuleType getJSIModuleType() {
          return JSIModuleType.UIManager;
        }

        @Override
        public JSIModuleProvider<UIManager> getJSIModuleProvider() {
          // Core components are registered before the app's own, and Fabric receives the host's
          // view managers so classic view managers still render.
          ComponentFactory componentFactory = new ComponentFactory();
          CoreComponentsRegistry.register(componentFactory);
          MainComponentsRegistry.register(componentFactory);
          return new FabricJSIModuleProvider(context, componentFactory,
              ReactNativeConfig.DEFAULT_CONFIG,
              new ViewManagerRegistry(getReactInstanceManager().getOrCreateViewManagers(context)));
        }
      });
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
