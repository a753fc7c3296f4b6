/*
 * Converts a ContactInfo into a ContactsRaw row, deriving sort keys from the name with PinYin, and
 * passes detail conversion through to ContactInfoDetail.convert.
 */
package ralrivia.contactlib.contacts.dbhelper;

import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.indexListView.util.PinYin;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.model.ContactInfoDetail;

public class ModelConverter {

    /**
     * The name must be non-null and the email list must have at least one entry, since get(0) is
     * read; the stored name is trimmed but both sort keys come from the untrimmed name.
     */
    public static ContactsRaw convertToRaw(ContactInfo model, String lastTime) {
        ContactsRaw raw = new ContactsRaw();
        raw.setGroup_id(model.getGroup());
        // VIP is stored as "1" or "0", the form convertToObject2 reads back.
        raw.setVip(model.getVip() ? "1" : "0");
        raw.setLasttime(lastTime);
        raw.setName(model.getName().trim());
        raw.setSys_contact_id(model.getContact_id());
        raw.setSys_contact_photo(model.getPhotoUrl());

        raw.setTemp_mail(model.getEmails().get(0));
        raw.setSort_key(PinYin.getSortPingYin(model.getName()));
        raw.setSimple_sort_key(PinYin.getSimplePinYin(model.getName()));
        return raw;
    }

    public static ContactInfoDetail convertToInfoDetail(ContactInfo info, String latitude, String longitude, String duty, String third_url) {
        return ContactInfoDetail.convert(info, latitude, longitude, duty, third_url);
    }
}
