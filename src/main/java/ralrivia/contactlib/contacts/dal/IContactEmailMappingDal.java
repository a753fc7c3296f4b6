/*
 * Declares storage of email/uid mapping rows, with bulk insert, deletes by contact id or email,
 * lookup by email, and a full delete.
 */
package ralrivia.contactlib.contacts.dal;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dbmodel.ContactsEmailMapping;

import java.util.Collection;
import java.util.List;

public interface IContactEmailMappingDal {
    /**
     * 插入对应关系表
     * @param list
     * @return
     */
    public boolean insert(List<ContactsEmailMapping> list);

    /**
     * 批量删除通用
     * @param datas
     */
    public void deleteByContactIds(Collection<String> datas);

    /**
     * 根据邮件地址批量删除
     *
     * @param datas
     */
    public void deleteByEmails(Collection<String> datas);

    /**
     * Declared non-null, so callers can iterate the result without a null check.
     */
    @NonNull
    public List<ContactsEmailMapping> queryByEmails(Collection<String> emails);

    /**
     * saveEmailMappingDisplayName calls this before insert, so the table keeps only the newest
     * batch.
     */
    public boolean deleteAll();
}
