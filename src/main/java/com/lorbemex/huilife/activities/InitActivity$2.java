/*
 * Runnable holding one InitActivity, given at construction, whose native run() is registered by
 * the static block on class load.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;

class InitActivity$2 implements Runnable {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{15226, 15227});
    }

    
    InitActivity$2(InitActivity initActivity) {
    	activity = initActivity;
    }

    public native void run();
}
