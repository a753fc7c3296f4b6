package com.obletec.mgreadsdkbase.Prompt;

import com.obletec.mgreadsdkbase.entity.DaoMaster;
import com.obletec.mgreadsdkbase.entity.DaoSession;
import com.obletec.mgreadsdkbase.entity.Prompt;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

/**
 * 提示语数据库：按提示语code保存服务端下发的提示语
 */
public class PromptDbHelper {
    private static final String DB_NAME = "mg_read_sdk_prompt.db";
    private static PromptDbHelper sInstance;
    private DaoSession mDaoSession;

    public static synchronized PromptDbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PromptDbHelper();
        }
        return sInstance;
    }

    private synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MgReadApplicationUtils.getApplication(), DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }

    public void insertOrReplace(Prompt prompt) {
        getDaoSession().getPromptDao().insertOrReplace(prompt);
    }

    /** code对应的提示语，没有时为null */
    public String queryPrompt(int code) {
        Prompt prompt = getDaoSession().getPromptDao().load((long) code);
        return prompt == null ? null : prompt.getPromptContent();
    }
}
