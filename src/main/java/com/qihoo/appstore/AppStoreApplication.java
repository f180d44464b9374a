/*
 * Application subclass with an empty body, so it keeps Application's default behaviour unchanged.
 */
package com.qihoo.appstore;

import android.app.Application;

public class AppStoreApplication extends Application {

}
