package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * Entity mapped to table "T_HISTORY".
 */
public class History {

    private Long id;
    private String key_name;

    public History() {
    }

    public History(Long id) {
        this.id = id;
    }

    public History(Long id, String key_name) {
        this.id = id;
        this.key_name = key_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

}
