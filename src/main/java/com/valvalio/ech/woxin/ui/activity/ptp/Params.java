package com.valvalio.ech.woxin.ui.activity.ptp;

import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;

/**
 * 列表项确认后交回所在界面处理（加入或移出名单）。
 */
public interface Params {

    void changeList(PtpPerson person);
}
