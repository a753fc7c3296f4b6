/*
 * Carries one boolean reload flag behind a getter and a setter.
 */
package cn.cj.pe.event;

public class AttachmentChangeEvent {
    private boolean isReLoad;//true 重新加载附件

    public AttachmentChangeEvent (boolean isReLoad){
        this.isReLoad = isReLoad;
    }

    /**
     * Leaves the flag at false, the default for boolean fields.
     */
    public AttachmentChangeEvent() {
    }

    public boolean isReLoad() {
        return isReLoad;
    }

    public void setReLoad(boolean reLoad) {
        isReLoad = reLoad;
    }
}
