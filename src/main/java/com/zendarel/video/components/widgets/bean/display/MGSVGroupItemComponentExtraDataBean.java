package com.zendarel.video.components.widgets.bean.display;

import java.util.List;

/**
 * 组件的附加数据：标签条目(标签组件)与比赛(比分组件)
 */
public class MGSVGroupItemComponentExtraDataBean {
    private List<MGSVGroupItemComponentExtraDataLabelBean> labels;
    private List<MGSVGroupItemComponentExtraDataMatch> matches;

    public List<MGSVGroupItemComponentExtraDataLabelBean> getLabels() { return labels; }
    public void setLabels(List<MGSVGroupItemComponentExtraDataLabelBean> labels) { this.labels = labels; }
    public List<MGSVGroupItemComponentExtraDataMatch> getMatches() { return matches; }
    public void setMatches(List<MGSVGroupItemComponentExtraDataMatch> matches) { this.matches = matches; }
}
