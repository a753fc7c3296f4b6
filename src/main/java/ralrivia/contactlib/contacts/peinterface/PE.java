/*
 * Gives library code one entry point for account queries, UI actions and host utilities by
 * forwarding each call to collaborators held by PEContactLib. getInstance lazily builds the single
 * PEImp. Each PEImp method fetches the current PEAccountManager, UIInterface or PEUtils from
 * PEContactLib.get() at call time instead of caching it, so whatever is registered there when the
 * call runs is used. When the account manager or UI interface is absent, calls fall back to null,
 * false, 0 or doing nothing, and callers must handle those values.
 */
package ralrivia.contactlib.contacts.peinterface;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ralrivia.common.PEAccount;
import ralrivia.common.PEAccountManager;
import ralrivia.contactlib.contacts.PEContactLib;
import ralrivia.contactlib.contacts.model.ContactInfo;

/**
 * Abstract with a private constructor, so only classes nested inside it can extend it; PEImp is
 * the one shown.
 */
public abstract class PE implements PEAccountManager, UIInterface, PEUtils {
	
	
	
	/**
	 * Holds the single instance once getInstance has created it and stays null until then.
	 */
	private static PEImp instance;
	
	private PE() {
		
	}

	/**
	 * Builds the instance on the first call only, calling PEContactLib.get() beforehand and
	 * discarding its result; later calls return the same object.
	 */
	public static PE getInstance() {
		if(instance==null){
			PEContactLib.get();
			instance=new PEImp();
		}
		return instance;
	}
	
	/**
	 * Implements all three interfaces by delegation: each method looks up its collaborator,
	 * returns a neutral value if that is null, and otherwise passes its arguments through
	 * unchanged.
	 */
	private static class PEImp extends PE{
		
	
		
		private PEImp() {
			
		}

		@Override
		public PEAccount getAccount(Context context, String email) {
			// Fetched anew on every call; null means no account manager is registered, and the
			// method then reports no account instead of failing.
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if (manager == null) {
				return null;
			}
			return manager.getAccount(context, email);
		}

		@Override
		public PEAccount[] getAllAccounts(Context context) {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if(manager==null){
				return null;
			}
			return manager.getAllAccounts(context);
		}

		@Override
		public PEAccount getDefaultAccount(Context context) {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if(manager==null){
				return null;
			}
			return manager.getDefaultAccount(context);
		}

		@Override
		@Deprecated
		public PEAccount getGodAccount(Context context) {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if(manager==null){
				return null;
			}
			return manager.getGodAccount(context);
		}

		@Override
		public boolean contains139Account(Context context) {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if(manager==null){
				return false;
			}
			return manager.contains139Account(context);
		}

		@Override
		public PEAccount getFirst139Account() {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if(manager==null){
				return null;
			}
			return manager.getFirst139Account();
		}

		@Override
		public PEAccount[] getAll139Accounts() {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if(manager==null){
				return null;
			}
			return manager.getAll139Accounts();
		}

		@Override
		public PEAccount getAccountForphone(Context context, String phone) {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if(manager==null){
				return null;
			}
			return manager.getAccount(context, phone);
		}

		@Override
		public String getAccountPassword(Context context, PEAccount account) {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			if(manager==null){
				return null;	
			}
			return manager.getAccountPassword(context, account);
		}

		@Override
		public int getMailCount(Context context, PEAccount account) {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			
			if(manager==null){
				// Zero also stands for a missing manager, so a count of 0 does not tell callers
				// whether an account manager exists.
				return 0;
			}
			return manager.getMailCount(context, account);
		}

		@Override
		public int getContactCount(Context context) {
			PEAccountManager manager=PEContactLib.get().getAccountManager();
			
			if(manager==null){
				return 0;
			}
			return manager.getContactCount(context);
		}

		@Override
		public void actionCompose(Context context, String sendTo, String depict) {
			// With no UI interface registered, the compose request is silently dropped.
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				return;
			}
			uiinterface.actionCompose(context, sendTo, depict);
		}

		@Override
		public void lockMenu() {
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				return;
			}
			uiinterface.lockMenu();
		}

		@Override
		public void releaseMenu() {
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				return;
			}
			uiinterface.releaseMenu();
		}

		@Override
		public void actionMessageContactActivity(Activity context,
				ContactInfo info) {
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				return;
			}
			uiinterface.actionMessageContactActivity(context,
					info);
		}

		@Override
		public boolean isMenuVisiable() {
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				// Reports false when there is no UI interface, so callers treat the menu as
				// hidden.
				return false;
			}
			return uiinterface.isMenuVisiable();
		}

		@Override
		public void openMenu() {
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				return;
			}
			uiinterface.openMenu();
		}

		@Override
		public void closeMenu() {
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				return;
			}
			uiinterface.closeMenu();
		}

		@Override
		public void hideBottomActionBar() {
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				return;
			}
			uiinterface.hideBottomActionBar();
		}

		@Override
		public void showBottomActionBar() {
			UIInterface uiinterface=PEContactLib.get().getUIInterface();
			if(uiinterface==null){
				return;
			}
			uiinterface.showBottomActionBar();
		}

		@Override
		public void onEvent(Context context, String eventId) {
			// Event reporting is skipped when no PEUtils is registered.
			PEUtils peutils=PEContactLib.get().getPeUtils();
			if(peutils==null){
				return;
			}
			peutils.onEvent(context, eventId);
		}

		@Override
		public void setTouchStatData(String category, String action, String label) {
			PEUtils peutils=PEContactLib.get().getPeUtils();
			if(peutils==null){
				return;
			}
			peutils.setTouchStatData(category, action, label);
		}

		@Override
		public SharedPreferences Preferences(Context context) {
			// From here to the end, the PEUtils getters delegate without a null check. A PEUtils
			// must therefore be registered in PEContactLib before any of them is called, or a
			// NullPointerException is thrown.
			return PEContactLib.get().getPeUtils().Preferences(context);
		}

		@Override
		public boolean isSubscribelEmail(String email) {
			return PEContactLib.get().getPeUtils().isSubscribelEmail(email);
		}

		@Override
		public long getSynInterval() {
			return PEContactLib.get().getPeUtils().getSynInterval();
		}

		@Override
		public boolean getVibrateEnabled() {
			return PEContactLib.get().getPeUtils().getVibrateEnabled();
		}

		@Override
		public boolean getRingtoneEnabled() {
			return PEContactLib.get().getPeUtils().getRingtoneEnabled();
		}

		@Override
		public String getRingtone() {
			return PEContactLib.get().getPeUtils().getRingtone();
		}
		
		
		
	}
	
}
