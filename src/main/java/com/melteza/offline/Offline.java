package com.melteza.offline;

/**
 * 一条离线操作：把邮件从源文件夹/uid 移到目标文件夹/uid，带操作标记和同步状态
 */
public class Offline {
    private String uuid;
    private String srcFolder;
    private String srcUid;
    private String destFolder;
    private String destUid;
    private String flag;
    private int syncState;
    private int state;

    public Offline(String uuid, String srcFolder, String srcUid, String destFolder, String destUid,
                   String flag, int syncState, int state) {
        this.uuid = uuid;
        this.srcFolder = srcFolder;
        this.srcUid = srcUid;
        this.destFolder = destFolder;
        this.destUid = destUid;
        this.flag = flag;
        this.syncState = syncState;
        this.state = state;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSrcFolder() {
        return srcFolder;
    }

    public void setSrcFolder(String srcFolder) {
        this.srcFolder = srcFolder;
    }

    public String getSrcUid() {
        return srcUid;
    }

    public void setSrcUid(String srcUid) {
        this.srcUid = srcUid;
    }

    public String getDestFolder() {
        return destFolder;
    }

    public void setDestFolder(String destFolder) {
        this.destFolder = destFolder;
    }

    public String getDestUid() {
        return destUid;
    }

    public void setDestUid(String destUid) {
        this.destUid = destUid;
    }

    public String getFlag() {
        return flag;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getState() {
        return state;
    }
}
