/*
 * Wraps an integer import type, set at construction and read back by getImportType.
 */
package ralrivia.contactlib.contacts.syn.event;

/**
 * 联系人导入事件触发
 */
public class ContactsImport {

    private int importType;

    public ContactsImport(int type){
        this.importType = type;
    }

    public int getImportType(){
        return importType;
    }
}
