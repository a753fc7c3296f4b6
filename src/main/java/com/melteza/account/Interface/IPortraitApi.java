/*
 * Declares portrait upload with a callback, an account query, and a download to a file path.
 */
package com.melteza.account.Interface;

import ralrivia.common.action.ICallBack;

public interface IPortraitApi {
    void upload(String path, ICallBack callback);

    void query(String account);

    void download(String userUri, String filePath);
}
