package cn.cj.pe;

import java.io.Serializable;

/**
 * The sender an account writes as: the From name and address, an optional Reply-To address and
 * whether the signature is used.
 */
public class Identity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mName;
    private String mEmail;
    private String mReplyTo;
    private boolean mSignatureUse;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getReplyTo() {
        return mReplyTo;
    }

    public boolean getSignatureUse() {
        return mSignatureUse;
    }

    public void setSignatureUse(boolean signatureUse) {
        mSignatureUse = signatureUse;
    }
}
