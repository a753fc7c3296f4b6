/*
 * Callback interface through which MIG account operations report SSO ids, password checks, cloud
 * tokens, dynamic passwords, location, success or error.
 */
package com.melteza.contacts.migInterface;

import com.melteza.contacts.net.HttpAuth;

public interface MigAccountListener
{

    public void handleSSOID(String ssoid, String userName);
    
    public void handleCheckPsw(boolean isChecked);
    
    public void handleCloudToken(String userName, String token);
    
    public void handleSuccess(MigAccountListenerBase baseAccount);
    
    public void handleError(MigAccountListenerBase baseAccount);

    public void handleDynamicPsw(HttpAuth httpAuth, String psw);
    
    public void handleLocation();
}
