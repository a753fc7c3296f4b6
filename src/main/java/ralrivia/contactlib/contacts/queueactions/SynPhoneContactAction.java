/*
 * Queued action that refreshes data from the device's system contacts through contactsChange1,
 * sends the finish broadcast with code 3, and then updates the display names stored for email
 * contacts. The stopwatch steps are recorded, but no result is logged or returned.
 */
package ralrivia.contactlib.contacts.queueactions;

import ralrivia.common.IDataAction;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.syn.MyContactChangedService;
import ralrivia.mail139.common.application.BaseApp;

/**
 * 同步系统联系人
 * 
 * @FileName: ralrivia.contactlib.contacts.queueactions.SynPhoneContactAction.java
 */
public class SynPhoneContactAction implements IDataAction {

	public SynPhoneContactAction() {
	}

	@Override
	public Object execute(Object reqData, int qid) {
		PointStepWatcher stepwatch = PointStepWatcher.newWatcher();
		MyContactChangedService.contactsChange1(BaseApp.app);
		stepwatch.addStep("a");
		stepwatch.addStep("b");
		ContactManager.getInstance().sendFinishbroadcast(3);
		stepwatch.addStep("c");
		ContactManager.getInstance().updateEmailDisplayName();// 更新邮箱对应显示名字//系统联系人刷新之后紧接着更新邮件联系人表对应名称
		return null;
	}
}
