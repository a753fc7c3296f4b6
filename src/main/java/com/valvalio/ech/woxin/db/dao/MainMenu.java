package com.valvalio.ech.woxin.db.dao;

/**
 * Entity mapped to table "T_MAIN_MENU".
 */
public class MainMenu {

    private long id;
    private String name;
    private String menuIcon;
    private Integer menuSort;

    public MainMenu() {
    }

    public MainMenu(long id) {
        this.id = id;
    }

    public MainMenu(long id, String name, String menuIcon, Integer menuSort) {
        this.id = id;
        this.name = name;
        this.menuIcon = menuIcon;
        this.menuSort = menuSort;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public Integer getMenuSort() {
        return menuSort;
    }

    public void setMenuSort(Integer menuSort) {
        this.menuSort = menuSort;
    }

}
