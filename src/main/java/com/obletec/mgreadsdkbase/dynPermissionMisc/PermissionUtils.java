/*
 * Answers Android runtime-permission questions and runs permission requests, calling back through
 * PermissionCallback with onGranted, onDenied or onNeverAsk. askForPermission first checks the
 * permissions, asks the system only for those not yet granted, and records each pending request
 * with its callback in a shared static list. The host Activity must forward its permission result
 * to onRequestPermissionResult, which finds the recorded request by code, picks the callback and
 * drops the entry. The overlay and write-settings methods only check the current state and never
 * show a system prompt.
 */
package com.obletec.mgreadsdkbase.dynPermissionMisc;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The tackle of permissions. 
 *
 */
public class PermissionUtils {
	private static final String TAG = "PermissionUtils";
	
	/**
	 * Cached target SDK of the host app, where -1 means not yet read or the lookup failed;
	 * volatile so a value cached on one thread is seen on others.
	 */
	private static volatile int mTargetSdkVersion = -1;
    

    /**
     * Requests sent to the system that are waiting for their result; entries are added in
     * askForPermission and removed in onRequestPermissionResult, and both run under the class
     * lock.
     */
    private static ArrayList<PermissionRequest> mPermissionRequestList = new ArrayList<PermissionRequest>();
	
	private PermissionUtils() {
		
	}
	
	// Android 23 中 SYSTEM_ALERT_WINDOW permissions should be queried separately
	// Android 23 中  WRITE_SETTINGS  permissions should be queried separately
	private static final SimpleArrayMap<String, Integer> MIN_SDK_PERMISSIONS;
    static {
    	//  自 API level14 起才添加的
        MIN_SDK_PERMISSIONS = new SimpleArrayMap<String, Integer>(8);
        // Maps a permission name to an API level; permissionExists treats any permission not in
        // this map as present on every device.
        MIN_SDK_PERMISSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        //  自 API level20 起才添加的
        MIN_SDK_PERMISSIONS.put("android.permission.BODY_SENSORS", 20);
        //  自 API level16 起才添加的
        MIN_SDK_PERMISSIONS.put("android.permission.READ_CALL_LOG", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        //  自 API level9 起才添加的
        MIN_SDK_PERMISSIONS.put("android.permission.USE_SIP", 9);
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_CALL_LOG", 16);

        // 自 API level23 起才添加的，相当于浮窗权限
        MIN_SDK_PERMISSIONS.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
        
        // 自 API level23 起才添加的，相当于修改系统设置权限
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_SETTINGS", 23);
    }
	
    /**
	 * ask for float window permissions
     * 请求浮窗权限
	 */
    public static synchronized void askForFloatWindowPermission(Activity activity, PermissionCallback permissionCallback) {
        // On API 23 and above this only reports Settings.canDrawOverlays; if it is false the
        // caller gets onDenied and must send the user to the settings screen itself.
        NLog.i(TAG, "askForFloatWindowPermission");
    	if (null == permissionCallback || null == activity) {
    		return;
    	}
		
		// before API level23 default permission granted
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	    	permissionCallback.onGranted();
	        NLog.i(TAG, "FloatWindow permissions have been granted");
	    	return;
    	}
		
		// If the settings query throws, the stack trace is printed and no callback runs at all.
		try {
			if ( Settings.canDrawOverlays(activity) ) {
				permissionCallback.onGranted();
				NLog.i(TAG, "FloatWindow permissions have been granted");
			} else {
				permissionCallback.onDenied();
				NLog.i(TAG, "FloatWindow permissions have been denied!");
			}
			
			return;

		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}
    }

	/**
	 * ask for system modification permissions
     * 请求系统设置权限
	 */
    public static synchronized void askForSysSetWritePermission(Activity activity, PermissionCallback permissionCallback) {
        // Same flow as the overlay check, but based on Settings.System.canWrite.
        NLog.i(TAG, "askForSysSetWritePermission");
    	if (null == permissionCallback || null == activity) {
    		return;
    	}
    	
		// before API level23 default permission granted
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	    	permissionCallback.onGranted();
	        NLog.i(TAG, "SysSetWrite permissions have been granted");
	    	return;
    	}
		
		try {
			if ( Settings.System.canWrite(activity)) {
				permissionCallback.onGranted();
				NLog.i(TAG, "SysSetWrite permissions have been granted");
			} else {
		        permissionCallback.onDenied();
		        NLog.i(TAG, "SysSetWrite permissions have been denied!");
			}
			
			return;

		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}    	
    }    
	
    /**
     * ask for permissions
     *
     * @param activity
     * @param permissionCallback
     * @param permissions
     */
    public static synchronized void askForPermission(Activity activity, PermissionCallback permissionCallback, final String... permissions) {
        // Works in three steps: null arguments return with no callback, an all-granted set calls
        // onGranted at once, and otherwise only the missing permissions are requested.
        NLog.i(TAG, "askForPermission2");
        if (permissionCallback == null || permissions == null || activity == null) {
            return;
        }

        if (checkSelfPermissions(activity, permissions)) {
            permissionCallback.onGranted();
            NLog.i(TAG, "Permissions have been granted");
            return;
        }
        

        // Null here means no permission is missing, which leads to the onGranted branch below.
        String[] unGrantedPermissions = getUngrantedPermissions(activity, permissions);
        if (unGrantedPermissions != null) {
            PermissionRequest permissionRequest = new PermissionRequest(new ArrayList<String>(Arrays.asList(unGrantedPermissions)), permissionCallback);
            // The request is recorded before it is sent so that onRequestPermissionResult can find
            // its callback by request code.
            mPermissionRequestList.add(permissionRequest);
            try {
                // The system reports to the Activity's onRequestPermissionsResult, which has to
                // pass requestCode, permissions and grantResults on to onRequestPermissionResult.
                ActivityCompat.requestPermissions(activity, unGrantedPermissions, permissionRequest.getRequestCode());
                NLog.i(TAG, "AskForPermissions permissions=" + unGrantedPermissions.toString());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            permissionCallback.onGranted();
            NLog.i(TAG, "Permissions have been granted");
        }
    }

    /**
     * ask for permissions in fragment
     *
     * @param permissionCallback
     * @param permissions
     */
    public static synchronized void askForPermission(Fragment fragment, PermissionCallback permissionCallback, final String... permissions) {
        NLog.i(TAG, "askForPermission1");
        // A Fragment not attached to an Activity returns here without any callback.
        if (permissionCallback == null || permissions == null || fragment == null || fragment.getActivity() == null) {
            return;
        }

        if (checkSelfPermissions(fragment.getActivity(), permissions)) {
            permissionCallback.onGranted();
            NLog.i(TAG, "Permissions have been granted");
            return;
        }

        String[] unGrantedPermissions = getUngrantedPermissions(fragment.getActivity(), permissions);
        if (unGrantedPermissions != null) {
            PermissionRequest permissionRequest = new PermissionRequest(new ArrayList<String>(Arrays.asList(unGrantedPermissions)), permissionCallback);
            mPermissionRequestList.add(permissionRequest);
            try {
                // Requested through the Fragment, so the result arrives in the Fragment's
                // onRequestPermissionsResult and must be forwarded from there.
                fragment.requestPermissions(unGrantedPermissions, permissionRequest.getRequestCode());
                NLog.i(TAG, "AskForPermissions permissions=" + unGrantedPermissions.toString());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            permissionCallback.onGranted();
            NLog.i(TAG, "Permissions have been granted");
        }
    }

    /**
     * Returns the permissions that fail checkSelfPermissions, in input order, or null if there are
     * none. For example, with CAMERA granted, the input CAMERA, READ_PHONE_STATE gives an array
     * holding only READ_PHONE_STATE.
     */
    private static String[] getUngrantedPermissions(Context context, final String... permissions) {
        NLog.i(TAG, "getUngrantedPermissions");
        if (permissions == null) {
            return null;
        }
        ArrayList<String> permList = new ArrayList<String>(Arrays.asList(permissions));
        if (permList == null || permList.size() <= 0) {
            return null;
        }

        String[] unGrantedPermissions = null;
        ArrayList<String> unGrantedPermList = new ArrayList<String>();
        Iterator<String> iterator = permList.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            // Checking one permission at a time gives the exact subset to request; a permission
            // that permissionExists rejects counts as granted and is not requested.
            if (!checkSelfPermissions(context, permission)) {
                unGrantedPermList.add(permission);
            }
        }
        int unGrantedSize = unGrantedPermList.size();
        if (unGrantedSize > 0) {
            unGrantedPermissions = new String[unGrantedSize];
            for (int i = 0; i < unGrantedSize; i++) {
                unGrantedPermissions[i] = unGrantedPermList.get(i);
            }
        }
        NLog.i(TAG, "getUngrantedPermissions unGrantedPermissions=" + unGrantedPermissions.toString());
        return unGrantedPermissions;
    }
    
    /**
     * check self permissions
     *
     * @param context
     * @param perms
     * @return true if all are granted, otherwise false.
     */
    public static boolean checkSelfPermissions(Context context, final String... perms) {
        // True if no given permission fails, so an empty array gives true; null input gives false.
        NLog.i(TAG, "checkSelfPermissions");
		if (perms == null || context == null) {
			return false;
		}

		for (String permission : perms) {
			if (permissionExists(permission) && !hasSelfPermission(context, permission)) {
				return false;
			}
		}
		return true;
	}

    private static boolean permissionExists(String permission) {
    	// Check if the permission could potentially be missing on
		// this device
        NLog.i(TAG, "permissionExists");
		// With SDK_INT 16, READ_EXTERNAL_STORAGE, listed at 16, gives 16 > 16, which is false, so
		// it is treated as not present and skipped; with SDK_INT 17 it is checked.
		Integer minVersion = MIN_SDK_PERMISSIONS.get(permission);
		// If null was returned from the above call, there is
		// no need for a device API level check for the permission;
		// otherwise, we check if its minimum API level requirement is met
		return minVersion == null || Build.VERSION.SDK_INT > minVersion;
    }
    	
    /**
     * Starts from granted, so below API 23, or when the check throws, the result is true.
     */
    private static final boolean hasSelfPermission(Context context, String permission) {
        NLog.i(TAG, "hasSelfPermission");
		if (context == null || TextUtils.isEmpty(permission)) {
			return false;
		}

		boolean granted = true;
        try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Apps that target API 23 or above use the platform check directly; lower targets
				// use PermissionChecker, which also looks at app-ops state.
				if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
					granted = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
				} else {
					granted = (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED);
				}
			}
		} catch(Exception | Error ex) {
			ex.printStackTrace();
		}
        
        return granted;
	}

	/**
	 * callback for permission request
	 * 权限请求后的回调处理函数
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static synchronized void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        NLog.i(TAG, "onRequestPermissionResult");
        // Probe object holding only the code; contains, indexOf and remove find the recorded
        // request through the list's equality test.
        PermissionRequest permissionRequestTmp = new PermissionRequest(requestCode);
        if (mPermissionRequestList == null || mPermissionRequestList.size() <= 0 || !mPermissionRequestList.contains(permissionRequestTmp)) {
            return;
        }
        PermissionRequest permissionRequest = mPermissionRequestList.get(mPermissionRequestList.indexOf(permissionRequestTmp));
        // user action Allow
        if (verifyPermissions(grantResults) && checkSelfPermissions(activity, permissions)) {
            permissionRequest.getPermissionCallback().onGranted();
            NLog.i(TAG, "Request permissions success. permissions=" + permissions.toString());
        } else if (!shouldShowRequestPermissionRationale(activity, permissions)) {
            permissionRequest.getPermissionCallback().onNeverAsk();
            NLog.i(TAG, "Request permissions fail user click never ask. permissions=" + permissions.toString());
        } else {
            permissionRequest.getPermissionCallback().onDenied();
            NLog.i(TAG, "Request permissions denied. permissions=" + permissions.toString());
        }
        // Removing the entry means a repeated result with the same code is ignored.
        mPermissionRequestList.remove(permissionRequestTmp);
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the given array is of the value PERMISSION_GRANTED.
     *
     * @param grantResults
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    private static boolean verifyPermissions(int... grantResults) {
        NLog.i(TAG, "verifyPermissions");
        // An empty result array, which the system sends when the request is interrupted, counts as
        // not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether you should show UI with rationale before requesting a permission.
     *
     * @param activity
     * @param permissions
     * @return • true if you should show an explanation for the permission. • false if you shouldn't show an explanation or this is the first time you are requesting this permission
     */
    private static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        NLog.i(TAG, "shouldShowRequestPermissionRationale");
        // Null input returns true, which makes the caller report onDenied instead of onNeverAsk.
        if (activity == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reads targetSdkVersion from the app's own PackageInfo once and caches it; a null context
     * returns -1, and a failed lookup returns -1 and is tried again on the next call.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public static int getTargetSdkVersion(Context ctx) {
        if (ctx == null) {
			return -1;
		}
        
        try {
            if (mTargetSdkVersion != -1) {
				return mTargetSdkVersion;
			}
            PackageManager manager = ctx.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(ctx.getPackageName(), 0);
            mTargetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            mTargetSdkVersion = -1;
        }
        
        return mTargetSdkVersion;
    }

    /**
     * 检查存储权限
     * @param context
     *
     * @return
     */
    public static boolean checkStoragePermission(Context context) {
        // True when both external-storage permissions are granted, or when the device does not
        // have one of them.
        return checkSelfPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 检查 手机设备状态 和 存储权限
     * @param context
     *
     * @return
     */
    public static boolean checkPhoneStateAndStoragePermissionForAppStart(Context context) {
        // Adds READ_PHONE_STATE to the storage pair; all three must pass.
        return checkSelfPermissions(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    
}
