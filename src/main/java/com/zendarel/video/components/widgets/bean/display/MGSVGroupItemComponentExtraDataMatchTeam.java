package com.zendarel.video.components.widgets.bean.display;

/**
 * 比赛中的一支球队：队名、队徽与比分
 */
public class MGSVGroupItemComponentExtraDataMatchTeam {
    private String teamName;
    private String teamLogo;
    private String score;

    public String getTeamName() { return teamName; }
    public void setTeamName(String teamName) { this.teamName = teamName; }
    public String getTeamLogo() { return teamLogo; }
    public void setTeamLogo(String teamLogo) { this.teamLogo = teamLogo; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
}
