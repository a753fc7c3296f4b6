/*
 * A module implements this callback so that CommonResource.clearOtherModuleResource can release
 * its cached data.
 */
package com.evrerel.universalapp.resourcestore;

public interface IClear {
    public void clear();
}
