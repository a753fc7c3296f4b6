/*
 * Holds one sliding-menu entry: its names, icon, count text, id, owning account and Type.
 */
package com.melteza.menu.mode;

import cn.cj.pe.Account;

public class MenuInfoMode {

    public String name;

    public String displayName;

    public String drawableId;

    public String count;

    public int id;

    public Account account;


    public enum Type{
        NONE, FOLDER, FUNCTION, ACCOUNT
    }

    public Type type;
}
