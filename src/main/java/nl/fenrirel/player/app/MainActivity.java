package nl.fenrirel.player.app;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

  /**
   * The name under which the JavaScript side registers the app.
   */
  @Override
  protected String getMainComponentName() {
    // Must equal the JavaScript registration name exactly, or there is no component to load.
    return "player";
  }
}
