/*
 * Static helpers for package queries and for finding a local socket in the kernel's proc network
 * tables. isConnectionEstablished builds an address:port key through NetworkUtils, runs grep over
 * /proc/net/tcp or /proc/net/udp, and passes the output to extractFromNetStat, which picks a
 * column from the matching line. The package methods query PackageManager for all installed
 * packages, non-system ones, or those requesting the INTERNET permission. getVersionName reads
 * this app's own version name.
 */
package com.huawei.savip.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PackageUtils {
    private static final String TAG = "c";
    private static final String ENCODING = "UTF-8";

    /**
     * Looks up a local socket in /proc/net/tcp or /proc/net/udp.
     *
     * @param localAddress local address
     * @param localPort    local port as a hex string
     * @param tcpTable     true:tcp_table false:udp table
     * @return the ninth column of the matching line, or null
     */
    static public String isConnectionEstablished(String localAddress,
                                                 String localPort, boolean tcpTable) {
        // Stays null when the command or the read fails, or when no line matches.
        String foundResult = null;

        Runtime cmdRuntime = Runtime.getRuntime();
        BufferedInputStream bufferedInputStream = null;
        try {
            LogUtils.debug(TAG, "localAddress" + localAddress);
            LogUtils.debug(TAG, "HexString Port:"
                    + localPort.toUpperCase(Locale.getDefault()));
            // The port is upper-cased to match the upper-case hex that the proc tables print.
            String addressAndPort = NetworkUtils.toHexAddress(NetworkUtils
                    .parseAddress(localAddress))
                    + ":"
                    + localPort.toUpperCase(Locale.getDefault());
            LogUtils.debug(TAG, "addressAndPort: " + addressAndPort);

            // grep -w matches the key only as a whole word, so a key ending in port 0050 does not
            // match 00501. The array form passes each argument directly, without a shell.
            Process process = cmdRuntime
                    .exec(new String[]{
                            "grep",
                            "-w",
                            "-e",
                            addressAndPort,
                            tcpTable ? "/proc/net/tcp"
                                    : "/proc/net/udp"});
            bufferedInputStream = new BufferedInputStream(
                    process.getInputStream());
            // Try to read a read line from CMD's STD OUT.
            int i;
            // All of grep's output is collected in 8 KB reads before any parsing.
            byte[] bytesBuffer = new byte[8192];
            StringBuffer sb = new StringBuffer();
            while ((i = bufferedInputStream.read(bytesBuffer)) != -1) {
                sb.append(new String(bytesBuffer, 0, i, ENCODING));
            }
            foundResult = extractFromNetStat(addressAndPort, sb.toString());
            sb.setLength(0);
        } catch (IOException e) {
            LogUtils.debug(TAG, "read system file errror:" + e.getMessage());

        } finally {
            // The stream is closed after both success and failure; an error while closing is only
            // logged.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    LogUtils.debug(TAG, "read system file errror:" + e.getMessage());
                }
            }
        }
        return foundResult;
    }

    /**
     * Data lines in the proc tables start with spaces, so after the split element 0 is empty, 1 is
     * the slot number, 2 is the local address and 8 is the uid column. X works as a separator
     * because hex fields use only 0-9 and A-F. For example, "   0: 0100007F:1F90 ..." becomes ["",
     * "0:", "0100007F:1F90", ...]. The first line whose element 2 equals the key wins.
     */
    private static String extractFromNetStat(String addressAndPort, String line) {
        String[] rule = line.split("" + System.getProperty("line.separator"));
        if (rule.length > 0) {
            for (String subRule : rule) {
                String[] tt = subRule.replaceAll(" +", "X").split("X");
                LogUtils.debug(TAG, "each len" + tt.length + subRule);
                if (tt.length > 8 && tt[2].equals(addressAndPort)) {
                    return tt[8];
                }
            }
        }
        return null;
    }

    /**
     * 获取需要联网应用的包名集合
     *
     * @param context 上下文
     * @return ArrayList<String>
     */
    public static ArrayList<String> getPackagesWithInternet(Context context) {
        // A package that lists INTERNET more than once is added once per entry, since the list is
        // not deduplicated.
        ArrayList<String> packages = new ArrayList<String>(20);
        List<PackageInfo> packinfos = context.getPackageManager()
                .getInstalledPackages(
                        PackageManager.GET_PERMISSIONS
                                | PackageManager.GET_UNINSTALLED_PACKAGES);
        int count = 0;
        for (PackageInfo packinfo : packinfos) {
            // count is used only to log the total once, on the last package.
            count++;
            if (packinfos.size() == count) {
                LogUtils.debug(TAG, "packinfos.size()= " + count);

            }

            String[] permisstions = packinfo.requestedPermissions;
            if (null != permisstions && permisstions.length > 0) {
                for (String permission : permisstions) {
                    if ("android.permission.INTERNET".equals(permission)) {
                        final String packageName = packinfo.applicationInfo.packageName;
                        if (!TextUtils.isEmpty(packageName)) {

                            packages.add(packageName);
                        }
                    }
                }
            }
        }
        return packages;
    }

    /**
     * 获取所有应用的包名
     *
     * @param context 上下文
     */
    public static ArrayList<String> getAllPackageNames(Context context) {
        // Unlike getNonSystemPackageNames, this list includes system packages.
        List<PackageInfo> installedApplications = context.getPackageManager()
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        ArrayList<String> packageNameList = new ArrayList<String>(20);
        for (PackageInfo packageInfo : installedApplications) {
            String packageName = packageInfo.applicationInfo.packageName;
            packageNameList.add(packageName);
        }
        return packageNameList;
    }

    /**
     * 获取所有非系统应用
     *
     * @param context 上下文
     */
    public static ArrayList<String> getNonSystemPackageNames(Context context) {
        List<ApplicationInfo> installedApplications = context
                .getPackageManager().getInstalledApplications(
                        PackageManager.GET_UNINSTALLED_PACKAGES);
        ArrayList<String> packageNameList = new ArrayList<String>(20);
        for (ApplicationInfo applicationInfo : installedApplications) {
            // A clear FLAG_SYSTEM means the app is not part of the system image; updated system
            // apps keep the flag and are left out.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String packageName = applicationInfo.packageName;
                packageNameList.add(packageName);
            }
        }
        return packageNameList;
    }

    /**
     * 获取包的版本名称 versionName
     *
     * @param context 上下文
     */
    public static String getVersionName(Context context) {
        // Returns an empty string when the name is null or empty or the lookup throws; exceptions
        // are logged, not rethrown.
        String versionName = "";
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return versionName;
    }
}
