/*
 * Holds process-wide QoS flags in one lazily created singleton: enabled (on by default), reported,
 * a debug simulation choice, and a restore flag that countTick raises. Callers reach it through
 * getInstance, and only creating the instance is synchronized, so each flag access is a plain
 * field read or write.
 */
package com.huawei.gameqos.statistics;

import com.huawei.logging.Logger2;

public class QosControl
{
    private static QosControl instance;

    private boolean enabled;

    private boolean reported;

    /**
     * Ticks counted by countTick since the instance was made; it is never reset.
     */
    private int counter;

    private boolean restored;
    /** In debug runs: whether the simulated bad record is a delay (true) or a loss (false) one. */
    private boolean timeBadSimulation;

    private QosControl()
    {
        enabled = true;
    }

    /**
     * Locks the class object on every call, so concurrent first calls still create only one
     * instance.
     */
    public static QosControl getInstance()
    {
        synchronized (QosControl.class)
        {
            if (instance == null)
            {
                instance = new QosControl();
            }
            return instance;
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isReported()
    {
        return reported;
    }

    public void setReported(boolean reported)
    {
        this.reported = reported;
    }

    /**
     * Sets restored whenever the count hits a multiple of longInterval, at ticks 120, 240 and so
     * on; restored stays true until setRestored(false) clears it.
     */
    public void countTick()
    {
        counter++;
        if ((counter % QosThresholds.longInterval) == 0)
        {
            restored = true;
            Logger2.debug("logman", "record variation restore...");
        }
    }

    public boolean isRestored()
    {
        return restored;
    }

    public void setRestored(boolean restored)
    {
        this.restored = restored;
    }

    public boolean isTimeBadSimulation()
    {
        return timeBadSimulation;
    }

    public void setTimeBadSimulation(boolean timeBadSimulation)
    {
        this.timeBadSimulation = timeBadSimulation;
    }
}
