/*
 * Describes one detail-bill type by three strings (an ID, a display name and a code), each read
 * and written through its own get/set pair.
 */
package com.valvalio.ech.woxin.model;

/**
 * 详单类型
 */
public class DetailBillType {

    /**
     * 详单类型ID
     */
    private String id;
    /**
     * 详单类型名称
     */
    private String name;

    /**
     * 详单类型Code
     */
    private String type;

    /**
     *保存详单类型ID
     * 
     */
    public void setDetailTypeId(String typeId){
        // Accessor names differ from field names: DetailTypeId maps to id, DetailTypeName to name
        // and DetailTypeCode to type, so anything binding by field name sees id, name and type.
        this.id = typeId;
    }

    /**
     * 返回详单类型ID
     * 
     */
    public String getDetailTypeId(){
        return id;
    }

    /**
     * 保存详单类型名称
     * 
     */
    public void setDetailTypeName(String typeName){
        this.name = typeName;
    }

    /**
     * 返回详单类型名称
     * 
     */
    public String getDetailTypeName(){
        return name;
    }

    /**
     * 保存详单类型Code
     * 
     */
    public void setDetailTypeCode(String typeCode){
        this.type = typeCode;
    }

    /**
     * 返回详单类型Code
     * 
     */
    public String getDetailTypeCode(){
        return type;
    }
}
