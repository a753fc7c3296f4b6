/*
 * Callback contract receiving a Notices list, a list of names, and a cloud size given as a string.
 */
package com.melteza.managers.interfaces;

import com.melteza.managers.model.Notices;

import java.util.ArrayList;

public interface AliCloudListener {
    void handleNotices(ArrayList<Notices> noticeses);
    void handleTestname(ArrayList<String> names);
    void handleRequestCloudSize(String size);
}
