/*
 * Holds one typed value inside an Items container and is filled either by the three-argument
 * constructor or by setValue.
 */
package ralrivia.contactlib.contacts.apimodel.version2;

/**
 * 联系人存储bean
 */
@SuppressWarnings("WeakerAccess")
public class Item extends BaseBean {
    private String logicType;
    private String id;
    private String itemValue;

    public Item() {
    }

    public Item(String logicType, String id, String itemValue) {
        this.logicType = logicType;
        this.id = id;
        this.itemValue = itemValue;
    }

    public String getLogicType() {
        return logicType;
    }

    public void setLogicType(String logicType) {
        this.logicType = logicType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }


    /**
     * Stores the "t", "id" and "i" keys from ContactSynResultV2 in logicType, id and itemValue;
     * with the constant before equals, a null key does nothing.
     */
    @Override
    public void setValue(String key, String text) {
        if (ContactSynResultV2.KEY_ITEM_Type.equals(key)) {
            logicType = text;
        } else if (ContactSynResultV2.KEY_ITEM_ID.equals(key)){
            id = text;
        } else  if (ContactSynResultV2.TAG_Item.equals(key)) {
            itemValue = text;
        }
    }
}
