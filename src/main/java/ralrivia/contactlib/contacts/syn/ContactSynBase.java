/*
 * Base for contact sync jobs: subclasses implement start and stop and report progress through an
 * ISynListener. The listener lives in one field with no null handling, so getSynListener returns
 * null until setSynListener is called.
 */
package ralrivia.contactlib.contacts.syn;

import android.support.annotation.NonNull;

/**
 * 同步联系人
 *
 */
public abstract class ContactSynBase {

    protected ISynListener mSynListener;


    public void setSynListener(ISynListener synListener) {
        mSynListener = synListener;
    }

    protected ISynListener getSynListener() {
        return mSynListener;
    }

    @NonNull
    private ISynListener noListener = new ISynListener() {
        @Override
        public void onStatusChanged( Object s, boolean isSuccess,   String info, String sev_key, String des) {

        }

        @Override
        public void onStart( Object arg) {

        }

        @Override
        public void onComplete(Object s, boolean isSuccess, String info) {

        }
    };

    /**
     * 同步状态回调
     *
     */
    public interface ISynListener {
        void onStatusChanged(Object s, boolean isSuccess, String info,   String sev_key, String des);

        void onStart( Object arg);

        void onComplete(Object s, boolean isSuccess, String info);
    }

    public abstract void start();
    public abstract void stop();

}
