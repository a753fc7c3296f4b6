/*
 * Static helpers around the Android PackageManager and app files: they find installed activities
 * or services by intent, read version codes and names, match signing certificates by MD5, and copy
 * asset files or installed APKs to disk. The version-name helpers chain: getCurrentShowVersion and
 * getCurrentSetPageShowVersion read the app's own version name through CommonResource's context
 * and pass it to the trimming methods. copyPackage relies on getPackageSourceDir for the APK path,
 * and getPackageNameByAction calls getPackageVersion to rank services. The remaining methods read
 * the kernel version from /proc/version and delete an APK whose path is read through
 * CommonResource.getSp().
 */
package com.evrerel.universalapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.resourcestore.CommonResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PackageUtil {

    private static final String TAG = "PackageUtil";


    /**
     * 通过ACTION 扫描所有已安装的plugins
     *
     * @param context
     * @param action
     * @return
     */
    public static List<ResolveInfo> scanInstalledPlugins(Context context, String action) {
        // The action argument is used as a category, not as the intent action, so matches are
        // ACTION_MAIN activities that declare that category.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(action);

        PackageManager pkgManager = context.getPackageManager();
        List<ResolveInfo> pkgAppsList = pkgManager.queryIntentActivities(intent, 0);
        return pkgAppsList == null ? null : pkgAppsList;
    }

    /**
     * 验证传入的签名与对应应用的签名是否一致
     *
     * @param context
     * @param packageName
     * @param sign
     * @return true 代表签名一致
     */
    public static boolean checkSignature(Context context, String packageName, String sign) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Only the signatures are used below; a missing package is swallowed, so pi stays null
            // and the method returns false.
            pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_GIDS
                    | PackageManager.GET_SIGNATURES);
        } catch (NameNotFoundException e) {
        }

        // An empty expected hash also gives false, so no package can match it.
        if (pi == null || pi.signatures == null || TextUtils.isEmpty(sign)) {
            return false;
        }

        String[] signatures = null;
        int size = pi.signatures.length;
        String[] hashes = new String[size];
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // MessageDigest.digest() resets the digest, so each hash covers only its own
            // certificate's bytes; the package matches when the hex MD5 of any of its certificates
            // equals sign ignoring case, so upper- or lower-case hex both work.
            for (int i = 0; i < size; i++) {
                md5.update(pi.signatures[i].toByteArray());
                hashes[i] = CommonUtil.toHexString(md5.digest());
            }
            signatures = hashes;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (signatures != null) {
            size = signatures.length;
            for (int i = 0; i < size; i++) {
                if (signatures[i].equalsIgnoreCase(sign))
                    return true;
            }
        }
        return false;

    }


    /**
     * 查看Action 和指定组件所指向的应用是否已经安装
     *
     * @param context
     * @param action
     * @param packageName
     * @param className
     * @return
     */
    public static boolean isComponentsInstalled(Context context, String action, String packageName, String className) {
        // With a null packageName, className is not used and the query matches any activity
        // handling the action; true means at least one activity resolved.
        Intent intent = new Intent(action);
        if (packageName != null) {
            intent.setClassName(packageName, className);
        }
        PackageManager pkgManager = context.getPackageManager();
        List<ResolveInfo> pkgAppsList = pkgManager.queryIntentActivities(intent, 0);

        if (pkgAppsList == null || pkgAppsList.isEmpty())
            return false;

        return true;
    }

    /**
     * 取得指定包的版本号
     *
     * @param context
     * @param packageName
     * @return -1 表示该应用不存在
     */
    public static int getPackageVersion(Context context, String packageName) {
        // Stays -1 when the package is not installed, so callers can treat -1 as absent.
        int ver = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi != null)
                ver = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }


    public static String getPackageVersionName(Context context, String packageName) {
        String ver = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            ver = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // Never returns null: a missing package or an empty version name both give an empty
        // string.
        if (TextUtils.isEmpty(ver)) {
            return "";
        }
        return ver;
    }


    public static String getSetPageShowVersionName(String ver) {
        if (!TextUtils.isEmpty(ver)) {
            MyLogger.getLogger("VersionName").i("VersionName=======" + ver);

            if (MyUtil.countStr(ver, "\\.") >= 3) {
                String[] vers = ver.split("\\.");
                if (vers.length >= 3) {
                    ver = vers[0] + "." + vers[1] + "." + vers[2];
                }
                MyLogger.getLogger("VersionName").i("getSetPageShowVersionName=======" + ver);
            }

        }
        if (TextUtils.isEmpty(ver)) {
            return "";
        }
        return ver;
    }


    public static String getShowVersionName(String ver) {
        if (!TextUtils.isEmpty(ver)) {
            MyLogger.getLogger("VersionName").i("VersionName=======" + ver);
            if (MyUtil.countStr(ver, "\\.") >= 3) {
                String[] vers = ver.split("\\.");
                if (vers.length >= 3) {
                    ver = vers[0] + "." + vers[1] + "." + vers[2];
                }
                MyLogger.getLogger("VersionName").i("getShowVersionName=======" + ver);
            }

            // A case-insensitive _beta marker cuts the name at its first underscore, e.g.
            // 2.5.1_beta becomes 2.5.1; the cut is made at the first underscore even when that one
            // comes before _beta.
            if (!TextUtils.isEmpty(ver) && ver.toLowerCase().contains("_beta")) {
                ver = ver.substring(0, ver.indexOf("_"));
            }
            MyLogger.getLogger("VersionName").i("getShowVersionName=======" + ver);
        }
        if (TextUtils.isEmpty(ver)) {
            return "";
        }
        return ver;
    }

    public static String getCurrentShowVersion() {
        // Passes this app's own package name, so the result is the app's own version in its
        // display form.
        return getShowVersionName(getPackageVersionName(CommonResource.getInstance().getAppContext(), CommonResource.getInstance().getAppContext().getPackageName()));
    }

    public static String getCurrentSetPageShowVersion() {
        return getSetPageShowVersionName(getPackageVersionName(CommonResource.getInstance().getAppContext(), CommonResource.getInstance().getAppContext().getPackageName()));
    }

    /**
     * Compares up to three dot-separated fields as integers and returns 1 when localVersion is
     * higher at the first field that differs, e.g. 1.3.0 against 1.2.9 gives 1 because 3 > 2 in
     * the second field. Each field it reaches must exist in both strings and parse as an int, or
     * ArrayIndexOutOfBoundsException or NumberFormatException propagates.
     */
    public static int compareVersion(String localVersion, String netVersion) {
        String[] l = localVersion.split("\\.");
        String[] n = netVersion.split("\\.");

        if (Integer.parseInt(l[0]) > Integer.parseInt(n[0])) {
            return 1;

        } else if (l[0].equals(n[0])) {

            if (Integer.parseInt(l[1]) > Integer.parseInt(n[1])) {
                return 1;

            } else if (l[0].equals(n[0]) && l[1].equals(n[1])) {

                if (Integer.parseInt(l[2]) > Integer.parseInt(n[2])) {
                    return 1;
                } else if (l[0].equals(n[0]) && l[1].equals(n[1]) && l[2].equals(n[2])) {
                    return 0;
                }

            }

        }

        return 0;

    }

    /***
     * 将asset的文件复制成file文件移动到指定目录下
     *
     * @param context      app context
     * @param assetsName   asset 名字
     * @param destFileName 目标地址
     * @return true 代表成功
     */
    public static boolean copyFileFromAssets(Context context, String assetsName, String destFileName) {
        // Returns false without opening anything when the context or either name is missing.
        if (context == null || TextUtils.isEmpty(assetsName) || TextUtils.isEmpty(destFileName))
            return false;

        InputStream is = null;
        boolean b = false;
        try {
            is = context.getAssets().open(assetsName);
            File destFile = new File(destFileName);
            b = is != null ? FileUtil.copyFile(is, destFile, null) : false;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed close marks the whole copy as failed even if FileUtil.copyFile reported
                // success.
                b = false;
            }
        }

        return b;
    }

    /**
     * pathName 是相对于应用安装目录的相对路径名；如果不存在则系统会自动创建文件路径
     *
     * @return 返回的是绝对路径
     */
    public static String getDirectoryPath(Context ctx, String pathName) {
        if (ctx == null || TextUtils.isEmpty(pathName))
            return "";

        // Context.getDir creates the directory when absent, inside the app's private data area
        // with an app_ prefix, and the returned path is absolute.
        File dir = ctx.getDir(pathName, Context.MODE_PRIVATE);

        return dir.toString();
    }

    /**
     * 获取已安装应用的apk路径名
     */
    public static String getPackageSourceDir(Context ctx, String pkgName) {
        if (ctx == null || TextUtils.isEmpty(pkgName))
            return "";

        // The app's own APK path comes straight from its ApplicationInfo, without a PackageManager
        // lookup.
        if (pkgName.equals(ctx.getPackageName()))
            return ctx.getApplicationInfo().sourceDir;

        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages uninstalled with their data kept; a
            // failed lookup or a null versionName gives an empty string.
            pi = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (NameNotFoundException e) {
        }

        if (pi == null || pi.versionName == null)
            return "";

        return pi.applicationInfo.sourceDir;
    }

    /**************************************************************
     * 将已安装应用的apk复制到指定目录下

     * @param context
     * @param pkgName     需要复制的应用包名
     * @param destDirName 目标目录
     * @return 复制后的apk路径名，失败返回 null
     */
    public static String copyPackage(Context context, String pkgName, String destDirName) {
        if (context == null || TextUtils.isEmpty(pkgName))
            return null;

        String path = getPackageSourceDir(context, pkgName);

        // APKs under /system/app/ are not copied and give null, as do unknown packages and paths
        // whose file does not exist.
        if (TextUtils.isEmpty(path) || path.startsWith("/system/app/"))
            return null;

        File srcFile = new File(path);
        if (!srcFile.exists())
            return null;

        // The copy is named pkgName.apk inside destDirName, and its path is returned only if
        // FileUtil.copyFile reports success.
        File dir = new File(destDirName + File.separator + pkgName + ".apk");

        return FileUtil.copyFile(srcFile,
                dir) ? dir.toString() : null;

    }

    public static String getPackageNameByAction(Context context, String action) {
        String pkgName = "unKnown";

        Intent intent = new Intent(action);
        PackageManager pm = context.getPackageManager();

        // Candidates are services resolving the action; a null list returns unKnown, and an empty
        // list leaves the unKnown default.
        List<ResolveInfo> ris = pm.queryIntentServices(intent, 0);
        if (ris == null) {
            return "unKnown";
        }

        // prior is shared by both rules: a service with nonzero priority competes on priority, one
        // with priority 0 competes on its package's versionCode, and a candidate wins only if its
        // value exceeds the best so far. Example: A with priority 0 and versionCode 5 sets prior
        // to 5, then B with priority 3 loses because 3 is not above 5, so A is returned.
        int prior = -1;

        for (int i = 0; i < ris.size(); i++) {
            ResolveInfo ri = ris.get(i);

            int ver = getPackageVersion(context, ri.serviceInfo.applicationInfo.packageName);

            if (ri.priority != 0) {
                if (prior < ri.priority) {
                    prior = ri.priority;
                    pkgName = ri.serviceInfo.applicationInfo.packageName;
                }

            } else {

                if (prior < ver) {
                    pkgName = ri.serviceInfo.applicationInfo.packageName;
                    prior = ver;
                }
            }

        }

        return pkgName;
    }

    public static String getlinuxcoreVer() {
        //获取内核版本
        String kernelVersion = "";
        Process process = null;
        try {
            // Runs cat /proc/version; every output line is concatenated into result before
            // parsing.
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
        }
        // get the output line
        InputStream outs = process.getInputStream();
        InputStreamReader isrout = new InputStreamReader(outs);
        BufferedReader brout = new BufferedReader(isrout, 8 * 1024);
        String result = "";
        String line;
        // get the whole standard output string
        try {
            while ((line = brout.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if ("".equals(result)) {
                kernelVersion = "";
            } else {
                // Takes the token after the first "version " up to the next space, e.g. "Linux
                // version 4.9.112 (x) #1" gives 4.9.112; if no space follows, substring throws and
                // the caught exception leaves the empty result.
                String Keyword = "version ";
                int index = result.indexOf(Keyword);
                line = result.substring(index + Keyword.length());
                index = line.indexOf(" ");
                kernelVersion = line.substring(0, index);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }


    public static void deleteLoaclApk() {
        // The stored path is only used to find the file to delete; the stored value itself is left
        // unchanged.
        String apkPath = CommonResource.getInstance().getSp().getString(AppConstant.SP_APK_LOCAL_PATH, "");
        if (!TextUtils.isEmpty(apkPath)) {
            File tempFile = new File(apkPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}
