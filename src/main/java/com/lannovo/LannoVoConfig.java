/*
 * Holds a set of settings that are filled in through the nested Builder and then read back through
 * plain getters. The Builder makes one config object up front, and each setter writes straight
 * into that object, so setters can be chained in any order before create() hands it out. Fields
 * that are never set keep their defaults: logging on, 100 mails on first load, the link,
 * folder-bar and permission-dialog flags off, and a null log path and channel.
 */
package com.lannovo;

public class LannoVoConfig {
    private boolean canWriteLog = true;
    private String logPath;
    protected String channel;
    /**
     * Neither this field nor setLoadMailCount checks the range, so zero or negative counts pass
     * through unchanged.
     */
    private int loadMailCount = 100;
    private boolean linkApp = false;
    private boolean showFolderSelect = false;
    private boolean showPermDialog = false;

    /**
     * 是否允许写日志
     * @return 默认为允许
     */
    public boolean isCanWriteLog() {
        return canWriteLog;
    }

    /**
     * 日志存储的路径
     */
    public String getLogPath() {
        return logPath;
    }

    /**
     * 渠道
     */
    public String getChannel(){
        return channel;
    }

    /**
     * 首次加载邮件的数量，默认100封
     */
    public int getLoadMailCount() {
        return loadMailCount;
    }

    /**
     * 是否跳转企业版应用
     */
    public boolean getLinkApp() {
        return this.linkApp;
    }

    /**
     * Returns the flag set by Builder.setFolderSelectView, or false if it was never set.
     */
    public boolean getFolderSelectShow(){
        return this.showFolderSelect;
    }

    /**
     * Returns the flag set by Builder.showPermissionDialog, or false if it was never set.
     */
    public boolean showPermDialog(){
        return this.showPermDialog;
    }



    public static class Builder {
        LannoVoConfig config;
        public Builder(){
            config = new LannoVoConfig();
        }

        /**
         * 设置渠道
         * @param channel 渠道值
         */
        public Builder setChannel(String channel){
            config.channel = channel;
            return this;
        }

        /**
         * 设置日志路径
         */
        public Builder setLogPath(String path){
            config.logPath = path;
            return this;
        }

        /**
         * 是否需要写日志
         * @param flag 默认为true
         */
        public Builder setWriteLog(boolean flag){
            config.canWriteLog = flag;
            return this;
        }

        /**
         * 首次加载邮件的数量，默认100封
         */
        public Builder setLoadMailCount(int fristLoadMailCount){
            config.loadMailCount = fristLoadMailCount;
            return this;
        }

        /**
         * 设置是否需要跳转企业版应用
         */
        public Builder setLinkApp(boolean flag){
            config.linkApp = flag;
            return this;
        }

        /**
         * 是否显示文件夹选择栏
         * @param showFolderSelect true显示，否则不显示
         */
        public Builder setFolderSelectView(boolean showFolderSelect){
            config.showFolderSelect = showFolderSelect;
            return this;
        }

        /**
         * 是否显示权限提醒dialog
         */
        public Builder showPermissionDialog(boolean showDialog){
            config.showPermDialog = showDialog;
            return this;
        }


        /**
         * Returns the same instance the setters wrote into, so a setter called on this Builder
         * after create() still changes the returned config.
         */
        public LannoVoConfig create(){
            return config;
        }
    }
}
