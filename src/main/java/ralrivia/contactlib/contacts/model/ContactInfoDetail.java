/*
 * Extends the AddInfoV2 response record with a local group string, which the source checks compare
 * against the ContactConst group values or "temp". Two static convert methods build an instance.
 * One copies an AddInfoV2's fields and attaches the given group. The other maps a ContactInfo's
 * name, id, group and photo, adds caller-supplied group ids, modify time, sex and nickname, and
 * wraps each phone and e-mail string in an Item.
 */
package ralrivia.contactlib.contacts.model;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.apimodel.version2.response.AddInfoV2;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoDetail extends AddInfoV2 {
    private String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isLocalContact() {
        return ContactConst.GROUP_LOCAL.equals(getGroup());
    }

    public boolean isWebContact() {
        return ContactConst.GROUP_PHONE_139.equals(getGroup());
    }

    public boolean isPhoneContact() {
        return ContactConst.GROUP_PHONE.equals(getGroup());
    }

    public boolean isTempContact() {
        return "temp".equals(getGroup());
    }

    /**
     * Copies name, nickname, sex, modify time, sid, group ids, image URL and the phone, e-mail and
     * birthday item lists one by one; the group comes from the argument, not from infoV2.
     */
    public static ContactInfoDetail convert(@NonNull AddInfoV2 infoV2, String group) {
        ContactInfoDetail out = new ContactInfoDetail();
        out.setName(infoV2.getName());
        out.setNickname(infoV2.getNickname());
        out.setSex(infoV2.getSex());
        out.setModifytime(infoV2.getModifytime());
        out.setSid(infoV2.getSid());
        out.setGroupids(infoV2.getGroupids());
        out.setImageUrl(infoV2.getImageUrl());
        out.setPhoneItems(infoV2.getPhoneItems());
        out.setEmailItems(infoV2.getEmailItems());
        out.setBirthdayItems(infoV2.getBirthdayItems());
        out.setGroup(group);
        return out;
    }

    public static ContactInfoDetail convert(ContactInfo source, String groupIds, String modifyTime, String sex, String nickname) {
        ContactInfoDetail out = new ContactInfoDetail();
        out.setName(source.getName());
        // The ContactInfo's contact_id becomes the sid.
        out.setSid(source.getContact_id());
        out.setGroup(source.getGroup());
        out.setImageUrl(source.getPhotoUrl());
        out.setGroupids(groupIds);
        out.setModifytime(modifyTime);
        out.setSex(sex);
        out.setNickname(nickname);

        List<Item> emailItems = new ArrayList<>();
        // ContactInfo.getEmails and getPhones create an empty list when unset, so both checks
        // always pass and both item lists are always set, empty when the contact has none.
        if (source.getEmails() != null) {
            for (String email : source.getEmails()) {
                // Each address becomes an Item with "1" as its first argument and null as its
                // second; phones below are wrapped the same way.
                emailItems.add(new Item("1", null, email));
            }
            out.setEmailItems(emailItems);
        }

        List<Item> phoneItems = new ArrayList<>();
        if (source.getPhones() != null) {
            for (String phone : source.getPhones()) {
                phoneItems.add(new Item("1", null, phone));
            }
            out.setPhoneItems(phoneItems);
        }
        return out;
    }

}
