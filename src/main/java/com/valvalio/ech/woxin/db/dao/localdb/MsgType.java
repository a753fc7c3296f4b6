package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * Entity mapped to table "T_MSG_TYPE".
 */
public class MsgType {

    private String typeId;
    private String name;
    private Long order;

    public MsgType() {
    }

    public MsgType(String typeId) {
        this.typeId = typeId;
    }

    public MsgType(String typeId, String name, Long order) {
        this.typeId = typeId;
        this.name = name;
        this.order = order;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

}
