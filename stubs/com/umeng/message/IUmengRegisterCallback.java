/* Stand-in for the Umeng push SDK (com.umeng.message), an outside push service that is not served: no server
 * connection; PushAgent keeps the handlers it is given and hands each message passed to deliver() on to them. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
