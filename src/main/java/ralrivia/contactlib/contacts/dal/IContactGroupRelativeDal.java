/*
 * Declares storage of the rows that link contacts to groups. These rows sit between the group and
 * raw layers in the cleanup cascades.
 */
package ralrivia.contactlib.contacts.dal;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;

import java.util.List;

public interface IContactGroupRelativeDal
{
    boolean insert(ContactsGroupRelative group);

    boolean update(ContactsGroupRelative group);

    boolean insert(List<ContactsGroupRelative> relatives);

    @NonNull
    List<ContactsGroupRelative> queryAll();

    @NonNull
    List<ContactsGroupRelative> queryByContactId(String contact_id);

    ContactsGroupRelative queryById(int id);

    boolean deleteAll();

    /**
     * Removes relations whose group row is gone; it runs right after group deletes.
     */
    boolean deleteNotInGroup();

    boolean deleteByGroupId(String ids);

    /**
     * Removes relations whose raw row is missing; it is the last step of cleanNotRelativeData.
     */
    boolean deleteNotInRaw();

    boolean deleteByContactId(String contact_id);
}
