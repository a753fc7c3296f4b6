/*
 * Implements every AliCloudListener callback with an empty body, so a subclass overrides only the
 * handlers it needs and ignores the rest.
 */
package com.melteza.managers.interfaces;

import com.melteza.managers.model.Notices;

import java.util.ArrayList;

public class AliCloudListenerBase implements AliCloudListener {
    @Override
    public void handleNotices(ArrayList<Notices> noticeses) {
    }

    @Override
    public void handleTestname(ArrayList<String> names) {
    }

    @Override
    public void handleRequestCloudSize(String size) {
    }
}
