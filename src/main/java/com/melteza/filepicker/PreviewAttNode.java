package com.melteza.filepicker;

/**
 * 压缩包附件预览里的一个节点（目录或文件），以 parentId 连成树
 */
public class PreviewAttNode {

    public enum NodeType {
        DIR, FILE
    }

    private String nodeId;
    private String nodeName;
    private String parentId;
    private NodeType nodeType;
    private long size;
    private String path;

    /**
     * 根目录节点，路径为 /
     */
    public PreviewAttNode(String rootId) {
        this(rootId, "", "", NodeType.DIR, 0, "/");
    }

    public PreviewAttNode(String nodeId, String nodeName, String parentId, NodeType nodeType, long size, String path) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.parentId = parentId;
        this.nodeType = nodeType;
        this.size = size;
        this.path = path;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getParentId() {
        return parentId;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
