/*
 * Summarises lists of delay samples in which 1000 marks a failed sample, and extracts one delay
 * from ping output, using the same 1000 for failure. averageValid, sumValid, maxValid and minValid
 * delete every 1000 from the caller's list through removeValue, while the counting and percent
 * helpers only read it. Failure counts must therefore be taken before any of those four runs on
 * the same list. Percentages come from integer division and are returned as strings.
 */
package com.huawei.sa.speedtest;

import android.content.Context;

import com.huawei.sa.utils.NetworkUtils3;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SpeedStats {
    public static int sampleCount(List<Integer> delays){
        int count = 0;
        if(delays==null){
            return count;
        }
        count = delays.size();
        return count;
    }
    /**
     * Example: [20, 1000, 35, 1000] gives [1, 3].
     */
    public static List<Integer>failedIndexes(List<Integer>delays){
        List<Integer>indexes = new ArrayList<>();
        if(delays==null){
            return indexes;
        }
        for (int i = 0; i < delays.size(); i++) {
            int delay = delays.get(i);
            if(delay==1000){
                indexes.add(i);
            }
        }
        return indexes;
    }
    public static int countFailed(List<Integer>delays){
        int failedCount = 0;
        if(delays==null){
            return failedCount;
        }
        for (int delay:delays) {
            if(delay==1000){
                failedCount++;
            }
        }
        return failedCount;
    }
    public static String failedPercent(List<Integer>delays){
        String percent = "0";
        if(delays==null){
            return percent;
        }
        int failedCount = countFailed(delays);
        int sampleCount = sampleCount(delays);
        if(failedCount==0){
            return percent;
        }else if(sampleCount!=0){
            // Integer division truncates: 1 failure in 3 samples gives 100/3 = 33.
            percent = (failedCount * 100 / sampleCount)+"";
        }
        return percent;
    }
    public static int countAtLeast(List<Integer>delays,int delay){
        int count = 0;
        if(delays==null){
            return count;
        }
        if(delays.isEmpty()){
            return count;
        }
        for (int valueDelay:delays) {
            // Failed samples, being 1000, count toward any threshold up to 1000.
            if(valueDelay>=delay){
                count++;
            }
        }
        return count;
    }
    public static String percentAtLeast(List<Integer>delays,int delay){
        String percent = "0";
        if(delays==null){
            return percent;
        }
        int countAtLeast = countAtLeast(delays, delay);
        int sampleCount = sampleCount(delays);
        if(countAtLeast==0){
            return percent;
        }else if(countAtLeast!=0){
            // Example: [5, 50, 100, 1000] with delay 50 counts 3, giving 300/4 = 75; a nonzero
            // count implies a non-empty list, so sampleCount is not 0 here.
            percent = (countAtLeast * 100 / sampleCount)+"";
        }
        return percent;
    }
    public static String describeNetwork(Context context,int max){
        String desc = "网络稳定";

        // Exactly 100 chooses between two messages by whether NetworkUtils3 reports a network;
        // otherwise bands above 50, 30, 10 and 3 give progressively milder messages, and 3 or
        // below keeps the stable default, e.g. 40 lands in the above-30 band.
        if(max==100){
            desc = "当前无网络";
            if(NetworkUtils3.isNetworkAvailable(context)){
                desc = "链路异常";
            }
        }else if(max>50){
            desc = "网络异常";
        }else if(max>30){
            desc = "网络很差";
        }else if(max>10){
            desc = "网络较差";
        }else if(max>3){
            desc = "网络较稳定";
        }
        return desc;
    }
    public static int countSucceeded(List<Integer>delays){
        int count = 0;
        count = sampleCount(delays)-countFailed(delays);
        return count;
    }
    public static int averageValid(List<Integer>delays){
        int average = 0;
        // null gives 1000 but an empty list gives 0, because this check runs before removal; a
        // list holding only failures empties after removal and gives 1000.
        if(delays==null){
            return 1000;
        }
        if(delays.isEmpty()){
            return average;
        }
        removeValue(delays,1000);
        if(delays.isEmpty()){
            return 1000;
        }
        if(delays.size()==1){
            return delays.get(0);
        }
        int sum = 0;
        int count = 0;
        for (int delay:delays) {
            sum += delay;
            count++;
        }
        // Example: [20, 1000, 31] becomes [20, 31], giving 51/2 = 25.
        average = sum/count;
        return average;
    }
    public static int sumValid(List<Integer>delays){
        int sum = 0;
        // null gives 0, yet a list holding only failures gives 1000 rather than an empty sum.
        if(delays==null){
            return sum;
        }
        removeValue(delays,1000);
        if(delays.isEmpty()){
            return 1000;
        }
        if(delays.size()==1){
            return delays.get(0);
        }
        for (int delay:delays) {
            sum+=delay;
        }
        return sum;
    }
    public static void removeValue(List<Integer> list, int value){
        // Deleting through the iterator avoids ConcurrentModificationException during the walk;
        // the list must support removal or UnsupportedOperationException is thrown.
        Iterator<Integer> iter = list.iterator();
        while (iter.hasNext()) {
            int target = iter.next();
            if(target == value){
                iter.remove();
            }
        }
    }
    public static int maxValid(List<Integer>delays){
        int max = 0;
        if(delays==null){
            return 1000;
        }
        removeValue(delays,1000);
        if(delays.isEmpty()){
            return 1000;
        }
        max = Collections.max(delays) ;
        return max;
    }
    public static int minValid(List<Integer>delays){
        int min = 1000;
        if(delays==null){
            return 1000;
        }
        removeValue(delays,1000);
        if(delays.isEmpty()){
            return 1000;
        }
        min = Collections.min(delays) ;
        return min;
    }
    public static String pingLatency(String cmd) {
        Process process = null;
        String content = "";
        InputStream in = null;
        BufferedReader reader = null;
        try {
            // exec splits cmd on whitespace without a shell, so pipes or quoting in cmd are not
            // interpreted; only standard output is read.
            process = Runtime.getRuntime().exec(cmd);
            in = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));

            int i = 0;
            String line = "";
            // Stops after two lines, keeping the last one read: the second line if present, else
            // the first.
            while ((line = reader.readLine()) != null) {
                if (i < 2) {
                    content = line;
                    i++;
                } else {
                    break;
                }
            }
            reader.close();
            in.close();
            if (content.indexOf("time=") != -1 && content.endsWith("ms")) {
                // Example: "time=23.6 ms" gives characters 5 up to "ms", that is "23.6 ", which
                // trims to 23.6 and rounds to "24".
                String findTime = content.substring(content.indexOf("time="));
                Float floatValue = Float.valueOf(findTime.substring(5,findTime.indexOf("ms")).trim());
                return "" + Math.round(floatValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(process!=null){
                // The process is destroyed on every path, including parse errors and output with
                // no time value.
                process.destroy();
            }
        }
        return "1000";
    }
}
