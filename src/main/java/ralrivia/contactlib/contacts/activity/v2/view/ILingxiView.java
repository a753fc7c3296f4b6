/*
 * Receives speech recognition outcomes: text to append, or a failure notice.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

public interface ILingxiView {
	void appendSpeechText(String recognizerResult);

	void speechFail();
}
