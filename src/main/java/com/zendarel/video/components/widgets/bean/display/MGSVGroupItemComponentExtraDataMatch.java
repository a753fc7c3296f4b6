package com.zendarel.video.components.widgets.bean.display;

/**
 * 比分组件的一场比赛
 */
public class MGSVGroupItemComponentExtraDataMatch {
    private String action;
    private String actionId;

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getActionId() { return actionId; }
    public void setActionId(String actionId) { this.actionId = actionId; }
}
