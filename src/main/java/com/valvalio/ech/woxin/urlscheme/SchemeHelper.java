/*
 * Turns an incoming custom-scheme Intent into in-app navigation carried out through a
 * SchemeListener. invokeSchemeToIntent copies the uri parts of a welcome-scheme Intent into extras
 * on a new Intent. analyze and analyzeByWebView read either those extras or the raw data uri, then
 * route by path to one of four handlers: bottom-bar navigation, a native page, the web view page,
 * or a path looked up in string resources. The native, web and custom routes build a SchemeBean
 * from the json query parameter through adapter. dealUrlScheme then either calls a
 * @JavascriptInterface method on the current context or turns the bean into an Intent with
 * makeIntent for the listener to start. currentContext is fetched from the listener in analyze or
 * analyzeByWebView, and every deal* method that reads it depends on that step having run first.
 */
package com.valvalio.ech.woxin.urlscheme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SchemeHelper.java
 * URLScheme的解析类
 */
public class SchemeHelper {

	/** URLScheme的开头，对应工程的AndroidManifest.xml */
	public static final String URL_SCHEME_WELCOME_DEFINE = "yncmccyysh";
	public static final String URL_SCHEME_HOME_DEFINE = "ynapp";
	/** URLScheme的Uri里的json参数的key定义 */
	public static final String JSON = "json";
	/** URLScheme的json参数里的是否需要登录的key定义 */
	public static final String JSON_IS_NEED_LOGIN = "isNeedLogin";
	/** URLScheme的json参数里的跳转界面的key定义 */
	public static final String JSON_JUMP_CLASS = "jumpClass";
	/** URLScheme的json参数里的跳转界面的参数的key定义 */
	public static final String JSON_PARAMS = "params";
	/**
	 * 放入Intent的URLScheme的scheme的字段名
	 * @see Intent#getScheme()
	 */
	public static final String INTENT_SCHEME_KEY = "scheme";
	/** 放入Intent的URLScheme完整uri的字段名 */
	public static final String INTENT_URI_DATASTRING_KEY = "uri_dataString";
	/**
	 * 放入Intent的URLScheme的uri的path的字段名
	 * @see Uri#getPath()
	 */
	public static final String INTENT_URI_PATH_KEY = "uri_path";
	/**
	 * 放入Intent的URLScheme的uri的queryString的字段名
	 * @see Uri#getQuery()
	 */
	public static final String INTENT_URI_QUERYSTRING_KEY = "uri_queryString";
	/**
	 * 放入Intent的URLScheme的uri的json的字段名
	 * @see Uri#getQueryParameter(String)
	 */
	public static final String INTENT_URI_JSON_KEY = "uri_json";

	/** URLScheme解析监听器 */
	private SchemeListener schemeListener;
	/**
	 * 上下文的引用对象，可用于取得必要的参数，比如Resources对象
	 * @see SchemeListener#getCurrentContext()
	 */
	private Context currentContext;

	/**
	 * The listener may be null: each callback site checks it, and with no listener currentContext
	 * is never fetched, so routing stops before any path other than the main-tab case.
	 */
	public SchemeHelper(SchemeListener schemeListener) {
		this.schemeListener = schemeListener;
	}

	/**
	 * 判断字符串是否是URLScheme
	 * 方法目前的判断实现方法为：如果字符串有值且以“工程定义的Scheme”开头，就认定为是URLScheme，
	 * 否则就不是
	 * @param urlScheme 需要判断的字符串
	 * @return 是URLScheme就返回true，否则返回false
	 * @see #URL_SCHEME_WELCOME_DEFINE
	 * @see #URL_SCHEME_HOME_DEFINE
	 */
	public static boolean isUrlScheme(String urlScheme) {
		// This is a case-sensitive prefix test, so any string that merely starts with either
		// scheme text passes. analyze instead compares the whole scheme, ignoring case.
		return urlScheme != null && (urlScheme.startsWith(URL_SCHEME_WELCOME_DEFINE) || urlScheme.startsWith(URL_SCHEME_HOME_DEFINE));
	}

	public static Intent invokeSchemeToIntent(Intent intent) {
		if(intent == null) return null;
		Intent rs = null;
		String scheme = intent.getScheme();
		Uri uri = intent.getData();
		if(URL_SCHEME_WELCOME_DEFINE.equalsIgnoreCase(scheme)) {
			rs = new Intent();
			rs.putExtra(INTENT_SCHEME_KEY, scheme);
			rs.putExtra(INTENT_URI_DATASTRING_KEY, intent.getDataString());
			// With no data uri only the scheme and a null data string are stored, so analyze later
			// sees a null path and switches to the main tab.
			if(uri != null) {
				rs.putExtra(INTENT_URI_PATH_KEY, uri.getPath());
				rs.putExtra(INTENT_URI_QUERYSTRING_KEY, uri.getQuery());
				rs.putExtra(INTENT_URI_JSON_KEY, uri.getQueryParameter(JSON));
			}
		}
		return rs;
	}

	/**
	 * 解析intent中携带的URLScheme，格式为：{scheme}://{path}?json={json}
	 * json中可包含jumpClass（跳转的全类名）、isNeedLogin（是否需要登录）和params（跳转时传递的参数）
	 * 没有path时切换到主界面
	 * @param intent URLScheme的Intent对象
	 */
	public void analyze(Intent intent) {
		if(intent == null)
			return;
		String scheme = null;
		String uri_path = null;
		String uri_queryString_json = null;
		// 取得URLScheme的uri的scheme字段名的字符串值
		scheme = intent.getStringExtra(INTENT_SCHEME_KEY);
		// A welcome scheme in the extras marks an Intent built by invokeSchemeToIntent; any other
		// Intent is read as the raw scheme Intent through its data uri.
		if(URL_SCHEME_WELCOME_DEFINE.equalsIgnoreCase(scheme)) {
			uri_path = intent.getStringExtra(INTENT_URI_PATH_KEY);
			uri_queryString_json = intent.getStringExtra(INTENT_URI_JSON_KEY);
		} else {
			scheme = intent.getScheme();
			Uri uri = intent.getData();
			uri_path = uri == null ? null : uri.getPath();
			uri_queryString_json = uri == null ? null : uri.getQueryParameter(JSON);
		}
		if(scheme == null)
			return;
		// Both comparisons match the whole scheme ignoring case, so only the two defined schemes
		// get past this point.
		if(!URL_SCHEME_WELCOME_DEFINE.equalsIgnoreCase(scheme)
				&& !URL_SCHEME_HOME_DEFINE.equalsIgnoreCase(scheme))
			return;
		MyLog.i("==============URLScheme", "scheme:" + scheme + "-path:" + uri_path + "-json:" + uri_queryString_json);
		// A missing path or a bare "/" selects the main tab before any context is fetched, so this
		// case works even when getCurrentContext would return null.
		if(uri_path == null || "/".equals(uri_path)) {
			if(schemeListener != null) {
				schemeListener.toFragment("TAB_MAIN");
			}
			return;
		}
		// Only one leading slash is removed, so the path can be compared with the path strings
		// from resources and used as a resource name by the custom route.
		if(uri_path.startsWith("/")) {
			uri_path = uri_path.substring(1);
		}
		if(schemeListener != null) {
			// The field is overwritten on every call that reaches here. With no listener it keeps
			// any value from an earlier call.
			currentContext = schemeListener.getCurrentContext();
		}
		if(currentContext == null)
			return;
		// 特殊的path定义
		String NAV_PATH = currentContext.getString(R.string.NAV_PATH);
		String NATIVE_PATH = currentContext.getString(R.string.NATIVE_PATH);
		String WEBVIEW_PATH = currentContext.getString(R.string.WEBVIEW_PATH);
		// URLScheme的Uri里的需要登录的字段的字符串值
		boolean isNeedLogin = intent.getBooleanExtra(JSON_IS_NEED_LOGIN, false);
		// Order matters: the navigation test is a prefix match and runs first, so a path starting
		// with it never reaches the exact, case-insensitive native and webview tests. Anything
		// left over is handled as a custom path.
		if(uri_path != null && uri_path.startsWith(NAV_PATH)) {
			dealNavigationScheme(uri_path);
		} else if(NATIVE_PATH.equalsIgnoreCase(uri_path)) {
			dealNativeScheme(isNeedLogin, uri_queryString_json);
		} else if(WEBVIEW_PATH.equalsIgnoreCase(uri_path)) {
			dealWebviewScheme(isNeedLogin, uri_queryString_json);
		} else { // 如果自定义path则在此方法中定制实现
			dealCustomScheme(isNeedLogin, uri_path, uri_queryString_json);
		}
	}

	/**
	 * 实际处理跳转的方法
	 * @param schemeBean 解析后的URLScheme的实体类
	 */
	private void dealUrlScheme(SchemeBean schemeBean) {
		// 跳转前一律先将主界面设置为默认的Fragment
		if(this.schemeListener != null) {
			// The main tab is selected before the null checks, so a null bean (for example from
			// failed json) still ends on the main tab.
			this.schemeListener.toFragment("TAB_MAIN");
		}
		if(schemeBean == null || schemeListener == null || currentContext == null)
			return;
		String className = schemeBean.getJumpClass();
		HashMap<String, Object> params = schemeBean.getParams();
		// 如果是调用本页面的方法（只调用本页面给网页用的方法，即标了@JavascriptInterface的）
		if(currentContext.getClass().getName().equals(className) && (params != null && !params.isEmpty())) {
			String method = (String) params.get("method");
			if(method != null) {
				Method m;
				try {
					// getDeclaredMethod with no parameter types finds only a no-argument method
					// declared on this exact class, not an inherited one. Methods without
					// @JavascriptInterface are skipped without any message.
					m = currentContext.getClass().getDeclaredMethod(method);
					if(m != null && m.isAnnotationPresent(JavascriptInterface.class)) {
						m.invoke(currentContext);
					}
				} catch(NoSuchMethodException e) {
					e.printStackTrace();
				} catch(IllegalAccessException e) {
					e.printStackTrace();
				} catch(InvocationTargetException e) {
					e.printStackTrace();
				}
				// Once a method name is given, no Intent is made, even when the lookup or the call
				// failed. Without a "method" entry the code falls through to makeIntent.
				return;
			}
		}
		// 生成Intent对象，其中会有Intent中存放的参数值
		Intent intent = makeIntent(currentContext, schemeBean);
		schemeListener.jump(intent);
	}

	/**
	 * Resolves a custom path through a string resource named after it, whose value has the form
	 * path?json={...}. The path part may itself name another resource, so resolution recurses
	 * until a name has no resource (getIdentifier returns 0). Each outer level's json then
	 * overrides the inner result. Example: a = "b?json={"params":{"x":1}}" and b =
	 * "pkg.Page?json={"params":{"x":0,"y":2}}". Calling a with {"params":{"z":3}} gives jumpClass
	 * pkg.Page and params x=1, y=2, z=3.
	 */
	private SchemeBean getRealCustomSchemeBean(String customPath, String queryString_json) {
		// 以自定义路径名为key，取得字符串资源中定义的路径和json部分
		int id = currentContext.getResources().getIdentifier(customPath, "string", currentContext.getPackageName());
		if(id <= 0)
			return null;
		String v = currentContext.getString(id);
		if(v == null || "".equals(v))
			return null;
		String v_path = v;
		String v_json = null;
		int index = v.indexOf("?");
		if(index >= 0) {
			v_path = v.substring(0, index);
			v_json = v.substring(index + 1);
			// The "json" prefix and the one character after it are removed only when something
			// follows, so "json={...}" becomes "{...}". Text after '?' that does not start with
			// "json" is passed to adapter unchanged.
			if(v_json != null && v_json.startsWith(JSON) && v_json.length() > JSON.length() + 1) {
				v_json = v_json.substring(JSON.length() + 1);
			}
		}
		// 定义的路径本身也可能是另一个自定义路径名
		SchemeBean namedCustomSchemeBean = getRealCustomSchemeBean(v_path, v_json);
		// When the path names no further resource, the bean comes from this level's json. If that
		// json is empty or fails to parse, a bare bean with login false is used instead.
		if(namedCustomSchemeBean == null) {
			namedCustomSchemeBean = adapter(v_json);
		}
		if(namedCustomSchemeBean == null) {
			namedCustomSchemeBean = new SchemeBean();
			namedCustomSchemeBean.setIsNeedLogin(false);
		}
		// When neither a deeper level nor the json supplied a class, the path text itself is used
		// as the fully qualified class name.
		if(namedCustomSchemeBean.getJumpClass() == null) {
			namedCustomSchemeBean.setJumpClass(v_path);
		}
		// 扩展namedCustomSchemeBean的字段内容
		SchemeBean params_json = adapter(queryString_json);
		if(params_json != null) {
			if(params_json.isNeedLogin() != null) {
				namedCustomSchemeBean.setIsNeedLogin(params_json.isNeedLogin());
			}
			HashMap<String, Object> params = params_json.getParams();
			if(params != null && !params.isEmpty()) {
				HashMap<String, Object> namedParams = namedCustomSchemeBean.getParams();
				if(namedParams == null) {
					namedParams = new HashMap<String, Object>();
				}
				namedParams.putAll(params);
				namedCustomSchemeBean.setParams(namedParams);
			}
		}
		return namedCustomSchemeBean;
	}

	/**
	 * 根据json的字符串解析Uri生产SchemeBean实体类
	 * @param jsonStr 不含有json字段名的json的参照或者值
	 * @return 将json字符串的按照约定的规定的字段解析成功的实体类
	 */
	private SchemeBean adapter(String jsonStr) {
		// Returns null for null or empty text and for text that is not a JSON object. Otherwise it
		// returns a bean, even one whose fields are all null when none of the keys are present.
		MyLog.i("==============URLScheme", "adapter json:" + jsonStr);
		if(jsonStr != null && !"".equals(jsonStr)) {
			try {
				SchemeBean schemeBean = null;
				JSONObject jsonObj = new JSONObject(jsonStr);
				if(jsonObj != null) {
					String jumpClass = JsonUtils.getString(jsonObj, JSON_JUMP_CLASS);
					Object isNeedLoginObj = JsonUtils.getObject(jsonObj, JSON_IS_NEED_LOGIN);
					Boolean isNeedLogin = null;
					if(isNeedLoginObj != null) {
						// parseBoolean is true only for "true" in any case, so "yes" gives false.
						// Values of other types, such as the number 1, leave the flag null.
						if(isNeedLoginObj instanceof String) { // 兼容以字符串形式给出的布尔值
							isNeedLogin = Boolean.parseBoolean((String) isNeedLoginObj);
						} else if(isNeedLoginObj instanceof Boolean) {
							isNeedLogin = (Boolean) isNeedLoginObj;
						}
					}
					// params must be a nested JSON object, and only its top-level keys become map
					// entries.
					JSONObject paramsObj = JsonUtils.getJSONObject(jsonObj, JSON_PARAMS);
					HashMap<String, Object> params = parseJsonObjectToMap(paramsObj);
					schemeBean = new SchemeBean();
					schemeBean.setJumpClass(jumpClass);
					schemeBean.setIsNeedLogin(isNeedLogin);
					schemeBean.setParams(params);
				}

				return schemeBean;
			} catch(JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 根据URLScheme约定的json字符串，然后依次在各个Map集合中按照key:value放置
	 * @param jsonStr 承载json数据的json字符串
	 * @return 解析并Map集中了json的字符串Map
	 */
	@SuppressWarnings("unused")
	private HashMap<String, Object> parseJsonStringToMap(String jsonStr) {
		// Returns null both for empty input and when parsing fails, since params is still null at
		// that point.
		if(jsonStr == null || "".equals(jsonStr))
			return null;

		HashMap<String, Object> params = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			params = this.parseJsonObjectToMap(jsonObj);
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 将逐级取出的json对象，依次在各个Map集合中按照key:value放置
	 * @param jsonObj
	 * @return 解析并Map集中了json的字符串Map
	 */
	private HashMap<String, Object> parseJsonObjectToMap(JSONObject jsonObj) {
		// Returns null only for a null object; otherwise it returns a map, possibly empty. Empty
		// keys are dropped, and nested values are stored as JsonUtils returns them, one level
		// only.
		HashMap<String, Object> params = null;
		if(jsonObj != null) {
			params = new HashMap<String, Object>();
			Iterator<String> keys = jsonObj.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				if(key == null || "".equals(key)) {
					continue;
				}
				params.put(key, JsonUtils.getObject(jsonObj, key));
			}
		}
		MyLog.i("==============URLScheme", "json params:" + params);
		return params;
	}

	/**
	 * 根据组装后的SchemeBean生成用于跳转的Intent
	 * @param context 上下文对象
	 * @param schemeBean 供生成Intent的数据实体对象
	 * @return 生成的Intent对象
	 */
	private Intent makeIntent(Context context, SchemeBean schemeBean) {
		if(schemeBean == null)
			return null;
		Intent intent = null;
		// The bean's isNeedLogin is always put on the Intent, with null becoming false.
		if(schemeBean.getJumpClass() != null && !"".equals(schemeBean.getJumpClass())) {
			try {
				Class<?> cls = Class.forName(schemeBean.getJumpClass());
				intent = new Intent(context, cls);
				intent.putExtra(JSON_IS_NEED_LOGIN, schemeBean.isNeedLogin() == null ? false : schemeBean.isNeedLogin());
				if(schemeBean.getParams() != null && !schemeBean.getParams().isEmpty()) {
					HashMap<String, Object> params = schemeBean.getParams();
					// A key ending in "_class" is a type hint for the key without that suffix and
					// is not added on its own. For example,
					// {"count":"5","count_class":"java.lang.Integer"} adds count as the integer 5.
					// The hint is cast to String, so it must be a JSON string.
					for(String key : params.keySet()) {
						Object value = params.get(key);
						if(key == null || "".equals(key) || key.endsWith("_class"))
							continue;
						invokeIntentValue(intent, key, value, (String) params.get(key + "_class"));
					}
				}
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return intent;
	}

	/**
	 * 为Intent追加一个参数
	 * @param intent 需要追加参数的Intent对象
	 * @param key 参数key
	 * @param value 参数值
	 * @param valueClassType 参数值的Class类型的全类名
	 */
	private void invokeIntentValue(Intent intent, String key, Object value, String valueClassType) {
		// An empty hint stores the value's text. A hint that matches none of the listed class
		// names adds nothing. Numeric text that does not parse makes valueOf throw
		// NumberFormatException, which neither this method nor makeIntent catches. For Boolean,
		// any text other than "true" gives false.
		if(intent == null)
			return;
		if(value == null)
			return;
		if(valueClassType == null || "".equals(valueClassType)) {
			if(value instanceof String) {
				intent.putExtra(key, (String) value);
			} else {
				intent.putExtra(key, String.valueOf(value.toString()));
			}
		} else if("java.lang.Integer".equals(valueClassType)) {
			if(value instanceof Integer) {
				intent.putExtra(key, (Integer) value);
			} else {
				intent.putExtra(key, Integer.valueOf(value.toString()));
			}
		} else if("java.lang.Boolean".equals(valueClassType)) {
			if(value instanceof Boolean) {
				intent.putExtra(key, (Boolean) value);
			} else {
				intent.putExtra(key, Boolean.valueOf(value.toString()));
			}
		} else if("java.lang.String".equals(valueClassType)) {
			if(value instanceof String) {
				intent.putExtra(key, (String) value);
			} else {
				intent.putExtra(key, String.valueOf(value.toString()));
			}
		} else if("java.lang.Long".equals(valueClassType)) {
			if(value instanceof Long) {
				intent.putExtra(key, (Long) value);
			} else {
				intent.putExtra(key, Long.valueOf(value.toString()));
			}
		} else if("java.lang.Short".equals(valueClassType)) {
			if(value instanceof Short) {
				intent.putExtra(key, (Short) value);
			} else {
				intent.putExtra(key, Short.valueOf(value.toString()));
			}
		} else if("java.lang.Double".equals(valueClassType)) {
			if(value instanceof Double) {
				intent.putExtra(key, (Double) value);
			} else {
				intent.putExtra(key, Double.valueOf(value.toString()));
			}
		} else if("java.lang.Float".equals(valueClassType)) {
			if(value instanceof Float) {
				intent.putExtra(key, (Float) value);
			} else {
				intent.putExtra(key, Float.valueOf(value.toString()));
			}
		}
	}

	/**
	 * 处理原生的页面跳转
	 * @param isNeedLogin 是否需要验证登陆
	 * @param json Uri中json部分定义的Json格式字符串
	 * @see #dealUrlScheme(SchemeBean)
	 */
	private void dealNativeScheme(boolean isNeedLogin, String json) {
		// The jump class comes from the link's json. Unless it is the current context's own class,
		// it must name an exported activity in this app's package. Otherwise the bean is dropped
		// and only the main tab is shown.
		SchemeBean schemeBean = adapter(json);
		// jumpClass由链接任意给出，除本页面外只打开本应用对外公开(exported)的页面
		if(schemeBean != null && !currentContext.getClass().getName().equals(schemeBean.getJumpClass())) {
			try {
				if(!currentContext.getPackageManager().getActivityInfo(new ComponentName(currentContext, schemeBean.getJumpClass()), 0).exported)
					schemeBean = null;
			} catch(Exception e) { // 没有该类名的页面
				schemeBean = null;
			}
		}
		// The Intent extra can only raise the login flag: false keeps whatever the json set.
		if(isNeedLogin && schemeBean != null) {
			schemeBean.setIsNeedLogin(isNeedLogin);
		}
		this.dealUrlScheme(schemeBean);
	}

	/**
	 * 处理打开WebView的Activity
	 * @param isNeedLogin 是否需要验证登陆
	 * @param json Uri中json部分定义的Json格式字符串
	 * @see #dealUrlScheme(SchemeBean)
	 */
	private void dealWebviewScheme(boolean isNeedLogin, String json) {
		SchemeBean schemeBean = adapter(json);
		if(schemeBean != null && currentContext != null) {
			// The json's jumpClass is replaced by the class name in the WEBVIEW resource, so only
			// its params and login flag carry through.
			schemeBean.setJumpClass(currentContext.getString(R.string.WEBVIEW));
		}
		if(isNeedLogin && schemeBean != null) {
			schemeBean.setIsNeedLogin(isNeedLogin);
		}
		this.dealUrlScheme(schemeBean);
	}

	/**
	 * 需要在此方法中定制自定义的路径或路径定义的Key，根据此方法的功能，
	 * 可以让Native定制任何路径到任何页面的跳转需要
	 * @param isNeedLogin 是否需要验证登陆
	 * @param customPath 自定义的路径名或路径定义的key定义
	 * @param json Uri中json部分定义的Json格式字符串
	 * @see #dealUrlScheme(SchemeBean)
	 */
	private void dealCustomScheme(boolean isNeedLogin, String customPath, String json) {
		SchemeBean namedCustomSchemeBean = getRealCustomSchemeBean(customPath, json);
		if(namedCustomSchemeBean != null) {
			// Unlike the native and webview routes, the extra's value always replaces the flag,
			// even when it is false.
			namedCustomSchemeBean.setIsNeedLogin(isNeedLogin);
		}
		this.dealUrlScheme(namedCustomSchemeBean);
	}

	/**
	 * URLScheme中页面处理跳转的入口，没有path时不做处理
	 * @param intent URLScheme的Intent对象
	 */
	public void analyzeByWebView(Intent intent) {
		// Works like analyze, except that an empty path or "/" does nothing instead of selecting
		// the main tab.
		if(intent == null)
			return;
		String scheme = null;
		String uri_path = null;
		String uri_queryString_json = null;
		// 取得URLScheme的uri的scheme字段名的字符串值
		scheme = intent.getStringExtra(INTENT_SCHEME_KEY);
		if(URL_SCHEME_WELCOME_DEFINE.equalsIgnoreCase(scheme)) {
			uri_path = intent.getStringExtra(INTENT_URI_PATH_KEY);
			uri_queryString_json = intent.getStringExtra(INTENT_URI_JSON_KEY);
		} else {
			scheme = intent.getScheme();
			Uri uri = intent.getData();
			uri_path = uri == null ? null : uri.getPath();
			uri_queryString_json = uri == null ? null : uri.getQueryParameter(JSON);
		}
		if(scheme == null)
			return;
		if(!URL_SCHEME_WELCOME_DEFINE.equalsIgnoreCase(scheme)
				&& !URL_SCHEME_HOME_DEFINE.equalsIgnoreCase(scheme))
			return;
		MyLog.i("==============URLScheme", "scheme:" + scheme + "-path:" + uri_path + "-json:" + uri_queryString_json);
		if(uri_path == null || "/".equals(uri_path)) {
			return;
		}
		// 去掉开始的“/”,使用全类名启动的时候有用
		if(uri_path.startsWith("/")) {
			uri_path = uri_path.substring(1);
		}
		// 取得Context对象
		if(schemeListener != null) {
			currentContext = schemeListener.getCurrentContext();
		}
		if(currentContext == null)
			return;
		// 特殊的path定义
		String NAV_PATH = currentContext.getString(R.string.NAV_PATH);
		String NATIVE_PATH = currentContext.getString(R.string.NATIVE_PATH);
		String WEBVIEW_PATH = currentContext.getString(R.string.WEBVIEW_PATH);
		// URLScheme的Uri里的需要登录的字段名
		boolean isNeedLogin = intent.getBooleanExtra(JSON_IS_NEED_LOGIN, false);

		if(uri_path != null && uri_path.startsWith(NAV_PATH)) {
			dealNavigationScheme(uri_path);
		} else if(NATIVE_PATH.equalsIgnoreCase(uri_path)) {
			dealNativeScheme(isNeedLogin, uri_queryString_json);
		} else if(WEBVIEW_PATH.equalsIgnoreCase(uri_path)) {
			dealWebviewScheme(isNeedLogin, uri_queryString_json);
		} else { // 如果自定义path则在此方法中定制实现
			dealCustomScheme(isNeedLogin, uri_path, uri_queryString_json);
		}
	}

	/**
	 * URL中对底部按键的方式的切换处理
	 * @param uri_path URLScheme的path
	 */
	private void dealNavigationScheme(String uri_path) {
		// Exactly one character is dropped, whatever the length of the navigation path string, so
		// a path "x3" gives key "3". Text that is not an integer falls back to the main tab, and a
		// negative number is passed on as it stands.
		String key = uri_path.substring(1);// 去掉第一个字符，剩下的是底栏的位置
		if(key == null || "".equals(key)) { // 主页面
			if(schemeListener != null) {
				schemeListener.toFragment("TAB_MAIN");
			}
			return;
		}
		try {
			int position = 0;
			position = Integer.parseInt(key);
			if(this.schemeListener != null) {
				schemeListener.navigation(position);
			}
		} catch(Exception e) { // 容错，在路径出错的情况下默认为主页面
			if(schemeListener != null) {
				schemeListener.toFragment("TAB_MAIN");
			}
			return;
		}
	}
}
