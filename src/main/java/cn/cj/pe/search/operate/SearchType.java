/*
 * Lists the search scopes, each with a number and a display label. The number is what each
 * SearchOperate subclass passes to setExtraParams along with the key.
 */
package cn.cj.pe.search.operate;

public enum SearchType {
    /** 全文搜索 Like 地址/主题/摘要/附件名 */
    ALL( 1, "全文" ),

    /** 主题搜索 */
    SUBJECT( 2, "主题" ),

    /** 发送人搜索 Like 地址/昵称 */
    SENDER( 3, "发件人" ),

    /** 收件人搜索 Like 地址/昵称 */
    FROM( 4, "收件人" ),

    /** 邮件摘要搜索 */
    PREVIEW( 5, "摘要" );

    private int typeNumber;
    private String typeName;


    SearchType(int typeNumber, String typeName) {
        this.typeNumber = typeNumber;
        this.typeName = typeName;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public String getTypeName() {
        return typeName;
    }

}
