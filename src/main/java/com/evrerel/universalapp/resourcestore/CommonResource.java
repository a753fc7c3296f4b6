/*
 * Holds the process-wide application Context, the current session id and a list of IClear
 * callbacks in a lazily created singleton. Other modules register callbacks, and
 * clearOtherModuleResource runs them once and then forgets them. setContext must run before getSp
 * or getAppContext is used. Session ids are normalised so null becomes an empty string, and each
 * one set is also passed to SessionProvider.
 */
package com.evrerel.universalapp.resourcestore;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrerel.universalapp.base.http.SessionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存数据缓存管理
 */
public class CommonResource {

	private Context context;
	private static CommonResource resource;
    private String sessionId;
    private List<IClear> needClears = new ArrayList<>();
	private CommonResource() {
	}

    public void addClear(IClear clear) {
        needClears.add(clear);
    }

    public void removeClear(IClear clear) {
        needClears.remove(clear);
    }

    /**
     * Runs the callbacks in the order they were registered, then empties the list, so a module
     * must register again to be cleared next time.
     */
    public void clearOtherModuleResource() {
        for (IClear clear : needClears) {
            clear.clear();
        }
        needClears.clear();
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static CommonResource getInstance() {
		if (resource == null) {
			resource = new CommonResource();
		}
		return resource;
	}

    public interface SpTag {
        public static final String SP_APP_CONFIG_OBJECT_VALUE = "sp_app_config_value";
        public static final String SP_APP_CONFIG_UPDATE_TIME = "sp_app_config_update_time";
    }

	/**
	 * 设置Context
	 *
	 */
	public void setContext(Context _context) {
		this.context = _context;
	}

	public Context getAppContext() {
		return context;
	}

	/**
	 * Every caller shares the "UniAppSp" file. A NullPointerException follows if setContext has
	 * not stored a context yet.
	 */
	public SharedPreferences getSp() {
		return context.getSharedPreferences("UniAppSp",
				Context.MODE_PRIVATE);
	}



	public void setSessionId(String sessionId) {
        // A null id is stored as "" and given to SessionProvider as "".
        if(sessionId == null){
            sessionId = "";
        }
        this.sessionId = sessionId;
        SessionProvider.setSessionID(sessionId);
	}

	public String getSessionId() {
        if(sessionId == null){
            sessionId = "";
        }
		return sessionId;
	}
}
