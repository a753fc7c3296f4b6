/*
 * Supplies a device key that is derived once from the application's device code, plus a helper
 * that draws distinct random integers from a half-open range.
 */
package com.valvalio.ech.woxin.utils;

import com.valvalio.ech.woxin.MainApplication;

import java.util.Random;

public class ValidateUtil {

    private static String DEVICEKEY;

    public static String getDeviceKey() {
        // Computed on the first call and cached in the static field, so a later change to the
        // device code does not change the returned key.
        if (DEVICEKEY == null) {
                DEVICEKEY = MD5Util.toMD5("YOUR_DEVICE_KEY_SALT"
                        + getDeviceCode());
        }
        return DEVICEKEY;
    }

    public static String getDeviceCode() {
        return MainApplication.getIns().getDeviceCode();
    }

    /**
     * 生成一个指定范围内的随机数组。
     *
     * @param begin 范围的开始。
     * @param end 范围的结束。
     * @param count 返回随机数的个数。
     * @return 返回一个范围内(包括begin，不包括end)的随机数组。
     */
    public static int[] getRandomArray(int begin, int end, int count) {
        int rawLength = end - begin;
        if(count > rawLength)
            throw new RuntimeException("IllegalArgumentsException: \"count\" shoud NOT greater than (end - benin)");

        int[] rawArray = new int[rawLength];
        for(int i = 0; i < rawArray.length; i++)
            rawArray[i] = begin + i;

        int[] retArray = new int[count];
        Random random = new Random();
        int cursor = 0;
        // A partial shuffle: each pick is swapped to the end of the live region and the region
        // shrinks by one, so no value repeats. For example, with begin 3, end 7 and count 2, the
        // pool is [3,4,5,6]. Picking index 1 yields 4 and leaves [3,6,5,4], with three live slots
        // for the next pick.
        while(count > 0) {
            int next = random.nextInt(rawLength);
            retArray[cursor++] = rawArray[next];
            // swap
            int tmp = rawArray[next];
            rawArray[next] = rawArray[rawLength -1];
            rawArray[rawLength-1] = tmp;
            rawLength--;
            count--;
        }

        return retArray;
    }

}
