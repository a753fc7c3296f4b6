/*
 * Reads and writes email collection records in the EmailCollectMIG table of the shared helper
 * database. add maps one StatsEmailTypeMIG to a row, for example user_id to Userid and date to
 * TimeStamp. getAll rebuilds the matching rows as objects with the same mapping in reverse.
 * deleteAll empties the table for every user.
 */
package ralrivia.mail139.common.touch.collect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ralrivia.mail139.common.touch.collect.datatype.StatsEmailTypeMIG;

import java.util.ArrayList;
import java.util.List;

public class CollectDaoImplMIG extends CollectDaoMIG {

    private CollectDBOpenHelperMIG helper;

    public CollectDaoImplMIG(Context context) {
        helper = CollectDBOpenHelperMIG.getInstance(context);
    }

    @Override
    public void add(StatsEmailTypeMIG stats) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Uid", stats.getUid());
        values.put("Userid", stats.getUser_id());
        values.put("Sender", stats.getSender());
        values.put("Flag", stats.getFlag());
        values.put("TimeStamp", stats.getDate());
        values.put("Size", stats.getSize());
        values.put("Action", stats.getAction());
        db.insert("EmailCollectMIG", null, values);
    }

    @Override
    public synchronized List<StatsEmailTypeMIG> getAll(String flag, String userId) {
        List<StatsEmailTypeMIG> records = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Flag and user id are bound as arguments. Sorting on the text TimeStamp is by characters:
        // "10" comes before "9".
        Cursor cursor = db.query("EmailCollectMIG", null, "Flag=? and Userid=?", new String[]{flag, userId}, null, null, "TimeStamp");
        // Each row becomes a new StatsEmailTypeMIG, with columns looked up by the names used in
        // add.
        while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
            StatsEmailTypeMIG statsEmailTypeMIG = new StatsEmailTypeMIG();
            statsEmailTypeMIG.setUid(cursor.getString(cursor.getColumnIndex("Uid")));
            statsEmailTypeMIG.setUser_id(cursor.getString(cursor.getColumnIndex("Userid")));
            statsEmailTypeMIG.setSender(cursor.getString(cursor.getColumnIndex("Sender")));
            statsEmailTypeMIG.setFlag(cursor.getString(cursor.getColumnIndex("Flag")));
            statsEmailTypeMIG.setDate(cursor.getString(cursor.getColumnIndex("TimeStamp")));
            statsEmailTypeMIG.setSize(cursor.getString(cursor.getColumnIndex("Size")));
            statsEmailTypeMIG.setAction(cursor.getString(cursor.getColumnIndex("Action")));
            records.add(statsEmailTypeMIG);
        }
        cursor.close();
        return records;
    }

    @Override
    public synchronized void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause removes rows for every flag and user, not just one user's.
        db.delete("EmailCollectMIG", null, null);
    }

}
