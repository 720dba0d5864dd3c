/*
 * Application subclass that holds process-wide state: static screen size, image quality and base
 * URL fields any class can read or set, a list of registered activities, and the current user.
 * exitApp finishes only the activities registered through addActivity and then ends the process.
 * The user is loaded lazily from UserManager unless setCurrentUser supplied one first.
 */
package com.melnoro.znjf.intelligentteaching;

import android.app.Activity;
import android.app.Application;

import com.melnoro.znjf.intelligentteaching.bean.User;
import com.melnoro.znjf.intelligentteaching.support.UserManager;

import java.util.LinkedList;
import java.util.List;

public class GloableParams extends Application {
    public static int   screenWidth  = 0;
    public static int   screenHeight = 0;
    public static int   imageQuality = 80;

    public static String baseUrl = "";
    public boolean forceRefresh = false;
    public boolean hasUpdate = false;
    private List<Activity> activityStack = new LinkedList<Activity>();
    private User           currentUser;

    public void addActivity(Activity act) {
        activityStack.add(act);
    }

    public void setCurrentUser(User user) {
        currentUser = user;
    }

    public User getCurrentUser() {
        if (currentUser == null) {
            // The null check runs on every call, so if loadUser returns null the next call tries
            // loading again.
            currentUser = UserManager.getInstance().loadUser(this);
        }
        return currentUser;
    }

    public List<Activity> getActivities() {
        // Returns the backing list itself, so changes callers make to it change what exitApp
        // finishes.
        return activityStack;
    }

    public void exitApp() {
        for (Activity act : activityStack) {
            act.finish();
        }
        System.exit(0);
    }
}
