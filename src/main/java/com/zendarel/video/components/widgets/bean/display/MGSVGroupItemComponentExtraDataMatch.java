package com.zendarel.video.components.widgets.bean.display;

import java.util.List;

/**
 * 比分组件的一场比赛
 */
public class MGSVGroupItemComponentExtraDataMatch {
    private String action;
    private String actionId;
    private String round;
    private String startTime;
    private String endTime;
    //两支球队：第0个在左，第1个在右
    private List<MGSVGroupItemComponentExtraDataMatchTeam> teams;

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getActionId() { return actionId; }
    public void setActionId(String actionId) { this.actionId = actionId; }
    public String getRound() { return round; }
    public void setRound(String round) { this.round = round; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public List<MGSVGroupItemComponentExtraDataMatchTeam> getTeams() { return teams; }
    public void setTeams(List<MGSVGroupItemComponentExtraDataMatchTeam> teams) { this.teams = teams; }
}
