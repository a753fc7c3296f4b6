/*
 * Single shared store for contact settings in the private SharedPreferences file
 * firstLoadLocalContacts, reached through getInstance. Each getter and setter pair reads and
 * writes one key; every write uses apply, which returns at once and saves later, except
 * saveLogoutNum, which uses commit and saves synchronously. Some keys are global, while others add
 * a suffix to an account string, and getCompanySessionStr uses the account string alone. A missing
 * key reads as the default passed in each getter, for example true for the first-load flags.
 */
package ralrivia.contactlib.contacts.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.application.BaseApp;

public class ContactPreferencesUtil {
    /**
     * Built when the class loads, and the constructor reads BaseApp.app, so that field must be
     * non-null by the first use of this class or initialization fails.
     */
    @NonNull
    private static ContactPreferencesUtil obj = new ContactPreferencesUtil();

    @NonNull
    public static ContactPreferencesUtil getInstance() {
        return obj;
    }

    
    private SharedPreferences sp;

    private ContactPreferencesUtil() {
    	 // MODE_PRIVATE keeps the file readable only by this app.
    	 sp =  BaseApp.app.getSharedPreferences("firstLoadLocalContacts",
                 Context.MODE_PRIVATE);
    }
    /**
     * Returns the empty default when the key was never stored; this class has no matching setter.
     */
    public String getInstallID(){
    	return sp.getString("installID", "");
    }
    
    public void saveWebLoadTime(long time){
    	sp.edit().putLong("LoadWebContactsTime", time).apply();
    }
    
    /**
     * 0 means no time has been saved yet.
     */
    public long getWebLoadTime(){
    	return sp.getLong("LoadWebContactsTime", 0L);
    }
    
    /**
     * The key is the account string plus _load_time, so account a@b gives a@b_load_time; string
     * concatenation turns a null account into the key null_load_time.
     */
    public void saveWebLoadTimeStr(String lastTime,String account){
    	sp.edit().putString(account+"_load_time", lastTime).apply();
    }
    
    public String getWebLoadTimeStr( String account){
    	// Returns null, not an empty string, when nothing was saved for that account.
    	return sp.getString(account+"_load_time", null);
    }
    
    public void saveSysLoadTime(long time){
    	sp.edit().putLong("LoadSysContactTime", time).apply();
    }
    
    public long getSysLoadTime(){
    	return sp.getLong("LoadSysContactTime", 0L);
    }
    
    public void saveLoadWebContactsFlag(boolean flag){
    	sp.edit().putBoolean("firstLoadWebContacts", flag).apply();
    }
    
    public boolean getLoadWebContactsFlag(){
    	// Defaults to true, so on a fresh install the first web load counts as pending until
    	// saveLoadWebContactsFlag(false) is called.
    	return sp.getBoolean("firstLoadWebContacts", true);
    }
    
    public void saveLoadSysContactsFlag(boolean flag){
    	sp.edit().putBoolean("firstLoadLocalContacts", flag).apply();
    }
    
    public boolean getLoadSysContactsFlag(){
    	return sp.getBoolean("firstLoadLocalContacts", true);
    }

    /**
     * 是否允许本地通讯录操作
     * @param flag true 允许 false 禁用
     */
    @SuppressLint("CommitPrefEdits")
	public void saveAllowPhoneContact(boolean flag){
        // The int 1 is appended as text, giving the key OnRefreshContactsFlag1.
        sp.edit().putBoolean("OnRefreshContactsFlag"+1, flag).apply();
    }

    /**
     * 允许本地通讯录操作
     * @return true 允许false 禁用
     */
    public boolean getAllowPhoneContact(){
        // The key written by saveAllowPhoneContact is never read here, so saving true has no
        // effect on this result.
        return false;//无论何时都返回false，不更新本地电话，不更新通讯录，搜索也不需要。
    }
	public void saveLogoutNum(String num) {
		// commit blocks until the write finishes and returns whether it succeeded; that result is
		// not used here.
		sp.edit().putString("LogoutNum", num).commit();
	}

	public String getLogoutNum() {
		return sp.getString("LogoutNum", "");
	}
	
	public boolean isShowLocalContanctName(){
		return sp.getBoolean("IsShowLocalContanctName", true);
	}
	
	public void setShowLocalContanctName(boolean flag){
		sp.edit().putBoolean("IsShowLocalContanctName", flag).apply();
	}
	
	public void setIsSynedContactMapping(boolean isMapping){
		sp.edit().putBoolean("IsSynedContactNameMapping", isMapping).apply();
	}
	
	public boolean isSynedContactMapping(){
		return sp.getBoolean("IsSynedContactNameMapping", false);
	}
	
	public boolean getIsBackupEntryClicked(){
		return sp.getBoolean("isBackupEntryClicked", false); 
	}
	
	public void saveIsBackupEntryClicked(boolean isClicked){
		sp.edit().putBoolean("isBackupEntryClicked", isClicked).apply();
	}
	
	public String getAppVersion(){
		return sp.getString("version", "");
	}
	public void setAppVersion(String version){
		sp.edit().putString("version", version).apply();
	}
	
	public boolean isShowOtherAccountContact(){
        return sp.getBoolean("isShowOtherAccountContact", true);
    }
    
    public void setShowOtherAccountContact(boolean isShow){
        sp.edit().putBoolean("isShowOtherAccountContact", isShow).apply();
    }
    
    public boolean isShowEmailContacts(){
        return sp.getBoolean("isShowEmailContacts", true);
    }
    
    public void setShowEmailContacts(boolean isShow){
        sp.edit().putBoolean("isShowEmailContacts", isShow).apply();
    }
    
    /**
     * A plain int counter that starts at 0; this class never increments it, so callers must read,
     * add and write it back themselves.
     */
    public int getPermissionRequestTimes(){
        return sp.getInt("permissionRequestTimes", 0);
    }
    
    public void setPermissionRequestTimes(int times){
        sp.edit().putInt("permissionRequestTimes", times).apply();
    }
    
    public boolean getFirstClickMenuContact() {
        return sp.getBoolean("firstClickMenuContact",true);
    }
    
    public void setFirstClickMenuContact(boolean first) {
        sp.edit().putBoolean("firstClickMenuContact", first).apply();
    }
    
    public boolean getHasRequestPermissionInCompose() {
        return sp.getBoolean("requestPermissionInCompose",true);
    }
    
    public void setHasRequestPermissionInCompose(boolean firstRequest) {
        sp.edit().putBoolean("requestPermissionInCompose", firstRequest).apply();
    }
    
    public String getChooseAccountUuid(){
        // The default is worked out only when no value is stored. It reads the first
        // account, so an empty account array throws ArrayIndexOutOfBoundsException.
        String stored = sp.getString("chooseAccount", null);
        if (stored != null) {
            return stored;
        }
        // The worked-out default is not saved, so every call without a stored value asks PE for
        // the accounts again.
        return PE.getInstance().getAllAccounts(BaseApp.app)[0].getUuid();
    }
    
    public void setChooseAccountUuid(String uuid){
        sp.edit().putString("chooseAccount", uuid).apply();
    }

    public String getCompanySessionStr(String account) {
        // Uses the account string itself as the key, with no suffix, unlike the _company and
        // _load_time keys.
        return sp.getString(account, null);
    }

    public void setCompanySessionStr(String account, String companySessionStr) {
        sp.edit().putString(account, companySessionStr).apply();
    }

    public void setCompanyEntryOpen(String account,boolean isOpen) {
        // The key is the account plus _company, so a@b gives a@b_company.
        sp.edit().putBoolean(account+"_company", isOpen).apply();
    }

    public boolean isCompanyEntryOpen(String account){
        return sp.getBoolean(account+"_company", false);
    }

    /**
     * Checks only whether the _company key exists, so it is also true after
     * setCompanyEntryOpen(account, false).
     */
    public boolean containsPhone(String account){
        return sp.contains(account+"_company");
    }
}
