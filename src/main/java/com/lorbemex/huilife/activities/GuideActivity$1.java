/*
 * Runnable tied to one GuideActivity; its run() is native and is registered by the static block
 * when the class loads.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;

class GuideActivity$1 implements Runnable {
    GuideActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{4912, 4913});
    }

    
    GuideActivity$1(GuideActivity guideActivity){ 
    	activity = guideActivity;
    }

	@Override
	public native void run();
}
