package ralrivia.mail139.common.touch;

import ralrivia.concurrent.lazytask.AbsQueueData;

/**
 * One touch point event: the action, the thing acted on, when, and up to three extras.
 */
public class TouchStat extends AbsQueueData {

    private String actionId;

    private String thingId;

    private String eventTime;

    private String ext1;

    private String ext2;

    private String ext3;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getThingId() {
        return thingId;
    }

    public void setThingId(String thingId) {
        this.thingId = thingId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    @Override
    public void clean() {
        actionId = null;
        thingId = null;
        eventTime = null;
        ext1 = null;
        ext2 = null;
        ext3 = null;
    }
}
