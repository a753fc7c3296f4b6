/*
 * Declares storage of contact state rows: bulk insert, plus reads as a list or as a non-null
 * string map.
 */
package ralrivia.contactlib.contacts.dal;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dbmodel.ContactsState;

import java.util.List;
import java.util.Map;

public interface IContactStateDal {

    public boolean insert(List<ContactsState> list);

    @NonNull
    public Map<String,String> queryAllMap();

    public List<ContactsState> queryAll();
}
