/*
 * Holds one shared instance that carries the account manager, the base configuration utilities and
 * the contacts UI interface. The host sets each of these, and each getter returns null until its
 * value is set.
 */
package ralrivia.contactlib.contacts;

import ralrivia.common.PEAccountManager;
import ralrivia.contactlib.contacts.peinterface.PEUtils;
import ralrivia.contactlib.contacts.peinterface.UIInterface;

/**
 * 通讯录所需的信息和接口、manager都声明在该类
 */
public class PEContactLib {

    /**
     * 通讯录接口
     */
    private UIInterface mUIInterface;

    /**
     * 账号管理
     */
    private PEAccountManager mAccountManager;


    /**
     * 基础信息配置：App 中对CMPE 提供支持所必须的配置信息
     */
    private PEUtils mPeUtils;

    private static PEContactLib lib;

    /**
     * The first call creates the instance, and later calls return that same instance.
     */
    public static PEContactLib get() {
        if (lib == null) {
            lib = new PEContactLib();
        }
        return lib;
    }

    public void init() {

    }

    public PEAccountManager getAccountManager() {
        return mAccountManager;
    }

    /**
     * Rejects null with an IllegalArgumentException, as setPEUtils also does, while setUIInterface
     * accepts null.
     */
    public void setAccountManager(PEAccountManager mAccountManager) {
        if (mAccountManager == null) {
            throw new IllegalArgumentException("不能为null !!");
        }
        this.mAccountManager = mAccountManager;
    }

    public void setPEUtils(PEUtils mPeUtils) {
        if (mPeUtils == null) {
            throw new IllegalArgumentException("不能为null !!");
        }
        this.mPeUtils = mPeUtils;
    }

    public PEUtils getPeUtils() {
        return mPeUtils;
    }

    public UIInterface getUIInterface() {
        return mUIInterface;
    }

    public void setUIInterface(UIInterface mUIInterface) {
        this.mUIInterface = mUIInterface;
    }

}
