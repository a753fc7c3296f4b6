package ralrivia.contactlib.contacts.apimodel.version2;

import java.util.List;

/**
 * A typed list of items of a contact (phones, e-mails, birthdays): ContactSynResultV2.Items
 * under the name the parser and AddInfoV2 use.
 */
public class Items extends ContactSynResultV2.Items {

    public Items() {
        super();
    }

    public Items(String dataType, List<Item> itemList) {
        super(dataType, itemList);
    }
}
