/*
 * Nickname data row with backup copies of its id and text, used for change detection.
 */
package com.cmic.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * bean类,昵称
 */
public class NicknameBean extends ContactIdBean implements Serializable {
    public String id;

    public String nickname;
    public String idBackup;

    public String nicknameBackup;

    /**
     * A null nickname means unchanged, and a null backup with a nickname means changed; otherwise
     * the two texts are compared.
     */
    public boolean isUpdate() {
        if (null == nickname) {
            return false;
        }
        if (null == nicknameBackup) {
            return true;
        }

        return !TextUtils.equals(nickname, nicknameBackup);
    }
}
