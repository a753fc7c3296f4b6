/*
 * Creates, clears and upgrades the local contacts SQLite database in steps. firstInitDatabase and
 * clearAllTableData go through FinalDb at DB_CURRENT_VERSION. updateDatabase opens the file
 * directly and compares its stored version with each version constant in ascending order, running
 * the schema and data changes for every step the file has not reached yet. Later steps rely on
 * columns and tables added by earlier ones, so a new step belongs after the last block, with
 * DB_CURRENT_VERSION raised to match. Two steps move data: one splits a comma list in
 * contacts_group into contacts_group_relative rows, the other rebuilds groups through
 * ContactOperateEntry.
 */
package ralrivia.contactlib.contacts.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import ralrivia.afinal.FinalDb;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dal.sqlite.ContactRawDal;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;
import ralrivia.contactlib.contacts.dbmodel.ContactsEmailMapping;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;
import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.dbmodel.ContactsState;
import ralrivia.contactlib.contacts.dbmodel.ContactsVersion;
import ralrivia.contactlib.contacts.indexListView.util.PinYin;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ContactsDataBaseUpdate {
    public static final String DB_NAME_CONTACT = "contact2db";
    public static final int MODE_DB = Context.MODE_PRIVATE;
    public static final int DB_VERSION_2015_Q4 = 101;
    /**
     * No upgrade block tests this value; a database at 101 passes directly through the 103 block.
     */
    public static final int DB_VERSION_2016_Q1_1 = 102;
    public static final int DB_VERSION_2016_Q1_2 = 103;
    public static final int DB_VERSION_2016_Q3_2 = 104;
    public static final int DB_VERSION_2017_Q1_1 = 105;
    public static final int DB_CURRENT_VERSION = DB_VERSION_2017_Q1_1;


    /**
     * Saves one blank instance of each model class so FinalDb builds the matching table. It is
     * synchronized on the class together with updateDatabase, so creation and upgrade do not
     * overlap, and any failure is only printed.
     */
    public static synchronized void firstInitDatabase(Context context) {
        try {
            FinalDb fDb;
            fDb = FinalDb.create(context, DB_NAME_CONTACT, false,
                    DB_CURRENT_VERSION, null);
            fDb.save(new ContactsRaw());
            fDb.save(new ContactsData());
            fDb.save(new ContactsGroup());
            fDb.save(new ContactsState());
            fDb.save(new ContactsVersion());
            fDb.save(new ContactsEmailMapping());
            fDb.save(new ContactsGroupRelative());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the rows of six model tables using the application context. The email-mapping table
     * is not in the list and keeps its rows. Errors are only printed.
     */
    public static void clearAllTableData() {
        try {
            FinalDb fDb;
            fDb = FinalDb.create(BaseApp.app, DB_NAME_CONTACT, false,
                    DB_CURRENT_VERSION, null);
            fDb.deleteAll(ContactsRaw.class);
            fDb.deleteAll(ContactsData.class);
            fDb.deleteAll(ContactsGroup.class);
            fDb.deleteAll(ContactsState.class);
            fDb.deleteAll(ContactsVersion.class);
            fDb.deleteAll(ContactsGroupRelative.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first four blocks raise the version before running their statements, and the last block
     * raises it after. Only SQLException is caught, so other runtime errors from the data steps
     * reach the caller, but the finally block still ends any open transaction and closes the file.
     */
    public static synchronized void updateDatabase(@NonNull Context context) {
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase(DB_NAME_CONTACT, MODE_DB, null);
            if (db.getVersion() < 100) {
                db.setVersion(100);
                String sSql = "ALTER TABLE 'contacts_group' ADD 'groupid' VARCHAR(100)";
                db.execSQL(sSql);
            }

            //<editor-fold desc="DB_VERSION_2015_Q4">
            if (db.getVersion() < DB_VERSION_2015_Q4) {
                db.setVersion(DB_VERSION_2015_Q4);
                String sSql = "ALTER TABLE 'contacts_data' ADD 'sys_contact_id' VARCHAR(100)";
                db.execSQL(sSql);
                sSql = "CREATE TABLE contacts_emailmapping ("
                        + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "data" + " " + "varchar(50)" + "," + "data_type" + " " + "varchar("
                        + "50" + ")" + "," + "contacts_raw_id" + " " + "varchar(50)" + "," + "display_name" + " " + "nvarchar(50" + ")"
                        + "," + "group_id"
                        + " " + "varchar(10)" + ");";
                db.execSQL(sSql);
            }
            //</editor-fold>

            //<editor-fold desc="DB_VERSION_2016_Q1_2">
            if (db.getVersion() < DB_VERSION_2016_Q1_2) {
                // Adds two contacts_data columns, then creates contacts_group_relative with
                // untyped columns and fills it from the existing group rows, using the groupid
                // column from the pre-100 block.
                db.setVersion(DB_VERSION_2016_Q1_2);
                String sSql = "ALTER TABLE 'contacts_data' ADD 'field_id' VARCHAR(50)";
                db.execSQL(sSql);
                sSql = "ALTER TABLE 'contacts_data' ADD 'logic_type' VARCHAR(20)";
                db.execSQL(sSql);
                sSql = "CREATE TABLE contacts_group_relative ("
                        + " id INTEGER PRIMARY KEY AUTOINCREMENT"
                        + ",sys_contact_id"
                        + ",contact_group_id )";
                db.execSQL(sSql);
                initContactGroupRelativeData(db);
            }
            //</editor-fold>

            //<editor-fold desc="DB_VERSION_2016_Q3_2">
            if (db.getVersion() < DB_VERSION_2016_Q3_2) {
                db.setVersion(DB_VERSION_2016_Q3_2);
                db.execSQL("ALTER TABLE 'contacts_group' ADD column 'account_uid' VARCHAR(50)");
                db.execSQL("ALTER TABLE 'contacts_group' ADD column 'group_type' VARCHAR(5)");
                db.execSQL(" ALTER TABLE 'contacts_group' ADD column 'isVip' integer");
                // Must follow the three ALTERs because the groups it saves carry account_uid,
                // group_type and VIP values.
                updateOldData();
            }
            //</editor-fold>

            if (db.getVersion() < DB_VERSION_2017_Q1_1) {

                // Maps each contacts_raw id to the pinyin sort key of its name. All keys are
                // gathered and the cursor closed before any update runs, so the table is not
                // written while it is being read.
                SparseArray<String> sortKeys = new SparseArray<>(100);

                Cursor cusor = db.rawQuery("select id,name from contacts_raw", null);
                while (cusor.moveToNext()) {
                    String name = cusor.getString(1);
                    String sortKey = PinYin.getSortPingYin(name);
                    sortKeys.put(cusor.getInt(0), sortKey);
                }
                cusor.close();
                int size = sortKeys.size();
                Object[] args = new Object[2];
                db.beginTransaction();
                for (int i = 0; i < size; i++) {
                    args[0] = sortKeys.valueAt(i);
                    args[1] = sortKeys.keyAt(i);
                    db.execSQL("update contacts_raw set sort_key = ? where id = ?",
                            args);
                }
                db.setTransactionSuccessful();
                // The version is raised only after every update has run. If one throws, finally
                // ends the transaction without success, so the updates roll back, the old version
                // stays and the step runs again on the next call.
                db.setVersion(DB_CURRENT_VERSION);
            }

            // Runs on every call once the file is at 101 or later; IF NOT EXISTS keeps repeat runs
            // from failing.
            if (db.getVersion() >= DB_VERSION_2015_Q4) {
                db.execSQL("create index if not EXISTS idx_contacts_raw_sys_contact_id  on " +
                        "contacts_raw(sys_contact_id) ");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    /**
     * Turns each group's visible value, a comma-separated list of system contact ids, into one
     * relative row per id. For example, group g1 with visible "12,34" gives rows (12, g1) and (34,
     * g1), and groups with an empty or null list add nothing. The table is emptied first so a
     * repeated run does not duplicate rows, all inserts share one transaction, and the version is
     * set to 103 here as well.
     */
    private static void initContactGroupRelativeData(@NonNull SQLiteDatabase db) {
        db.delete("contacts_group_relative", null, null);
        List<ContentValues> relatives = new ArrayList<>();
        ContentValues relative;
        Cursor cusor = db.query("contacts_group", new String[]{"groupid", "visible"}, null, null,
                null, null, null);
        while (cusor.moveToNext()) {
            String groupId = cusor.getString(0);
            String sysids = cusor.getString(1);
            if (!TextUtils.isEmpty(sysids)) {
                for (String sysid : sysids.split(",")) {
                    relative = new ContentValues();
                    relative.put("sys_contact_id", sysid);
                    relative.put("contact_group_id", groupId);
                    relatives.add(relative);
                }
            }
        }
        cusor.close();
        db.beginTransaction();
        for (ContentValues r : relatives) {
            db.insert("contacts_group_relative", null, r);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.setVersion(DB_VERSION_2016_Q1_2);
        LogUtil.writeContactLog("LoadContactTag", "database_update 数据转移成功");
    }

    /**
     * Binds every stored group to the first account and adds an ungrouped group (type 2) and an
     * email-correspondent group (type 3). Each raw contact that has no relative is then placed
     * into one of the two new groups. It works through ContactOperateEntry on BaseApp.app, not
     * through the handle updateDatabase holds open. With no account it returns after only clearing
     * temporary contacts.
     */
    public static void updateOldData() {
        BaseApp context = BaseApp.app;
        ContactOperateEntry.deleteAllTempCotnact(context);
        PEAccount account = PE.getInstance().getFirst139Account();
        if (account == null) {
            return;
        }

        String accoutUid = account.getUuid();
        List<ContactsGroup> groups = ContactOperateEntry.getAllContactsGroup(context);

        for (ContactsGroup g : groups) {
            if (g.getName().contains("vip-vip-vip-联系人")) {
                g.setVip(true);
                g.setName("VIP联系人");
            }
            g.setAccount_uid(accoutUid);
            g.setGroup_type("1");
        }

        //地址本未分组
        ContactsGroup noGroup = new ContactsGroup();
        noGroup.setGroup_type("2");
        noGroup.setGroupid(UUID.randomUUID().toString());
        noGroup.setName("未分组");
        noGroup.setAccount_uid(accoutUid);
        groups.add(noGroup);
        //邮件往来联系人分组
        ContactsGroup allEmailNoGroup = new ContactsGroup(UUID.randomUUID().toString(),
                "邮件往来联系人", accoutUid, "3");
        groups.add(allEmailNoGroup);
        List<ContactsGroupRelative> relatives = ContactOperateEntry.getAllGroupRelative(context);
        // Keeps the first relative seen per system contact id; the map is only a membership test
        // for the raw contacts below.
        Map<Object, ContactsGroupRelative> relativeMap = new HashMap<>();
        for (ContactsGroupRelative re : relatives) {
            if (!relativeMap.containsKey(re.getSys_contact_id())) {
                relativeMap.put(re.getSys_contact_id(), re);
            }
        }
        List<ContactsRaw> raws = new ContactRawDal(context).queryAll();
        for (ContactsRaw r : raws) {
            if (relativeMap.containsKey(r.getSys_contact_id())) {
                continue;
            } else {
                // Contacts whose group_id is "temp" go to the email-correspondent group and all
                // others to the ungrouped group. The new relatives are appended to the list that
                // already holds the existing ones.
                if ("temp".equals(r.getGroup_id())) {
                    relatives.add(new ContactsGroupRelative(r.getSys_contact_id(), allEmailNoGroup
                            .getGroupid()));
                } else {
                    relatives.add(new ContactsGroupRelative(r.getSys_contact_id(), noGroup
                            .getGroupid()));
                }
            }
        }

        // All groups are deleted before the edited list, including the two new groups, is saved,
        // so groups are replaced rather than merged. Contact versions are then reset to zero.
        ContactOperateEntry.deleteAllGroup(context);
        ContactOperateEntry.saveGroupList(context, groups);
        ContactOperateEntry.saveGroupRelative(context, relatives);

        ContactOperateEntry.setAllContactVersionZero(context);
    }
}
