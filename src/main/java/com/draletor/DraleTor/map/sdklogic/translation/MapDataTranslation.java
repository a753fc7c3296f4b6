/*
 * Converts a binary indoor map into the SDK's graph objects. getGraphHead reads the header record
 * at the start of the array, copies its id, north angle and x0/x1/y0/y1 bounds, then walks the
 * parameter table the header points to and records where the contour, planar, POI and equipment
 * sections begin. The other four methods each take the same byte array plus one of those section
 * offsets, parse a list of records with AnalysisUtil.analysisBean and copy selected fields into
 * new graph objects. getGraphHead therefore has to run first, since it is the only source of the
 * offsets the other methods need.
 */
package com.draletor.DraleTor.map.sdklogic.translation;

import android.graphics.PointF;

import com.draletor.DraleTor.map.byteparse.utils.AnalysisUtil;
import com.draletor.DraleTor.map.sdk.domain.GraphContour;
import com.draletor.DraleTor.map.sdk.domain.GraphEquipment;
import com.draletor.DraleTor.map.sdk.domain.GraphHead;
import com.draletor.DraleTor.map.sdk.domain.GraphPlan;
import com.draletor.DraleTor.map.sdk.domain.GraphPoi;
import com.draletor.DraleTor.map.sdklogic.domain.EquipmentAnalBean;
import com.draletor.DraleTor.map.sdklogic.domain.FaceContourBean;
import com.draletor.DraleTor.map.sdklogic.domain.FacePlanarBean;
import com.draletor.DraleTor.map.sdklogic.domain.IndoorMapHead;
import com.draletor.DraleTor.map.sdklogic.domain.ParamBean;
import com.draletor.DraleTor.map.sdklogic.domain.PoiAnalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图数据类转换
 */
public class MapDataTranslation {

    // 等高线索引
    private static final int OFFSET_CONTOUR = 1;
    // 面索引
    private static final int OFFSET_PLANAR = 2;
    // 点索引
    private static final int OFFSET_POI = 3;
    // 路点索引
    private static final int OFFSET_ROADPOINT = 4;
    // 路线索引
    private static final int OFFSET_ROADLINE = 5;
    // 设备索引
    private static final int OFFSET_EQUIPMENT = 6;


    /**
     * 地图头文件信息,实例化成GraphHead
     */
    public static GraphHead getGraphHead(byte[] arr) {
        // The header record sits at the very start of the byte array, so parsing begins at 0.
        int offset = 0;
        // 1. 地图整体信息
        List<IndoorMapHead> headList = AnalysisUtil.analysisBean(arr, offset, IndoorMapHead.class);
        // Only the first parsed header is used; if analysisBean returns an empty list, get(0)
        // throws IndexOutOfBoundsException.
        IndoorMapHead indoorMapHead = headList.get(0);
        GraphHead transHead = new GraphHead();
        //【1】地图ID
        transHead.setId(indoorMapHead.getMapId());
        //【2】地图正北方向角度
        transHead.setNorthAngle(indoorMapHead.getNorthAngle());
        //【3】x0
        transHead.setX0(indoorMapHead.getX0());
        //【4】x1
        transHead.setX1(indoorMapHead.getX1());
        //【5】y0
        transHead.setY0(indoorMapHead.getY0());
        //【6】y1
        transHead.setY1(indoorMapHead.getY1());

        // 2. 参数表
        int offsetParam = indoorMapHead.getOffsetParam();
        // The parameter table is not at a fixed position; its start comes from the header, so a
        // wrong offsetParam makes every section offset wrong.
        List<ParamBean> paramList = AnalysisUtil.analysisBean(arr, offsetParam, ParamBean.class);
        for (ParamBean p : paramList) {
            int type = p.getType();
            int offset1 = p.getOffset();
            // Each entry maps a type code to a section start, e.g. an entry with type 3 and offset
            // 1200 ends up as setOffsetPoi(1200). Codes 4 and 5 (road points and lines) and any
            // unknown code fall through and are dropped. If a code appears twice, the later entry
            // overwrites the earlier one. A section with no entry keeps whatever value GraphHead
            // starts with.
            if (type == OFFSET_CONTOUR) {
                transHead.setOffsetContour(offset1);
            } else if (type == OFFSET_PLANAR) {
                transHead.setOffsetPlanar(offset1);
            } else if (type == OFFSET_POI) {
                transHead.setOffsetPoi(offset1);
            } else if (type == OFFSET_EQUIPMENT) {
                transHead.setOffsetEquipment(offset1);
            }
        }
        return transHead;
    }

    /**
     * 等高线数据,实例化成GraphContour
     *
     * @param offsetContour 等高线开始位置
     */
    public static List<GraphContour> getGraphContourList(byte[] arr, int offsetContour) {
        List<GraphContour> list = new ArrayList<>();
        // Contour records are parsed as one list starting at offsetContour; each record becomes
        // one GraphContour.
        List<FaceContourBean> faceList = AnalysisUtil.analysisBean(arr, offsetContour, FaceContourBean.class);
        for (FaceContourBean f : faceList) {
            GraphContour cont = new GraphContour();
            cont.setPointList(f.getPointList());
            // The record's face type is stored as the contour's type.
            cont.setType(f.getFaceType());
            list.add(cont);
        }
        return list;
    }

    /**
     * 面数据,实例化为GraphPlan
     */
    public static List<GraphPlan> getGraphPlanList(byte[] arr, int offsetPlanar) {
        List<GraphPlan> list = new ArrayList<>();
        List<FacePlanarBean> faceList = AnalysisUtil.analysisBean(arr, offsetPlanar, FacePlanarBean.class);
        for (FacePlanarBean p : faceList) {
            GraphPlan plan = new GraphPlan();
            // The planar record's poiId becomes the plan id, so plans can be matched to POIs by
            // that value.
            plan.setId(p.getPoiId());
            plan.setLabel(p.getLabel());
            plan.setPointList(p.getPointList());
            list.add(plan);
        }
        return list;
    }

    /**
     * 通过数组和起始位置实例化GraphPoi集合
     */
    public static List<GraphPoi> getGraphPoiList(byte[] arr, int offsetPoi) {
        List<GraphPoi> list = new ArrayList<>();
        List<PoiAnalBean> poiList = AnalysisUtil.analysisBean(arr, offsetPoi, PoiAnalBean.class);
        for (PoiAnalBean p : poiList) {
            GraphPoi poi = new GraphPoi();
            poi.setId(p.getId());
            poi.setX(p.getX());
            poi.setY(p.getY());
            list.add(poi);
        }
        return list;
    }

    /**
     * 通过数组和起始位置实例化GraphEquipment集合
     */
    public static List<GraphEquipment> getGraphEquipmentList(byte[] arr, int offsetEquipment) {
        List<GraphEquipment> list = new ArrayList<>();
        List<EquipmentAnalBean> equipmentList = AnalysisUtil.analysisBean(arr, offsetEquipment, EquipmentAnalBean.class);
        for (EquipmentAnalBean e : equipmentList) {
            GraphEquipment equi = new GraphEquipment();
            equi.setId(e.getId());
            equi.setType(e.getType());
            // The equipment record's separate x and y are combined into one PointF for the graph
            // object.
            equi.setPoint(new PointF(e.getX(), e.getY()));
            list.add(equi);
        }
        return list;
    }
}
