/*
 * Holds app-wide state: a login flag, a mobile code string and a static cache map. getInstance
 * creates an instance through the private constructor on first call and keeps it in a static
 * field, and each construction replaces the static cache with a new empty map.
 */
package com.qf365.palmcity00086.global;

import android.app.Application;

import java.util.HashMap;

public class MyApplication extends Application {
	
	/**
	 * 记录应用程序的登录状态
	 */
	private boolean isLogged=false;
	public static MyApplication application;
	public static HashMap<String, Object> cache;
	private String mobilecode="";
	

	public static MyApplication getInstance() {
		if (application == null) {
			application = new MyApplication();
		}
		return application;
	}

	private MyApplication() {
		cache = new HashMap<String, Object>();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	public String getMobilecode() {
		return mobilecode;
	}

	public void setMobilecode(String mobilecode) {
		this.mobilecode = mobilecode;
	}
	
	public boolean isLogged() {
		return isLogged;
	}

	public void setLogged(boolean isLogged) {
		this.isLogged = isLogged;
	}
}
