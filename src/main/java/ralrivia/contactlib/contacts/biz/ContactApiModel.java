package ralrivia.contactlib.contacts.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.apimodel.ResultBase;
import ralrivia.contactlib.contacts.apimodel.version2.response.AddInfoV2;
import ralrivia.contactlib.contacts.apimodel.version2.response.ContactSynResultV2;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;

/**
 * Adds, edits and deletes a contact of an account's web address book: signs the account in, calls
 * the address book and answers the OnResult on the main thread.
 */
public class ContactApiModel {

    /** Failure codes: the sign-in failed, or the address book refused or did not answer. */
    public static final int ERROR_AUTH = -1;
    public static final int ERROR_REQUEST = -2;

    public interface OnResult<T> {
        void onSuccess(T t);

        void onFail(int code, String msg);
    }

    private interface Call<T> {
        /** The value on success; throws CallException on failure. */
        T run(ContactBiz biz) throws CallException;
    }

    private static class CallException extends Exception {
        final int code;

        CallException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static <T> void execute(final Context context, final PEAccount account, final Call<T> call,
                                    final OnResult<T> onResult) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                T value = null;
                CallException error = null;
                try {
                    String pwd = AccountCommon.getInstance().getAccountPassword(context, account);
                    AuthResult auth = new AuthHttpClient().authentication(account.getEmail(), pwd);
                    AuthResult.VarEntity var = auth.isSuccess() ? auth.getVar() : null;
                    if (var == null) {
                        throw new CallException(ERROR_AUTH, "auth failed");
                    }
                    value = call.run(new ContactBiz(var.getSid(), var.getRmkey(), var.getUserNumber()));
                } catch (CallException e) {
                    error = e;
                } catch (Exception e) {
                    error = new CallException(ERROR_REQUEST, String.valueOf(e.getMessage()));
                }
                final T result = value;
                final CallException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onResult == null) {
                            return;
                        }
                        if (failure == null) {
                            onResult.onSuccess(result);
                        } else {
                            onResult.onFail(failure.code, failure.getMessage());
                        }
                    }
                });
            }
        });
    }

    private static void check(ResultBase result) throws CallException {
        if (result == null) {
            throw new CallException(ERROR_REQUEST, "no answer");
        }
        if (!result.isResultSucc()) {
            throw new CallException(ERROR_REQUEST, result.getResultdesc());
        }
    }

    private static AddInfoV2 first(ContactSynResultV2 result) throws CallException {
        check(result);
        List<AddInfoV2> infos = result.getAddInfoV2List();
        if (infos == null || infos.isEmpty()) {
            throw new CallException(ERROR_REQUEST, "no contact in answer");
        }
        return infos.get(0);
    }

    public static void deleteContact(Context context, PEAccount account, final String contactId,
                                     OnResult<Void> onResult) {
        execute(context, account, new Call<Void>() {
            @Override
            public Void run(ContactBiz biz) throws CallException {
                check(biz.deleteContacts(Collections.singletonList(contactId)));
                return null;
            }
        }, onResult);
    }

    public static void addContact(Context context, PEAccount account, final AddInfoV2 info,
                                  OnResult<AddInfoV2> onResult) {
        execute(context, account, new Call<AddInfoV2>() {
            @Override
            public AddInfoV2 run(ContactBiz biz) throws CallException {
                return first(biz.addContact(info));
            }
        }, onResult);
    }

    public static void updateContact(Context context, PEAccount account, final AddInfoV2 info,
                                     OnResult<AddInfoV2> onResult) {
        execute(context, account, new Call<AddInfoV2>() {
            @Override
            public AddInfoV2 run(ContactBiz biz) throws CallException {
                return first(biz.editContact(info));
            }
        }, onResult);
    }
}
