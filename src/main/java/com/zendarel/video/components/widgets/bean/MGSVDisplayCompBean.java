package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

import java.util.List;

/**
 * 页面的一个展示组件：组件的布局设置与它的数据
 */
public class MGSVDisplayCompBean {
    private MGSVGroupItemComponentBean component;
    private List<MGSVDisplayCompDataBean> data;

    public MGSVGroupItemComponentBean getComponent() { return component; }
    public void setComponent(MGSVGroupItemComponentBean component) { this.component = component; }
    public List<MGSVDisplayCompDataBean> getData() { return data; }
    public void setData(List<MGSVDisplayCompDataBean> data) { this.data = data; }
}
