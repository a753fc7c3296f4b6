/*
 * Builds a SimInfo tagged with platform "unknown" using only the inherited TelephonyHelper
 * per-slot queries, with no vendor-specific lookups. forContext delegates to detectSimInfo, which
 * uses the two slot states to decide which SIM becomes the primary subscriber, whether a second
 * subscriber is recorded, and which slot carries data.
 */
package com.huawei.sa.telephony;

import android.content.Context;

public final class UnknownTelephonyManager extends TelephonyHelper
{
  @Override
  public TelephonyHelper forContext(Context context)
  {
    return detectSimInfo(context);
  }

  /**
   * Each call replaces info. Example: slot 0 state 1 and slot 1 state 5 store slot 1's details as
   * primary, set slot 0 state to 5, set slot 1 state to 1 and set the data slot to 1.
   */
  public UnknownTelephonyManager detectSimInfo(Context context)
  {
    this.info = new SimInfo();
    this.info.setPlatform("unknown");
    this.info.setSlot0State(getSimState(0));
    this.info.setSlot1State(getSimState(1));
    this.info.setDataSlot(getDefaultDataSimSlot(context));
    int i = this.info.getSlot0State();
    int j = this.info.getSlot1State();
    // slot states 0, 1, 7 and 8 mean no usable SIM in that slot
    if ((i == 0) || (i == 1) || (i == 7) || (i == 8))
    {
      if ((j != 0) && (j != 1) && (j != 7) && (j != 8))
      {
        this.info.setSlot0State(this.info.getSlot1State());
        this.info.setSubscriberSlot(1);
        this.info.setDataSlot(1);
        this.info.setSubscriberId(getSubscriberId(1));
        this.info.setDeviceId(getDeviceId(1));
        this.info.setSimOperator(getSimOperator(1));
        this.info.setSubId(getSubscriptionId(null, 1));
        this.info.setSlot1State(1);
      }
    }
    else
    {
      this.info.setSubscriberSlot(0);
      this.info.setSubscriberId(getSubscriberId(0));
      this.info.setDeviceId(getDeviceId(0));
      this.info.setSimOperator(getSimOperator(0));
      this.info.setSubId(getSubscriptionId(null, 0));
      if ((j == 0) || (j == 1) || (j == 7) || (j == 8))
      {
        this.info.setDataSlot(0);
        return this;
      }
      this.info.setSecondSubscriberSlot(1);
      this.info.setSecondSubscriberId(getSubscriberId(1));
      this.info.setSecondDeviceId(getDeviceId(1));
      this.info.setSecondSimOperator(getSimOperator(1));
      this.info.setSecondSubId(getSubscriptionId(null, 1));
    }
    return this;
  }
}
