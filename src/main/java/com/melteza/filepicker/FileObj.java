package com.melteza.filepicker;

/**
 * 附件选择器，选择对象类
 */
public class FileObj {
    // 文件路径
    public String filePath;

    // 文件名称
    public String fileName;

    // 文件大小
    public long fileSize;

    // 上级路径
    public String parentPath;

    // 文件id
    public String fileId;

    // 文件类型
    public PreviewAttNode.NodeType fileType;
}
