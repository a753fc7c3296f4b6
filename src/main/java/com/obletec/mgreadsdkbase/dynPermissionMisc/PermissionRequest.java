/*
 * Pairs a list of permissions and their PermissionCallback with an int request code. equals() and
 * hashCode() use that code alone, so a request built from just a code matches a full request with
 * the same code in comparisons and in hash-based collections.
 */
package com.obletec.mgreadsdkbase.dynPermissionMisc;

import java.util.ArrayList;
import java.util.Random;

public class PermissionRequest {

    private int mRequestCode;
    private ArrayList<String> mPermissions;
    private PermissionCallback mPermissionCallback;
    /**
     * Shared by all instances and created on first use by the two-argument constructor.
     */
    private static Random mRandom;

    /**
     * Leaves the permissions and the callback null.
     */
    public PermissionRequest(int requestCode) {
        mRequestCode = requestCode;
    }

    public PermissionRequest(final ArrayList<String> permissions, final PermissionCallback callback) {
        mPermissions = permissions;
        mPermissionCallback = callback;
        if (mRandom == null) {
            mRandom = new Random();
        }
        // nextInt(255) yields 0 to 254, so two requests can draw the same code and then count as
        // equal.
        mRequestCode = mRandom.nextInt(255);
    }

    @Override
    public boolean equals(Object requestObject) {
        if (requestObject == null) {
            return false;
        }
        if (requestObject instanceof PermissionRequest) {
            PermissionRequest request = (PermissionRequest) requestObject;
            return (request.mRequestCode == mRequestCode);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mRequestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public ArrayList<String> getPermissions() {
        return mPermissions;
    }

    public PermissionCallback getPermissionCallback() {
        return mPermissionCallback;
    }

}
