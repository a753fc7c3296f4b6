package cn.cj.pe.activity.misc;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class MessageReorderHolder {
    @NonNull
    private static ArrayList<String> uids = new ArrayList<String>();

    /**
     * Adds a uid to the ordered list unless it is already present. Removes the oldest uid
     * once the list holds more than ten entries.
     */
    public synchronized static void addUid(String uid) {
        // The size check runs before the add, so the list peaks at eleven entries. A duplicate uid
        // still evicts the oldest entry without being added, which leaves ten.
        if (uids.size() > 10) {
            uids.remove(0);
        }

        if (!uids.contains(uid)) {
            uids.add(uid);
        }
    }

    public synchronized static void clear() {
        uids.clear();
    }

    public synchronized static void clear(String uid) {
        uids.remove(uid);
    }

    /**
     * Returns the ordered list of message uids itself, not a copy.
     */
    @NonNull
    public synchronized static ArrayList<String> getUids() {
        // Changes made through this reference happen outside the class lock.
        return uids;
    }

    public synchronized static void remove(@NonNull ArrayList<String> forRemoval) {
        uids.removeAll(forRemoval);
    }
}
