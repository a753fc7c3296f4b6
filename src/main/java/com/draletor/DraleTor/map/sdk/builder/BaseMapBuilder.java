/*
 * Turns a MapBuilderData bundle into the overlay data a map view draws: a view frame with
 * background color, the base map of contours and plans, store polygons, POI name labels and
 * equipment markers. Callers set the input with setBuilderData, call build, then read the results
 * through the getters. build checks the input, clears earlier results, and fills each optional
 * output only when its source lists and configuration parts are present, so those getters can
 * return null. Results live in plain fields, so one builder holds one build's output at a time.
 */
package com.draletor.DraleTor.map.sdk.builder;

import android.graphics.PointF;

import com.draletor.DraleTor.map.sdk.domain.GraphConfiguration;
import com.draletor.DraleTor.map.sdk.domain.GraphContour;
import com.draletor.DraleTor.map.sdk.domain.GraphEquipment;
import com.draletor.DraleTor.map.sdk.domain.GraphHead;
import com.draletor.DraleTor.map.sdk.domain.GraphPlan;
import com.draletor.DraleTor.map.sdk.domain.GraphPoi;
import com.draletor.DraleTor.map.sdk.domain.MapBuilderData;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.BackgroundGraph;
import com.draletor.DraleTor.map.sdk.domain.overlayData.BaseMapData;
import com.draletor.DraleTor.map.sdk.domain.overlayData.EquipmentBean;
import com.draletor.DraleTor.map.sdk.domain.overlayData.EquipmentData;
import com.draletor.DraleTor.map.sdk.domain.overlayData.MapMainViewData;
import com.draletor.DraleTor.map.sdk.domain.overlayData.PoiBean;
import com.draletor.DraleTor.map.sdk.domain.overlayData.PoiData;
import com.draletor.DraleTor.map.sdk.domain.overlayData.TextBean;
import com.draletor.DraleTor.map.sdk.domain.overlayData.TextData;
import com.draletor.DraleTor.map.sdk.exceptions.MapBuilderException;
import com.draletor.DraleTor.map.sdk.utils.CommonUtil;
import com.draletor.DraleTor.map.sdk.utils.EnumUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMapBuilder {

    /**
     * Input set by setBuilderData; build reads it only through its getters.
     */
    private MapBuilderData builderData;

    private MapMainViewData viewData;

    private BaseMapData baseMapData;

    private PoiData poiData;

    private TextData textData;

    private EquipmentData equipmentData;

    public BaseMapBuilder setBuilderData(MapBuilderData builderData) {
        this.builderData = builderData;
        return this;
    }

    /**
     * Runs before any check, so a build that throws leaves every getter returning null rather than
     * the previous build's results.
     */
    private void initData() {
        viewData = null;
        baseMapData = null;
        poiData = null;
        textData = null;
        equipmentData = null;
    }

    /**
     * All checks run before any output is created, so a thrown MapBuilderException leaves no
     * partial result. Returns this so callers can chain into the getters.
     */
    public BaseMapBuilder build() {
        initData();
        if (this.builderData == null) {
            throw new MapBuilderException("BaseMapBuilder没有设置数据异常");
        }
        GraphHead head = this.builderData.getHead();
        List<GraphContour> contourList = this.builderData.getContourList();
        List<GraphPlan> planList = this.builderData.getPlanList();
        List<GraphPoi> graphPoiList = this.builderData.getPoiList();
        List<GraphEquipment> equipmentList = this.builderData.getEquipmentList();
        GraphConfiguration configuration = this.builderData.getConfiguration();
        if (head == null) {
            throw new MapBuilderException("BaseMapBuilder的head没有设置数据异常");
        }
        if (CommonUtil.isEmpty(contourList) && CommonUtil.isEmpty(planList)) {
            throw new MapBuilderException("BaseMapBuilder的轮廓图与平面图都没有设置数据异常");
        }
        if (configuration == null) {
            throw new MapBuilderException("BaseMapBuilder没有配置文件异常");
        }
        // Rounds the extent to the nearest int when the span is positive; e.g. x0 = 0, x1 = 0.4
        // gives (int) 0.9 = 0, and build throws. zw and zh are used only for this check.
        int zw = (int) (head.getX1() - head.getX0() + 0.5);
        int zh = (int) (head.getY1() - head.getY0() + 0.5);
        if (zw <= 0 || zh <= 0) {
            throw new MapBuilderException("BaseMapBuilder生成图片数据长宽为0异常");
        }
        viewData = new MapMainViewData();
        viewData.setX0(head.getX0());
        viewData.setX1(head.getX1());
        viewData.setY0(head.getY0());
        viewData.setY1(head.getY1());
        BackgroundGraph backgroundGraph = configuration.getBackground();
        viewData.setAlpha(backgroundGraph.getAlpha());
        String color = backgroundGraph.getColor();
        // Expects a #RRGGBB string: "#FF8000" gives red 255, green 128, blue 0. A color shorter
        // than seven characters makes substring throw.
        viewData.setRed(Integer.valueOf(color.substring(1, 3), 16));
        viewData.setGreen(Integer.valueOf(color.substring(3, 5), 16));
        viewData.setBlue(Integer.valueOf(color.substring(5, 7), 16));
        baseMapData = new BaseMapData();
        baseMapData.setX0(head.getX0());
        baseMapData.setX1(head.getX1());
        baseMapData.setY0(head.getY0());
        baseMapData.setY1(head.getY1());
        baseMapData.setContourList(contourList);
        baseMapData.setPlanList(planList);
        baseMapData.setConfiguration(configuration);
        // Store polygons need both plans and a store style; GraphConfiguration starts store as an
        // instance, so this skips only when store was set to null.
        if (!CommonUtil.isEmpty(planList) && configuration.getStore() != null) {
            poiData = new PoiData();
            List<PoiBean> list = new ArrayList<>();
            // Maps POI id to location; with duplicate POI ids the last one wins.
            Map<Integer, PointF> map = new HashMap<>();
            if (!CommonUtil.isEmpty(graphPoiList)) {
                for (GraphPoi graphPoi : graphPoiList) {
                    map.put(graphPoi.getId(), new PointF(graphPoi.getX(), graphPoi.getY()));
                }
            }
            for (GraphPlan graphPlan : planList) {
                int planId = graphPlan.getId();
                // Plans with id 0 get no store entry, and setF is skipped for a plan when no POI
                // shares its id.
                if (planId != 0) {
                    PoiBean poiBean = new PoiBean();
                    poiBean.setId(planId);
                    poiBean.setLabel(graphPlan.getLabel());
                    poiBean.setPointList(graphPlan.getPointList());
                    if(map.get(planId) != null){
                        poiBean.setF(map.get(planId));
                    }
                    list.add(poiBean);
                }
            }
            poiData.setStoreGraph(configuration.getStore());
            poiData.setList(list);
        }
        // Each label takes its position from the POI and its text from the plan with the same id.
        if(!CommonUtil.isEmpty(graphPoiList) && !CommonUtil.isEmpty(planList) && configuration.getPoiName() != null){
            textData = new TextData();
            List<TextBean> list = new ArrayList<>();
            for (GraphPoi graphPoi : graphPoiList) {
                int poiId = graphPoi.getId();
                if(poiId != 0){
                    // Linear search per POI; break keeps one label per POI, using the first
                    // matching plan. E.g. POI 7 with plans 3, 7, 7 yields one label carrying the
                    // first plan 7's label.
                    for (GraphPlan graphPlan : planList) {
                        if(poiId == graphPlan.getId()){
                            TextBean textBean = new TextBean();
                            textBean.setId(poiId);
                            textBean.setX(graphPoi.getX());
                            textBean.setY(graphPoi.getY());
                            textBean.setLabel(graphPlan.getLabel());
                            list.add(textBean);
                            break;
                        }
                    }
                }
            }
            textData.setPoiNameGraph(configuration.getPoiName());
            textData.setList(list);
        }
        // Every equipment entry becomes one bean, with no id filter; its type passes through
        // EnumUtil.mapEquipmentType.
        if(!CommonUtil.isEmpty(equipmentList)){
            equipmentData = new EquipmentData();
            List<EquipmentBean> list = new ArrayList<>();
            for (GraphEquipment graphEquipment : equipmentList) {
                EquipmentBean bean = new EquipmentBean();
                bean.setId(graphEquipment.getId());
                bean.setType(EnumUtil.mapEquipmentType(graphEquipment.getType()));
                bean.setF(graphEquipment.getPoint());
                list.add(bean);
            }
            equipmentData.setList(list);
        }
        return this;
    }

    /**
     * Each getter returns null until build succeeds. Poi, text and equipment data also stay null
     * when their inputs are absent.
     */
    public MapMainViewData getViewData() {
        return viewData;
    }

    public BaseMapData getBaseMapData() {
        return baseMapData;
    }

    public PoiData getPoiData() {
        return poiData;
    }

    public TextData getTextData() {
        return textData;
    }

    public EquipmentData getEquipmentData() {
        return equipmentData;
    }
}
