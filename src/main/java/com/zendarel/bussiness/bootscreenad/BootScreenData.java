/*
 * A Parcelable holder for boot-screen ad items. writeToParcel writes the items as a Parcelable
 * array, or a null array when the list is null or empty, followed by a null string. The Parcel
 * constructor reads the same two values in the same order, so the two methods have to change
 * together. After unparceling, no items means a null list, never an empty one. An exception while
 * reading is sent to CatchLog and leaves the list as far as it was built.
 */
package com.zendarel.bussiness.bootscreenad;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.MIGUBootScreenAdDataRef;
import com.zendarel.utils.CatchLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BootScreenData extends MIGUBootScreenAdDataRef implements Parcelable {
    /**
     * Public and read directly, so it may be null, and getBootScreenAdDataItems returns null in
     * that case.
     */
    public List<MIGUBootScreenAdDataItemRef> bootScreenAdDataItems;

    public BootScreenData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<MIGUBootScreenAdDataItemRef> getBootScreenAdDataItems() {
        if (bootScreenAdDataItems != null) {
            return bootScreenAdDataItems;
        }
        return null;
    }

    /**
     * Android uses this to rebuild instances and arrays of them when reading from a Parcel.
     */
    public static final Creator<BootScreenData> CREATOR = new Creator<BootScreenData>() {
        public BootScreenData createFromParcel(Parcel source) {
            return new BootScreenData(source);
        }

        public BootScreenData[] newArray(int size) {
            return new BootScreenData[size];
        }
    };

    public BootScreenData(Parcel in) {
        try {
            // The item class's class loader lets the Parcel create the concrete item objects.
            Parcelable[] items = in.readParcelableArray(MIGUBootScreenAdDataItemRef.class.getClassLoader());
            // Reads and discards the string slot that writeToParcel always writes, which keeps the
            // read order matched to the write order.
            in.readString();

            if (items != null && items.length > 0) {
                bootScreenAdDataItems = new ArrayList<MIGUBootScreenAdDataItemRef>();
                bootScreenAdDataItems.clear();

                MIGUBootScreenAdDataItemRef[] arr = new MIGUBootScreenAdDataItemRef[items.length];
                // Copying into a MIGUBootScreenAdDataItemRef[] throws ArrayStoreException for an
                // element of another type. The catch below handles it.
                arr = Arrays.copyOf(items, items.length, MIGUBootScreenAdDataItemRef[].class);
                for (MIGUBootScreenAdDataItemRef item : arr) {
                    bootScreenAdDataItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CatchLog.sendLog(1, e.getMessage(), null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null or empty list is written as a null array.
        if (bootScreenAdDataItems != null && bootScreenAdDataItems.size() > 0) {
            int size = bootScreenAdDataItems.size();
            MIGUBootScreenAdDataItemRef[] array = new MIGUBootScreenAdDataItemRef[size];

            for (int i = 0; i < size; i++) {
                MIGUBootScreenAdDataItemRef item = bootScreenAdDataItems.get(i);
                array[i] = item;
            }
            dest.writeParcelableArray(array, flags);
        } else {
            dest.writeParcelableArray(null, flags);
        }
        // The string slot that the constructor reads and discards.
        dest.writeString(null);
    }
}
