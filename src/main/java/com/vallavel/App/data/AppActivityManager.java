/*
 * Process-wide registry of open screens. Screens add themselves, and the finish methods remove and
 * finish one screen, all of them, or all but Login screens when logging out. Each loop walks a
 * copy of the stack, so finishActivity can remove entries while the loop runs.
 */
package com.vallavel.App.data;

import android.app.Activity;

import com.alnoza.Activity.Login;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the screens that registered themselves, so that quitting, logging out or a login from
 * elsewhere can close them together.
 */
public class AppActivityManager {
	/**
	 * Created on the first getAppManager call and kept for the life of the process.
	 */
	private static AppActivityManager instance = null;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppActivityManager() {
	}

	public static synchronized AppActivityManager getAppManager() {
		if (instance == null) {
			instance = new AppActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// A screen added twice is kept once, so one finishActivity call removes it fully.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// A screen already finishing is only dropped from the stack, not asked to finish
			// again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		// A copy is walked, because a finishing screen may call back into this manager.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}

	/**
	 * Log out: finishes every tracked screen but the login screens. Returns true when a login
	 * screen is still open to show.
	 */
	public boolean finishNOTLOGINActivity() {
		boolean loginLeft = false;
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity instanceof Login) {
				// Login screens that are already closing are dropped without being counted, so
				// true means a live login screen remains.
				if (activity.isFinishing() || activity.isDestroyed()) {
					activityStack.remove(activity);
				} else {
					loginLeft = true;
				}
			} else {
				finishActivity(activity);
			}
		}
		return loginLeft;
	}
}
