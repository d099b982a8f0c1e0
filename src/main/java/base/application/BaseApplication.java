package base.application;

import android.app.Application;

/**
 * Superclass of the app's Application (AppController).
 */
public class BaseApplication extends Application {
}
