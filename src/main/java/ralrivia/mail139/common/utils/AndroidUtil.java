package ralrivia.mail139.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ralrivia.mail139.common.application.BaseApp;

/**
 * Device, network, keyboard, text and address helpers shared by the mail app.
 */
public class AndroidUtil {

    /** Highlight colour of matched text in search results. */
    private static final int MATCH_COLOR = Color.parseColor("#3e94e6");
    private static final String PREF_DEVICE = "pe_device_info";
    private static final String KEY_UUID = "device_uuid";
    private static final String KEY_LOGIN_IMSI = "login_imsi";
    private static final String KEY_SUCC_IMSI = "login_succ_imsi";
    private static final String LIST_SEPARATOR = "#";

    private static long lastClickTime;

    // ---------------------------------------------------------------- screen and keyboard

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Base text size, in pixels, of the texts drawn by hand (e.g. letter head icons). */
    public static int meansureTextSize() {
        return dp2px(BaseApp.app, 14);
    }

    public static void hideKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideKeyBoard(activity, focus);
    }

    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void showKeyBoard(View view, Context context) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** True when called again within 500 ms of the last call. */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    public static synchronized boolean isFastDoubleClick(int interval) {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        if (delta > 0 && delta < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void copyTextViewData(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    // ---------------------------------------------------------------- network

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetWork(Context context) {
        if (isWifiConnected(context)) {
            return "wifi";
        }
        if (isMobileConnected(context)) {
            return "mobile";
        }
        return "none";
    }

    // ---------------------------------------------------------------- device and app

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return context.getPackageName();
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The application meta-data value under key, or "" when there is none. */
    public static String getMetaData(String key) {
        try {
            ApplicationInfo ai = BaseApp.app.getPackageManager()
                    .getApplicationInfo(BaseApp.app.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (Exception e) {
            // no meta-data
        }
        return "";
    }

    /** Release channel, from the "channel" meta-data. */
    public static String getChannel() {
        return getMetaData("channel");
    }

    /** Client name sent to the servers: "android_" and the version name. */
    public static String getClientName() {
        return "android_" + getVerName(BaseApp.app);
    }

    /** Channel of the unified login (MIG): the version name and the release channel. */
    public static String getMIGChannel() {
        String channel = getChannel();
        return getVerName(BaseApp.app) + (TextUtils.isEmpty(channel) ? "" : "." + channel);
    }

    /** A public (store) build has no "dev" channel. */
    public static boolean isPublicVersion() {
        return !DevConfig.DEVELOP && !"dev".equalsIgnoreCase(getChannel());
    }

    public static boolean API_14() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean countryIsChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = telephony(context);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = getDeviceUuid(context);
        }
        return id;
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** A per-install id kept in the preferences. */
    public static String getDeviceUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_DEVICE, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** MD5 of the Android id and the install id: stable for this device and install. */
    public static String getUniqueID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5_32Bit(androidId + getDeviceUuid(context));
    }

    /** A random client guid: the current time in milliseconds and four random digits. */
    public static String getRandomCguid() {
        return System.currentTimeMillis() + String.format(Locale.US, "%04d", new Random().nextInt(10000));
    }

    /** Carrier of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none. */
    public static int getSIMCarrieroperatorMode(Context context) {
        return getProviders(context);
    }

    public static int getProviders(Context context) {
        String imsi = getIMSI(context);
        if (TextUtils.isEmpty(imsi)) {
            return 0;
        }
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004")
                || imsi.startsWith("46007") || imsi.startsWith("46008")) {
            return 1;
        }
        if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
            return 2;
        }
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return 3;
        }
        return 0;
    }

    /**
     * True when the SIM differs from the one of the last login. The current IMSI is stored under
     * "login_succ_imsi" each time.
     */
    public static boolean isSimchange() {
        String current = getIMSI(BaseApp.app);
        SharedPreferences sp = BaseApp.app.getSharedPreferences(PREF_DEVICE, Context.MODE_PRIVATE);
        String login = sp.getString(KEY_LOGIN_IMSI, "");
        sp.edit().putString(KEY_SUCC_IMSI, current).apply();
        return !TextUtils.isEmpty(current) && !TextUtils.isEmpty(login) && !current.equals(login);
    }

    /** Opens the app's page in a market. Returns 0 when a market was started, -1 when none. */
    public static int actionToMarketNew(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return -1;
        }
        context.startActivity(intent);
        return 0;
    }

    /** Removes the launcher shortcut that version 5.8.7 installed. */
    public static void del587VersionShortcut(Context context) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setPackage(context.getPackageName());
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        context.sendBroadcast(intent);
    }

    public static List<String> getLoginAccountList(String key, SharedPreferences sp) {
        List<String> list = new ArrayList<String>();
        String value = sp.getString(key, "");
        for (String item : value.split(LIST_SEPARATOR)) {
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }

    public static void setLoginAccountList(String key, List<String> list, SharedPreferences sp) {
        sp.edit().putString(key, TextUtils.join(LIST_SEPARATOR, list)).apply();
    }

    public static String getPerDayStr() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- digests

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String MD5_32Bit(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(String.valueOf(text).getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String MD5_32Bit_Upper(String text) {
        return MD5_32Bit(text).toUpperCase(Locale.US);
    }

    public static String MD5_file(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // ---------------------------------------------------------------- text

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9_.+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)+$");
    private static final Pattern ANGLE_EMAIL = Pattern.compile("<([^<>]+@[^<>]+)>");

    public static boolean checkEmailFormate(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && phone.trim().matches("^1\\d{10}$");
    }

    /** China Mobile number segments. */
    private static final String CMCC = "^(134[0-8]|13[5-9]\\d|147\\d|148\\d|15[012789]\\d|165\\d|17[28]\\d|18[23478]\\d|19[578]\\d)\\d{7}$";

    public static boolean checkPhoneCMCC(String phone) {
        String cleaned = checkPhoneForResult(phone);
        return !TextUtils.isEmpty(cleaned) && cleaned.matches(CMCC);
    }

    /** Service numbers of China Mobile (106..., 10086...) as well as its mobile numbers. */
    public static boolean checkServicePhoneCMCC(String phone) {
        if (phone == null) {
            return false;
        }
        String p = phone.trim();
        return p.startsWith("10086") || p.startsWith("106") || checkPhoneCMCC(p);
    }

    /**
     * The number without separators and country prefix when it is a mobile number (the last 11
     * digits), else "".
     */
    public static String checkPhoneForResult(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() > 11) {
            digits = digits.substring(digits.length() - 11);
        }
        return digits.matches("^1\\d{10}$") ? digits : "";
    }

    public static boolean isNumeric(String str) {
        return str != null && str.length() > 0 && str.matches("\\d+");
    }

    /** The address inside "Name <address>", or the text itself. */
    public static String getEmail(String address) {
        if (address == null) {
            return "";
        }
        Matcher m = ANGLE_EMAIL.matcher(address);
        if (m.find()) {
            return m.group(1).trim();
        }
        return address.trim();
    }

    /** The name of "Name <address>", or the local part of a bare address. */
    public static String getName(String address) {
        if (address == null) {
            return "";
        }
        int lt = address.indexOf('<');
        if (lt > 0) {
            String name = address.substring(0, lt).trim().replace("\"", "");
            if (name.length() > 0) {
                return name;
            }
        }
        return getEmailDefaultName(getEmail(address));
    }

    /** The part of an address before '@'. */
    public static String getEmailDefaultName(String address) {
        if (address == null) {
            return "";
        }
        int at = address.indexOf('@');
        return at > 0 ? address.substring(0, at) : address;
    }

    /** Counts the matches of regex in text. */
    public static int finder(String text, String regex) {
        if (text == null) {
            return 0;
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    /** Removes characters that a file name can't hold. */
    public static String StringFilter(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[\\\\:*?\"<>|]", "").trim();
    }

    public static String encodeString(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** Joins the lines of a text into one, with runs of white space as one blank. */
    public static String getFormatString(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[\\r\\n\\t]+", " ").replaceAll(" {2,}", " ").trim();
    }

    /** URL-encoded (UTF-8) text. */
    public static String getString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /** The text with each occurrence of key (ignoring case) coloured. */
    public static SpannableString getColorSpan(String text, String key) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return span;
        }
        String lower = text.toLowerCase(Locale.US);
        String k = key.toLowerCase(Locale.US);
        int from = 0;
        int index;
        while ((index = lower.indexOf(k, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(MATCH_COLOR), index, index + k.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + k.length();
        }
        return span;
    }

    /** The text with length characters from start coloured. */
    public static SpannableString getReadColorText(String text, int start, int length) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int end = Math.min(span.length(), start + length);
        if (start >= 0 && start < end) {
            span.setSpan(new ForegroundColorSpan(MATCH_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** True for calendar invitations (.ics). */
    public static boolean isIcsAttachment(String name) {
        return name != null && name.toLowerCase(Locale.US).endsWith(".ics");
    }

    private static final Pattern SIZE = Pattern.compile("^\\s*([0-9]+(?:\\.[0-9]+)?)\\s*([KMGT]?)B?\\s*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * A size as sent by the server (bytes, or a number with K, M or G) for display: a plain byte
     * count stays as it is (callers format it), a unit size gets "B" after its unit.
     */
    public static String transfer(String size) {
        if (size == null) {
            return "";
        }
        Matcher m = SIZE.matcher(size);
        if (!m.matches() || m.group(2).length() == 0) {
            return size.trim();
        }
        return m.group(1) + m.group(2).toUpperCase(Locale.US) + "B";
    }

    /** A size as sent by the server (bytes, or a number with K, M or G) in bytes; 0 if unreadable. */
    public static long formatsSize(String size) {
        if (size == null) {
            return 0;
        }
        Matcher m = SIZE.matcher(size);
        if (!m.matches()) {
            return 0;
        }
        double value = Double.parseDouble(m.group(1));
        String unit = m.group(2).toUpperCase(Locale.US);
        if ("K".equals(unit)) {
            value *= 1024;
        } else if ("M".equals(unit)) {
            value *= 1024 * 1024;
        } else if ("G".equals(unit)) {
            value *= 1024L * 1024 * 1024;
        } else if ("T".equals(unit)) {
            value *= 1024L * 1024 * 1024 * 1024;
        }
        return (long) value;
    }

    public static long formatsSize(long size) {
        return size;
    }
}
