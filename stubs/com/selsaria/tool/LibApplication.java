// Stand-in for the maker's library application base: sets up Hawk, then runs the app's init hooks.
package com.selsaria.tool;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public abstract class LibApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        init();
        AppPose();
    }

    /**
     * App set-up; expected to call {@link LibHelper#perInit}.
     */
    public abstract void init();

    /**
     * Second hook, run right after {@link #init()}.
     */
    public abstract void AppPose();
}
