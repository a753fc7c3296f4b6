/*
 * Checks MathUtil.distPointToLine with the arguments 0, 1, 0, 0, 2, 0, expecting exactly 1 with
 * zero tolerance.
 */
package com.draletor.DraleTor.map.sdk.test;

import android.test.AndroidTestCase;

import com.draletor.DraleTor.map.sdk.utils.MathUtil;

public class MathUtilTest extends AndroidTestCase {


    public void testDist() {
        float line = MathUtil.distPointToLine(0, 1, 0, 0, 2, 0);
        assertEquals(1f, line, 0f);
        System.out.println(line);
    }

}
