/*
 * Callback interface with one method for each of three permission outcomes.
 */
package com.obletec.mgreadsdkbase.dynPermissionMisc;

public interface PermissionCallback {

    public void onGranted();

    public void onDenied();
    
    public void onNeverAsk();

}
