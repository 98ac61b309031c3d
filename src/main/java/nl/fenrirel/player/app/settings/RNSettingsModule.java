/*
 * Exposes the launch-on-boot and keep-in-foreground flags to JavaScript as promise-returning
 * methods. Every call goes through one RNSettingsManager built on the React context, so the values
 * persist in its preferences file.
 */
package nl.fenrirel.player.app.settings;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import nl.fenrirel.player.app.BootManager;

public class RNSettingsModule extends ReactContextBaseJavaModule {

    Context mContext;

    RNSettingsManager mSettingsManager;

    public RNSettingsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;

        mSettingsManager = new RNSettingsManager(mContext);
    }

    @ReactMethod
    public void getLaunchOnBoot(Promise promise) {
        try {
            // Reading also rewrites the key as a boolean, and a key that was never set resolves
            // false.
            promise.resolve(mSettingsManager.getBoolean(RNSettingsManagerConstants.LAUNCH_ON_BOOT, false));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void setLaunchOnBoot(boolean value, Promise promise) {
        try {
            // Only stores the flag; unlike setKeepInForeground, no BootManager call follows.
            mSettingsManager.setBoolean(RNSettingsManagerConstants.LAUNCH_ON_BOOT, value);
            promise.resolve(value);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getKeepInForeground(Promise promise) {
        try {
            promise.resolve(mSettingsManager.getBoolean(RNSettingsManagerConstants.KEEP_IN_FOREGROUND, false));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void setKeepInForeground(boolean value, Promise promise) {
        try {
            mSettingsManager.setBoolean(RNSettingsManagerConstants.KEEP_IN_FOREGROUND, value);
            // The value is committed before the BootManager call, so if that call throws, the
            // promise is rejected although the new setting stays saved.
            if (value) {
                BootManager.scheduleAutostart(mContext);
            } else {
                BootManager.cancelAutostart(mContext);
            }
            promise.resolve(value);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this exact name.
        return "RNSettingsModule";
    }
}
