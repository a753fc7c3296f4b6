/*
 * Gives every MigAccountListener callback an empty body, so callers can subclass it and override
 * only the events they handle; HttpAuth stores listeners of this type.
 */
package com.melteza.contacts.migInterface;

import com.melteza.contacts.net.HttpAuth;

public class MigAccountListenerBase implements MigAccountListener
{
    @Override
    public void handleSSOID(String ssoid, String userName)
    {
    }
    
    @Override
    public void handleCloudToken(String userName, String token)
    {
    }
    
    /**
     * Success and error receive a listener argument; HttpAuth passes the listener itself or, on
     * cloud-token failures, null.
     */
    @Override
    public void handleSuccess(MigAccountListenerBase baseAccount)
    {
    }
    
    @Override
    public void handleError(MigAccountListenerBase baseAccount)
    {
    }
    
    @Override
    public void handleLocation()
    {
    }
    
    @Override
    public void handleCheckPsw(boolean isChecked) {
    }
    
    @Override
    public void handleDynamicPsw(HttpAuth httpAuth, String psw) {
    }
}
