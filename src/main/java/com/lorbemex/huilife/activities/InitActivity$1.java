/*
 * Runnable tied to one InitActivity, set at construction; its run() is native and registered when
 * the class loads.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;

class InitActivity$1 implements Runnable {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{15338, 15339});
    }

    
    InitActivity$1(InitActivity initActivity){
    	activity = initActivity;
    }

    public native void run();
}
