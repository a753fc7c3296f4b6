/*
 * Combines five sub-records into one statistics report: start and device details, session
 * configuration, throughput totals, a latency event window and per-packet water levels, plus
 * optional link water traffic. The throughput, water, radio-window and link-water setters each
 * copy their time span and packet totals into latencyRecord, so whichever of them ran last decides
 * what the latency window reports. onEvent stamps event times and passes the event type to the
 * session record. toJsonString joins the sub-records into one pretty-printed object, while
 * fillJson flattens their keys into the base record's JSON.
 */
package com.huawei.gameqos.statistics;

import java.util.Iterator;

import com.huawei.reflect.NetworkUtil2;
import com.huawei.reflect.PermissionUtils2;
import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.Clock;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsRecord2 extends StatisticsRecord
{
    /**
     * A new StartRecord stamps its start time here, when this record is created.
     */
    private StartRecord startRecord = new StartRecord();

    private ConfigRecord sessionRecord = new ConfigRecord();

    private EndRecord throughputRecord = new EndRecord();

    private AbEventRecord latencyRecord = new AbEventRecord();

    private WaterLevelRecord waterRecord = new WaterLevelRecord();

    /**
     * Stays null until setLinkWater is given a value; both serializers handle the null case.
     */
    private TrafficStatistics linkWater;

    /**
     * May be null after the no-argument constructor; applyConfig and applyNetworkInfo then skip
     * every step that needs it.
     */
    private GameQosContext config;

    /**
     * Leaves config null, so the throughput and session records keep their defaults until
     * setConfig is called.
     */
    public StatisticsRecord2()
    {
        super();
    }

    public StatisticsRecord2(GameQosContext config)
    {
        this.config = config;
        applyConfig(config);
    }

    /**
     * Loads the throughput totals from the configuration and copies the two server addresses: the
     * no-speed address becomes the normal edge IP and the speed address becomes the accelerated
     * edge IP.
     */
    private void applyConfig(GameQosContext config)
    {
        if (config != null)
        {
            throughputRecord.loadFrom(config);
            sessionRecord.setNormalEdgeIp(config.getGameNoSpeedServerIp());
            sessionRecord.setAccelEdgeIp(config.getGameSpeedServerIp());
        }
    }

    public GameQosContext getConfig()
    {
        return config;
    }

    /**
     * A null config is stored but leaves the sub-records as they were.
     */
    public void setConfig(GameQosContext config)
    {
        this.config = config;
        applyConfig(config);
    }

    public StartRecord getStartRecord()
    {
        return startRecord;
    }

    public void setStartRecord(StartRecord startRecord)
    {
        this.startRecord = startRecord;
    }

    public ConfigRecord getSessionRecord()
    {
        return sessionRecord;
    }

    public void setSessionRecord(ConfigRecord sessionRecord)
    {
        this.sessionRecord = sessionRecord;
    }

    public EndRecord getThroughputRecord()
    {
        return throughputRecord;
    }

    /**
     * Rebuilds the latency window from the new throughput totals: it runs from the start record's
     * time to now, and the not-lost count is packets minus losses, so 100 packets with 3 lost
     * gives 97.
     */
    public void setThroughputRecord(EndRecord throughputRecord)
    {
        this.throughputRecord = throughputRecord;
        if ((throughputRecord != null) && (latencyRecord != null))
        {
            latencyRecord.setEventStart(startRecord.getStartTime());
            latencyRecord.setEventEnd(Clock.getInstance().now());
            latencyRecord.setPktAll(throughputRecord.getPacketCount());
            latencyRecord.setPktNotLost(throughputRecord.getPacketCount() - throughputRecord.getLostCount());
            latencyRecord.setRttAll(throughputRecord.getDuration());
        }
    }

    public AbEventRecord getLatencyRecord()
    {
        return latencyRecord;
    }

    public void setLatencyRecord(AbEventRecord latencyRecord)
    {
        this.latencyRecord = latencyRecord;
    }

    /**
     * Prints each sub-record's JSON with 4-space indenting, cuts off its outer braces with
     * substring, and joins the bodies with commas inside a new pair of braces, in the order start,
     * session, throughput, latency, water and link. A part that fails to print is logged and left
     * out.
     */
    public String toJsonString()
    {
        JSONObject startObj = startRecord.toJson();
        JSONObject configObj = sessionRecord.toJson();
        JSONObject endObj = throughputRecord.toJson();
        // Despite its name, waterObj holds latencyRecord's JSON; obj below holds waterRecord's.
        JSONObject waterObj = latencyRecord.toJson();
        JSONObject obj = waterRecord.toJson();
        JSONObject obj2 = null;
        if (linkWater != null)
        {
            obj2 = linkWater.toJson();
        }
        else
        {
            // Without link water, the two link keys still appear, each holding an empty array.
            obj2 = new JSONObject();
            putJson(obj2, "DOWNLOAD_LINK_WATER", new JSONArray());
            putJson(obj2, "UP_LINK_WATER", new JSONArray());
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("{\n");
        String srt;
        try
        {
            srt = startObj.toString(4);
            buffer.append(srt.substring(1, srt.length() - 1));
            buffer.append(",");// 1
        }
        catch (JSONException e1)
        {
            Logger2.error("statistics", e1.toString());
        }
        try
        {
            srt = configObj.toString(4);
            buffer.append(srt.substring(1, srt.length() - 1));
            buffer.append(",");// 2
        }
        catch (JSONException e)
        {
            Logger2.error("statistics", e.toString());
        }
        try
        {
            srt = endObj.toString(4);
            buffer.append(srt.substring(1, srt.length() - 1));
            buffer.append(",");// 3
        }
        catch (JSONException e)
        {
            Logger2.error("statistics", e.toString());
        }
        try
        {
            srt = waterObj.toString(4);
            buffer.append(srt.substring(1, srt.length() - 1));
            buffer.append(",");// 4
        }
        catch (JSONException e)
        {
            Logger2.error("statistics", e.toString());
        }
        try
        {
            srt = obj.toString(4);
            buffer.append(srt.substring(1, srt.length() - 1));
        }
        catch (JSONException e)
        {
            Logger2.error("statistics", e.toString());
        }
        // linkWater
        if (obj2 != null)
        {
            try
            {
                buffer.append(",");
                srt = obj2.toString(4);
                buffer.append(srt.substring(1, srt.length() - 1));
            }
            catch (JSONException e)
            {
                Logger2.error("statistics", e.toString());
            }
        }
        buffer.append("\n}");
        return buffer.toString();
    }

    /**
     * Copies every key of the start, session, throughput and latency JSON into jsonObj in that
     * order, so keys from later records are added after earlier ones. waterRecord goes in as an
     * array under PKT_WATER, and link water is added only when it is set, unlike toJsonString,
     * which writes empty arrays. A key that fails to read is printed and skipped.
     */
    @Override
    protected void fillJson(JSONObject jsonObj)
    {
        JSONObject startObject = startRecord.toJson();
        JSONObject configObject = sessionRecord.toJson();
        JSONObject endObject = throughputRecord.toJson();
        JSONObject sportObject = latencyRecord.toJson();
        JSONArray waterArray = waterRecord.toJsonArray();
        Iterator<String> startItr = startObject.keys();
        Iterator<String> sessionItr = configObject.keys();
        Iterator<String> endItr = endObject.keys();
        Iterator<String> sportItr = sportObject.keys();

        // startRecord
        String name = "";
        while (startItr.hasNext())
        {
            name = startItr.next();
            try
            {
                putJson(jsonObj, name, startObject.get(name));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // sessionRecord
        while (sessionItr.hasNext())
        {
            name = sessionItr.next();
            try
            {
                putJson(jsonObj, name, configObject.get(name));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // throughputRecord
        while (endItr.hasNext())
        {
            name = endItr.next();
            try
            {
                putJson(jsonObj, name, endObject.get(name));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // latencyRecord
        while (sportItr.hasNext())
        {
            name = sportItr.next();
            try
            {
                putJson(jsonObj, name, sportObject.get(name));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // waterRecord
        if (waterArray != null)
        {
            putJson(jsonObj, "PKT_WATER", waterArray);
        }
        // linkWater
        if (linkWater != null)
        {
            JSONArray dArray = linkWater.getDownloadWater();
            JSONArray uArray = linkWater.getUploadWater();
            putJson(jsonObj, "DOWNLOAD_LINK_WATER", dArray);
            putJson(jsonObj, "UP_LINK_WATER", uArray);
        }
    }

    /**
     * With a config, sets the Wi-Fi flag to "1" or "0", or to "2" when the Wi-Fi state permission
     * is missing, copies the app version and identity values, and reloads the session record. The
     * device, location and radio values from the model are applied in both cases.
     */
    public void applyNetworkInfo(DependencyModel dependencyModel)
    {
        if (config != null)
        {
            if (PermissionUtils2.hasAccessWifiState(config.getContext()))
            {
                boolean isWifi = NetworkUtil2.isWifiConnected(config.getContext());
                startRecord.setWifiFlag(isWifi ? "1" : "0");
            }
            else
            {
                // permission denied
                startRecord.setWifiFlag("2");
            }
            startRecord.setAppVersionName(config.getAppVersionName());
            startRecord.setMsisdn(config.getMsisdn());
            startRecord.setImei(config.getImei());
            startRecord.setImsi(config.getImsi());
            sessionRecord.loadFrom(config);
        }
        // Guards against a start record replaced with null through setStartRecord.
        if (startRecord != null)
        {
            startRecord.applyNetworkInfo(dependencyModel);
        }

    }

    /**
     * END stamps both ends of the latency window and START only its start; every event type,
     * including the ones the switch ignores, is passed to the session record as its flag.
     */
    public void onEvent(EventType eventType)
    {
        switch (eventType)
        {
            case END:
                latencyRecord.setEventStart(startRecord.getStartTime());
                latencyRecord.setEventEnd(Clock.getInstance().now());
                break;
            case START:
                latencyRecord.setEventStart(startRecord.getStartTime());
                break;
            default:
                break;
        }
        if (sessionRecord != null)
        {
            sessionRecord.setFlag(eventType);
        }
    }

    /**
     * Passes the value to sessionRecord.setAccelerated.
     */
    public void setSessionEnabled(boolean isAccel)
    {
        sessionRecord.setAccelerated(isAccel);
    }

    /**
     * The copy gets its own start, session, throughput, latency and water records, so changing
     * them leaves this record as it is; setConfig re-runs applyConfig on the copy's throughput and
     * session records.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        StatisticsRecord2 obj = (StatisticsRecord2)super.clone();
        obj.startRecord = (StartRecord)startRecord.clone();
        obj.sessionRecord = (ConfigRecord)sessionRecord.clone();
        obj.throughputRecord = (EndRecord)throughputRecord.clone();
        obj.latencyRecord = (AbEventRecord)latencyRecord.clone();
        obj.waterRecord = (WaterLevelRecord)waterRecord.clone();
        obj.setConfig(config);
        return obj;
    }

    /**
     * 获取详细的每个包数据流量信息
     */
    public WaterLevelRecord getWaterRecord()
    {
        return waterRecord;
    }

    /**
     * Unlike setThroughputRecord, takes the window bounds from the water record's base and last
     * times and reads the not-lost count directly as its good count.
     */
    public void setWaterRecord(WaterLevelRecord waterRecord)
    {
        this.waterRecord = waterRecord;
        latencyRecord.setEventStart(waterRecord.getBaseTime());
        latencyRecord.setEventEnd(waterRecord.getLastTime());
        latencyRecord.setPktAll(waterRecord.getCount());
        latencyRecord.setRttAll(waterRecord.getDelaySum());
        latencyRecord.setPktNotLost(waterRecord.getGoodCount());
    }

    /**
     * Blanks the per-sample radio, GPS and load values; identity, location names, operator and
     * network type stay as they are.
     */
    public void clearDeviceMetrics()
    {
        startRecord.setCellId("");
        startRecord.setCellSignalStrength(-1);
        startRecord.setEnodeBId(-1);
        startRecord.setGpsLatitude(-1.0);
        startRecord.setGpsLongitude(-1.0);
        startRecord.setCpuRate("");
        startRecord.setMemRate("");
        startRecord.setSinr(-9999);
    }

    /**
     * The latency window and the session flag both come from the radio window; this is the only
     * path shown that sets the window's time span.
     */
    public void applyRadioRecord(ExceptionWindow radioRecord)
    {
        if (latencyRecord != null)
        {
            sessionRecord.setFlag(radioRecord.getFlag());
            latencyRecord.setEventStart(radioRecord.getStartTime());
            latencyRecord.setEventEnd(radioRecord.getLastTime());
            latencyRecord.setPktAll(radioRecord.getPacketCount());
            latencyRecord.setPktNotLost(radioRecord.getPacketCount() - radioRecord.getLostCount());
            latencyRecord.setRttAll(radioRecord.getRttSum());
            latencyRecord.setTimeWindow(radioRecord.getSpan());
        }
    }

    public TrafficStatistics getLinkWater()
    {
        return linkWater;
    }

    /**
     * A null argument is ignored and keeps any earlier link water; otherwise the window runs from
     * the start record's time to the last sample, and the not-lost count and RTT sum keep whatever
     * an earlier call set.
     */
    public void setLinkWater(TrafficStatistics linkWater)
    {
        if (linkWater != null)
        {
            this.linkWater = linkWater;
            latencyRecord.setEventStart(startRecord.getStartTime());
            latencyRecord.setEventEnd(linkWater.getLastSample());
            latencyRecord.setPktAll(linkWater.getSampleCount());
        }
    }

}
