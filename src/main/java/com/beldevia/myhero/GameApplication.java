/*
 * Application class whose MultiDexApplication base loads code split across dex files.
 */
package com.beldevia.myhero;

import android.support.multidex.MultiDexApplication;

public class GameApplication extends MultiDexApplication {
}
