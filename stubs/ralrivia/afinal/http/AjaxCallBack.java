package ralrivia.afinal.http;

/**
 * Relocated copy of afinal's HTTP callback (no served build): FinalHttp calls it on the main
 * thread with the response (a String, or the File of a download).
 */
public class AjaxCallBack<T> {

    /** Whether onLoading hears the progress of a download. */
    public boolean isProgress() {
        return true;
    }

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no response came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
