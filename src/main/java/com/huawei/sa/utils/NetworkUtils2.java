/*
 * Looks up installed packages through PackageManager, and finds the owning uid of a local socket
 * by searching the kernel's /proc/net tcp or udp table. getUidByAddress builds the address:port
 * key, runs cat and grep in a shell, and hands the output to findUidInTable to pick the uid
 * column. The package helpers each return a fresh list of package names, filtered by requested
 * permission or system flag.
 */
package com.huawei.sa.utils;

import android.Manifest;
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

public class NetworkUtils2
{
    private static final String CHARSET = "UTF-8";
    
    private static final String TAG = "c";
    
    /**
     * localPort must already be hex, since it is only uppercased. The address goes through
     * NetworkUtils3.ipToHex and reverseHexPairs, and the key must equal the table's local_address
     * column exactly. Returns null when nothing matches or reading fails.
     */
    public static String getUidByAddress(String localAddress, String localPort, boolean isTcp)
    {
        Runtime runtime = Runtime.getRuntime();
        BufferedInputStream iStream = null;
        String uid = null;
        
        try
        {
            LogUtils.d(TAG, "localAddress" + localAddress);
            LogUtils.d(TAG, "HexString Port:" + localPort.toUpperCase(Locale.getDefault()));
            String addressAndPort = NetworkUtils3.reverseHexPairs(NetworkUtils3.ipToHex(localAddress)) + ":"
                + localPort.toUpperCase(Locale.getDefault());
            LogUtils.d(TAG, "addressAndPort: " + addressAndPort);
            
            // only hex address:port values are passed to the shell; no other value can match a table entry
            if (!addressAndPort.matches("[0-9A-Fa-f]+:[0-9A-Fa-f]+"))
            {
                return null;
            }
            
            // The array form of exec passes the whole pipeline to sh as a single argument. grep -w
            // only prefilters on whole words; the exact column comparison happens in
            // findUidInTable.
            Process process = runtime.exec(new String[] { "sh", "-c", isTcp ? "cat /proc/net/tcp | grep -w "
                + addressAndPort : "cat /proc/net/udp | grep -w " + addressAndPort });
            
            iStream = new BufferedInputStream(process.getInputStream());
            
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            StringBuffer readBuffer = new StringBuffer();
            // Collects all of the shell's output until the process closes its stdout, before any
            // parsing.
            while ((bytesRead = iStream.read(buffer)) != -1)
            {
                readBuffer.append(new String(buffer, 0, bytesRead, CHARSET));
            }
            String resultStr = readBuffer.toString();
            
            uid = findUidInTable(addressAndPort, resultStr);
            
            readBuffer.setLength(0);
        }
        catch (IOException e)
        {
            LogUtils.d(TAG, "read system file errror:" + e.getMessage());
        }
        finally
        {
            if (iStream != null)
            {
                try
                {
                    iStream.close();
                }
                catch (IOException e)
                {
                    LogUtils.d(TAG, "read system file errror:" + e.getMessage());
                }
            }
        }
        return uid;
    }
    
    /**
     * Example: for the line "   0: 0100007F:1F90 00000000:0000 0A 00000000:00000000 00:00000000
     * 00000000 10057", each run of spaces becomes X. Splitting then gives "", "0:",
     * "0100007F:1F90", and so on. The leading empty element puts local_address at index 2 and the
     * uid, 10057, at index 8. Uppercase hex fields never contain X, so the replacement cannot
     * split a field.
     */
    private static String findUidInTable(String condition, String sourceData)
    {
        String[] eachLine = sourceData.split(System.getProperty("line.separator") + "");
        if (eachLine.length <= 0)
        {
            return null;
        }
        for (String line : eachLine)
        {
            String[] condLines = line.replaceAll(" +", "X").split("X");
            LogUtils.d(TAG, "each len" + condLines.length + line);
            // The length check skips short or blank lines before index 8 is read. The header line
            // never matches, because its index 2 holds a column title. The first matching line
            // wins.
            if (condLines.length > 8 && condLines[2].equals(condition))
            {
                return condLines[8];
            }
        }
        return null;
    }
    
    /**
     * Collects the name of every installed package that requests the INTERNET permission,
     * including uninstalled packages whose data is kept. The index counter only logs the total at
     * the last item.
     */
    public static ArrayList<String> getInternetPackages(Context context)
    {
        List<PackageInfo> packinfos = context.getPackageManager().getInstalledPackages(
            PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);
        ArrayList<String> result = new ArrayList<String>(20);
        int index = 0;
        for (PackageInfo info : packinfos)
        {
            index++;
            if (packinfos.size() == index)
            {
                LogUtils.d(TAG, "packinfos.size()= " + index);
            }
            String[] permissions = info.requestedPermissions;
            if (permissions != null && permissions.length > 0)
            {
                for (String permission : permissions)
                {
                    if (Manifest.permission.INTERNET.equals(permission))
                    {
                        String packageName = info.applicationInfo.packageName;
                        if (TextUtils.isEmpty(packageName) == false)
                        {
                            result.add(packageName);
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Returns every package from the query, including uninstalled ones whose data is retained, in
     * PackageManager's order, with no filtering or deduplication.
     */
    public static ArrayList<String> getAllPackageNames(Context context)
    {
        List<PackageInfo> allPackageNames = context.getPackageManager().getInstalledPackages(
            PackageManager.GET_UNINSTALLED_PACKAGES);
        ArrayList<String> result = new ArrayList<String>(20);
        for (PackageInfo info : allPackageNames)
        {
            String packageName = info.applicationInfo.packageName;
            
            result.add(packageName);
        }
        return result;
    }
    
    public static ArrayList<String> getNonSystemPackageNames(Context context)
    {
        List<ApplicationInfo> allPackages = context.getPackageManager().getInstalledApplications(
            PackageManager.GET_UNINSTALLED_PACKAGES);
        ArrayList<String> result = new ArrayList<String>(20);
        for (ApplicationInfo info : allPackages)
        {
            // Keeps only apps whose FLAG_SYSTEM bit is clear, so preinstalled system apps are left
            // out and user-installed ones stay.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                result.add(info.packageName);
            }
        }
        return result;
    }
    
    /**
     * Returns this app's own versionName, or "" when it is null or empty or when the lookup
     * throws.
     */
    public static String getVersionName(Context context)
    {
        String versionName = "";
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            
            if (TextUtils.isEmpty(versionName))
            {
                return "";
            }
        }
        catch (Exception e)
        {
            LogUtils.printException(e);
        }
        return versionName;
    }
}
