// Stand-in for SpUtils of the geetolsdk SDK, which no registry here serves: only the members that the
// app calls, storing each value in the running app's SharedPreferences.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.ActivityThread;
import android.content.Context;

public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        ActivityThread.currentApplication().getSharedPreferences("SpUtils", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
