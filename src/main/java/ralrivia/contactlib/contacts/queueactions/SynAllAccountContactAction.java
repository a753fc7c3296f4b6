/*
 * Queued action that starts an incremental web contact sync with the application context and the
 * listener given at construction, then logs the elapsed time to the contact log. Steps "b" and "c"
 * are recorded right after start() returns, so the logged time covers only the span until start()
 * returns.
 */
package ralrivia.contactlib.contacts.queueactions;

import ralrivia.common.IDataAction;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.syn.ContactSynBase;
import ralrivia.contactlib.contacts.syn.WebContactSynIncrement;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogUtil;

/**
 * 加载所有账号的联系人
 * 
 * @FileName: ralrivia.contactlib.contacts.queueactions.SynAllAccountContactAction.java
 */
public class SynAllAccountContactAction implements IDataAction{
	private ContactSynBase.ISynListener mSynListener;

	public SynAllAccountContactAction(ContactSynBase.ISynListener iSynListener) {
		this.mSynListener = iSynListener;
	}

	@Override
	public Object execute(Object reqData, int qid) {
		PointStepWatcher stepwatch = PointStepWatcher.newWatcher();
		// No account is passed here, unlike SynSingleAccountContactAction, which builds the sync
		// around one PEAccount.
		WebContactSynIncrement wcs = new WebContactSynIncrement(BaseApp.app);
		stepwatch.addStep("a");
		wcs.setSynListener(mSynListener);
		wcs.start();
		stepwatch.addStep("b");
		stepwatch.addStep("c");
		LogUtil.writeContactLog("LoadContactTag", "同步importFromWeb用时："
				+ stepwatch.getTotalCostTime()
				+ ", " + stepwatch.toString());
		return null;
	}
}
