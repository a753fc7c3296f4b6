/*
 * Four public String fields, all null until set; size is text, not a number.
 */
package cn.cj.pe.event;

public class LargeAttrRemoveEvent {

    public String fileID;

    public String fileName;

    public String directUrl;
    
    public String fileSize;
}
