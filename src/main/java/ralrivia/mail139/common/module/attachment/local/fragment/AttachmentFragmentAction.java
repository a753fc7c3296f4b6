/*
 * Declares the callback a host implements to start a cloud task for a path.
 */
package ralrivia.mail139.common.module.attachment.local.fragment;

public interface AttachmentFragmentAction {
	void onActionCloudTask(String cloudPath);
}
