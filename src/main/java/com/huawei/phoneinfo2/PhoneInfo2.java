/*
 * Samples CPU and memory usage for the current Android process and device. getCpuUsage reads total
 * CPU ticks from /proc/stat and this process's ticks from /proc/<pid>/stat twice, 100 ms apart,
 * and returns the process share as a percentage. When that rate comes out negative, it runs top
 * once and sums the numbers on the first non-empty output line. getMemoryUsageRate combines
 * MemTotal from /proc/meminfo with the available memory from ActivityManager. Those memory
 * readings depend on the context and activity manager stored by attach, and give "NULL" or 0.0
 * until attach has run.
 */
package com.huawei.phoneinfo2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.huawei.logging.Logger2;
import com.huawei.task.Lifecycle2;
import com.huawei.reflect.TextCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.NumberFormat;
import java.text.ParseException;

public class PhoneInfo2
implements Lifecycle2 {
    private static final String TAG = "phone-info";
    private static final int MAX_PERCENT = 100;
    private static final int BUFFER_SIZE = 4096;
    private static final int SPACE_COLLAPSE_PASSES = 10;
    private static final int KILOBYTE = 1024;
    /**
     * Both fields are null until attach sets them.
     */
    private ActivityManager activityManager;
    private Context context;

    /**
     * The default-locale NumberFormat parses a leading number and ignores trailing text, so
     * "12abc" gives 12. intValue truncates, so "12.7" gives 12 where the decimal separator is a
     * dot. An unparseable or empty string is logged and gives 0, which cannot be told apart from a
     * real zero.
     */
    public static int parseInt(String s) {
        Number n = null;
        try {
            n = NumberFormat.getInstance().parse(s);
        }
        catch (ParseException e) {
            Logger2.error("phone-info", "numberFormatInt " + s);
            Logger2.error("phone-info", e.toString());
        }
        return n != null ? n.intValue() : 0;
    }

    /**
     * Works like parseInt but keeps the fraction, and gives 0.0f when parsing fails.
     */
    public static float parseFloat(String s) {
        Number n = null;
        try {
            n = NumberFormat.getInstance().parse(s);
        }
        catch (ParseException e) {
            Logger2.error("phone-info", e.toString());
        }
        return n != null ? n.floatValue() : 0.0f;
    }

    public float getCpuUsage() {
        float rate;
        long cpuTime1 = this.readTotalCpuTime();
        long pCpuTime1 = this.readProcessCpuTime();
        // Blocks the calling thread for 100 ms so that both files advance between samples.
        SystemClock.sleep(100);
        long cpuTime2 = this.readTotalCpuTime();
        long pCpuTime2 = this.readProcessCpuTime();
        Logger2.debug("phone-info", "total cpu time2 " + cpuTime2);
        Logger2.debug("phone-info", "total cpu time1 " + cpuTime1);
        Logger2.debug("phone-info", "total process cpu time 2 " + pCpuTime2);
        Logger2.debug("phone-info", "total process cpu time 1 " + pCpuTime1);
        // Example: process ticks 5 then 7 and total ticks 1000 then 1040 give 100 * 2 / 40 = 5.0.
        // A zero or negative total delta, such as when both total reads return -1, gives -1 and
        // triggers the fallback.
        if (cpuTime2 - cpuTime1 > 0.0f) {
            rate = 100.0f * (pCpuTime2 - pCpuTime1) / (cpuTime2 - cpuTime1);
        } else {
            rate = -1.0f;
        }
        // fall back to the output of top when /proc gave no usable sample
        if (new Double(rate).compareTo(0.0) < 0) {
            String topUsage = this.getCpuUsageFromTop();
            if (topUsage != null && !topUsage.isEmpty()) {
                // If top printed nothing, getCpuUsageFromTop returns "0", so the fallback yields
                // 0.0 rather than leaving -1.
                rate = PhoneInfo2.parseFloat(topUsage);
            }
        }
        return rate;
    }

    /**
     * Returns the sum of the jiffy counters on the aggregate "cpu" line, or -1 when the file
     * cannot be read.
     */
    private long readTotalCpuTime() {
        BufferedReader reader = null;
        String[] stringTokens = null;
        try {
            String line;
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat"), TextCodec.utf8Charset()), 1000);
            String line2 = line = reader.readLine();
            reader.close();
            if (line2 != null) {
                stringTokens = line.split(" ");
            }
        }
        catch (FileNotFoundException e) {
            Logger2.debug("phone-info", e.toString());
        }
        catch (IOException e) {
            Logger2.debug("phone-info", e.toString());
        }
        // the "cpu" label is followed by two spaces, so the time fields start at index 2
        if (stringTokens != null && stringTokens.length > 0) {
            // Indices 2 to 8 are user, nice, system, idle, iowait, irq and softirq. Idle is
            // included so the sum covers all elapsed CPU time, which getCpuUsage uses as the
            // denominator.
            return Long.parseLong(stringTokens[2]) + Long.parseLong(stringTokens[3]) + Long.parseLong(stringTokens[4]) + Long.parseLong(stringTokens[6]) + Long.parseLong(stringTokens[5]) + Long.parseLong(stringTokens[7]) + Long.parseLong(stringTokens[8]);
        }
        return -1L;
    }

    /**
     * Returns this process's CPU ticks, or -1 when its stat file cannot be read.
     */
    private long readProcessCpuTime() {
        BufferedReader reader = null;
        String[] stringTokens = null;
        try {
            int pid = android.os.Process.myPid();
            String line = null;
            // myPid selects the stat file of the process running this code.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat"), TextCodec.utf8Charset()), 1000);
            String line2 = line = reader.readLine();
            reader.close();
            if (line2 != null) {
                stringTokens = line.split(" ");
            }
        }
        catch (IOException e) {
            Logger2.error("phone-info", e.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            }
            catch (IOException e2) {
                Logger2.debug("phone-info", "" + e2.toString());
            }
        }
        // user and system times of the process and of its waited-for children
        if (stringTokens != null && stringTokens.length > 0) {
            return Long.parseLong(stringTokens[13]) + Long.parseLong(stringTokens[14]) + Long.parseLong(stringTokens[15]) + Long.parseLong(stringTokens[16]);
        }
        return -1L;
    }

    /**
     * Sums every value that parseTopCpuValues found. total starts at 0, so a missing top line
     * gives "0".
     */
    private String getCpuUsageFromTop() {
        int[] parts = this.parseTopCpuValues();
        int total = 0;
        if (parts != null) {
            for (int i = 0; i < parts.length; ++i) {
                total += parts[i];
            }
        }
        return String.valueOf(total);
    }

    /**
     * Strips the labels and percent signs from top's first line and parses what remains. Example:
     * "User 5%, System 3%, IOW 0%, IRQ 0%" becomes "5 3 0 0", which gives [5, 3, 0, 0]. Any
     * leftover word becomes 0 through parseInt.
     */
    private int[] parseTopCpuValues() {
        String top = this.executeTop();
        String[] stringNumArray = null;
        int[] intArray = null;
        if (top == null || top.isEmpty()) {
            return null;
        }
        top = top.replaceAll(",", "");
        top = top.replaceAll("User", "");
        top = top.replaceAll("System", "");
        top = top.replaceAll("IOW", "");
        top = top.replaceAll("IRQ", "");
        top = top.replaceAll("%", "");
        // Each pass turns a run of n spaces into ceil(n/2) spaces, so ten passes reduce runs of up
        // to 1024 spaces to one before splitting.
        for (int count = 0; count < 10; ++count) {
            top = top.replaceAll("  ", " ");
        }
        top = top.trim();
        stringNumArray = top.split(" ");
        if (stringNumArray != null) {
            intArray = new int[stringNumArray.length];
            for (int count = 0; count < stringNumArray.length; ++count) {
                stringNumArray[count] = stringNumArray[count].trim();
                intArray[count] = PhoneInfo2.parseInt(stringNumArray[count]);
            }
        }
        return intArray;
    }

    /**
     * Runs top for a single iteration and returns its first non-empty line. It returns null when
     * the output ends first or an IOException occurs. The process is destroyed once that line is
     * read.
     */
    private String executeTop() {
        Process p = null;
        BufferedReader in = null;
        String value = null;
        try {
            p = Runtime.getRuntime().exec("top -n 1");
            in = new BufferedReader(new InputStreamReader(p.getInputStream(), TextCodec.utf8Charset()));
            // skip empty lines until the first line with content
            while ((value = in.readLine()) != null && value.contentEquals("")) {
            }
        }
        catch (IOException e) {
            Logger2.error("executeTop", "error in getting first line of top");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (IOException e2) {
                Logger2.error("phone-info", "error in closing and destroying top process");
            }
            try {
                if (p != null) {
                    p.destroy();
                }
            }
            catch (RuntimeException ex) {
                Logger2.error("phone-info", "RuntimeException");
            }
        }
        return value;
    }

    /**
     * Converts the total PSS reported in kilobytes to megabytes, so 51200 gives 50.0. A null
     * activityManager before attach is caught by the broad catch, and 0.0 is returned.
     */
    private double getProcessMemoryMb() {
        int pid = android.os.Process.myPid();
        double physicalMemory = 0.0;
        try {
            Debug.MemoryInfo[] memoryInfoArray = this.activityManager.getProcessMemoryInfo(new int[]{pid});
            if (memoryInfoArray.length > 0) {
                Debug.MemoryInfo memoryInfo = memoryInfoArray[0];
                int totalPss = -1;
                if ((totalPss = memoryInfo.getTotalPss()) >= 0) {
                    physicalMemory = (double)totalPss / 1024.0;
                }
            }
        }
        catch (Exception e) {
            Logger2.debug("phone-info", "" + e.toString());
        }
        return physicalMemory;
    }

    /**
     * Returns the used-memory percentage as text. MemTotal is in kB and getAvailableMemoryMb
     * divides bytes by 1024, so both operands are kilobytes. Example: total 4000000 and available
     * 1000000 give a free ratio of 25 and return "75".
     */
    public String getMemoryUsageRate() {
        int totalPhysicalMemoryMb = this.readMeminfoField("MemTotal");
        double availablePhysicalMemoryMb = this.getAvailableMemoryMb(this.context);
        if (totalPhysicalMemoryMb == 0 || availablePhysicalMemoryMb == 0.0) {
            return "NULL";
        }
        Logger2.error("getMemeoryRate", availablePhysicalMemoryMb + ":" + totalPhysicalMemoryMb);
        int freeRatio = (int)(availablePhysicalMemoryMb / (double)totalPhysicalMemoryMb * 100.0);
        // The clamp keeps the used percentage from going negative when available memory exceeds
        // MemTotal.
        if (freeRatio > 100) {
            freeRatio = 100;
        }
        // A used share of 0, including the clamped case, is reported as "NULL", just like a
        // missing reading.
        if ((freeRatio = 100 - freeRatio) == 0) {
            return "NULL";
        }
        return "" + freeRatio;
    }

    /**
     * Finds the first line containing fieldKey as a substring and takes its second
     * whitespace-separated token. For "MemTotal:    3891204 kB" that token is "3891204". A missing
     * file or key leaves value empty, which parseInt turns into 0.
     */
    private int readMeminfoField(String fieldKey) {
        String value = "";
        BufferedReader reader = null;
        InputStreamReader isr = null;
        File file = new File("/proc/meminfo");
        String line = null;
        try {
            if (file != null && file.exists() && fieldKey != null) {
                isr = new InputStreamReader(new FileInputStream(file), TextCodec.utf8Charset());
            }
            if (isr != null) {
                reader = new BufferedReader(isr, 4096);
            }
            if (reader != null) {
                do {
                    // Keeps reading until a line contains the key or the file ends, leaving line
                    // null at the end.
                    if ((line = reader.readLine()) != null && !line.contains(fieldKey)) continue;
                    break;
                } while (true);
                if (line != null) {
                    String[] lineStringArray = line.split("\\s+");
                    if (lineStringArray.length > 0) {
                        value = lineStringArray[1];
                    }
                }
            }
            Logger2.error("phone-info", value);
        }
        catch (IOException e) {
            Logger2.error("phone-info", "getMemInfo failed" + e.toString());
        }
        catch (RuntimeException e) {
            Logger2.debug("phone-info", "" + e.toString());
        } finally {
            this.closeQuietly(reader);
            this.closeQuietly(isr);
        }
        return PhoneInfo2.parseInt(value);
    }

    /**
     * Returns availMem in bytes divided by 1024, or 0.0 without a context, which makes
     * getMemoryUsageRate return "NULL".
     */
    private double getAvailableMemoryMb(Context context) {
        if (context != null) {
            ActivityManager.MemoryInfo outInfo = null;
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            outInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(outInfo);
            }
            if (outInfo != null) {
                long availableMemory = outInfo.availMem;
                String strAvailableSize = Formatter.formatFileSize(context, availableMemory);
                Logger2.error("phone-info", availableMemory + ":" + strAvailableSize + ":" + availableMemory / 1024L);
                return (double)availableMemory / 1024.0;
            }
        }
        return 0.0;
    }

    /**
     * Close failures are only logged, so the cleanup in finally blocks cannot throw.
     */
    private void closeQuietly(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            }
            catch (IOException e) {
                Logger2.debug("phone-info", e.toString());
            }
        }
    }

    @Override
    public void attach(Context hostSvc) {
        this.context = hostSvc;
        this.activityManager = (ActivityManager)hostSvc.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void start() {
        // context and activityManager stay as set by attach, so getMemoryUsageRate can read
        // available memory.
    }
}
