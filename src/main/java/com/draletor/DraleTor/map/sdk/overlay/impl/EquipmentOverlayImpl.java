/*
 * Holds the indoor-map facility points (stairs, escalators, elevators, toilets, exits) for one map
 * view, picks which of them can be drawn without overlapping and draws their icons.
 * setEquipmentData supplies the raw list; measureEquipmentLocality must then run against the
 * view's current matrix to fill the display list, which draw reads on each frame. searchEquipment
 * serves a separate lookup path: it lazily builds an alias table and a per-type grouping of the
 * raw list and answers by exact alias. initData drops all of this state so that the next data set,
 * search and draw start fresh.
 */
package com.draletor.DraleTor.map.sdk.overlay.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.draletor.DraleTor.map.sdk.domain.out.Equipment;
import com.draletor.DraleTor.map.sdk.domain.overlayData.EquipmentBean;
import com.draletor.DraleTor.map.sdk.domain.overlayData.EquipmentData;
import com.draletor.DraleTor.map.sdk.enums.BitmapType;
import com.draletor.DraleTor.map.sdk.enums.EquipmentType;
import com.draletor.DraleTor.map.sdk.enums.OverlayType;
import com.draletor.DraleTor.map.sdk.overlay.BaseOverlay;
import com.draletor.DraleTor.map.sdk.utils.Base64Util;
import com.draletor.DraleTor.map.sdk.utils.CommonUtil;
import com.draletor.DraleTor.map.sdk.utils.MathUtil;
import com.draletor.DraleTor.map.sdk.view.MapMainView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备覆盖物图层
 * <p>
 * 地图服务配套设施
 */
public class EquipmentOverlayImpl extends BaseOverlay {
    private MapMainView mapMainView;
    private EquipmentData equipmentData;
    private List<EquipmentBean> equipmentList;//原始数据
    private List<EquipmentBean> showList;//计算之后的用于显示的数据
    /**
     * Raw points grouped by type, built once by searchEquipment and only cleared by initData, so
     * data set afterwards is grouped only if initData ran first.
     */
    private Map<EquipmentType, List<Equipment>> outMap;
    /**
     * 别名映射
     */
    private Map<EquipmentType, String[]> matchMap;
    /**
     * 图标缓存
     */
    private Map<EquipmentType, Bitmap> bitmapMap;
    /**
     * Half the side of the square collision box in screen pixels, so each icon reserves a 50 by 50
     * area around its centre.
     */
    private final static float EQUIPMENT_PARAM = 25f;

    /**
     * Starts visible; the alias table and grouping are built on demand rather than here.
     */
    public EquipmentOverlayImpl(MapMainView mapMainView) {
        this.mapMainView = mapMainView;
        this.isVisible = true;
        this.type = OverlayType.Equipment;
        init();
    }

    private void init() {
        bitmapMap = new HashMap<>();
    }

    /**
     * Passing null keeps the previously stored list, and neither the display list nor the grouping
     * is recomputed here.
     */
    public void setEquipmentData(EquipmentData equipmentData) {
        this.equipmentData = equipmentData;
        if (equipmentData != null) {
            this.equipmentList = equipmentData.getList();
        }
    }

    /**
     * Each alias belongs to a single type, so the type search hits does not depend on the map's
     * iteration order.
     */
    private void initMatchMap() {
        String[] toilet = new String[]{"卫生间", "厕所", "洗手间", "WC", "toilet"};
        String[] stairs = new String[]{"楼梯", "走路楼梯"};
        String[] escalator = new String[]{"扶梯", "电楼梯"};
        String[] elevator = new String[]{"电梯", "升降电梯"};
        String[] exit = new String[]{"出口", "入口"};
        this.matchMap = new HashMap<>();
        matchMap.put(EquipmentType.Toilet, toilet);
        matchMap.put(EquipmentType.Stairs, stairs);
        matchMap.put(EquipmentType.Escalator, escalator);
        matchMap.put(EquipmentType.Elevator, elevator);
        matchMap.put(EquipmentType.Exit, exit);
    }

    /**
     * Skips null entries and entries without a point; an entry with a null type is grouped under a
     * null key, which no alias reaches.
     */
    private void initEquipmentMap(){
        outMap=new HashMap<>();
        if (!CommonUtil.isEmpty(equipmentList)){
            for (EquipmentBean equipmentBean:equipmentList){
                if (equipmentBean!=null&&equipmentBean.getF()!=null){
                    Equipment equipment=new Equipment(equipmentBean);
                    List<Equipment> value=outMap.get(equipmentBean.getType());
                    if (value==null){
                        value=new ArrayList<>();
                        value.add(equipment);
                        outMap.put(equipmentBean.getType(),value);
                    }else {
                        value.add(equipment);
                    }
                }
            }
        }
    }

    /**
     * Matching is whole-string and case-insensitive, so "wc" finds the Toilet group but "卫生" finds
     * nothing. An input that CommonUtil.isEmpty treats as empty, or an unknown alias, yields a new
     * empty list.
     */
    public List<Equipment> searchEquipment(String match) {
        if (matchMap == null || matchMap.isEmpty()) {
            initMatchMap();
        }
        if (outMap==null){
            initEquipmentMap();
        }
        List<Equipment> out = new ArrayList<>();
        if (!CommonUtil.isEmpty(match)) {
            Set<EquipmentType> set = matchMap.keySet();
            for (EquipmentType type : set) {
                String[] values = matchMap.get(type);
                for (String value : values) {
                    if (match.equalsIgnoreCase(value)) {
                        List<Equipment> list=outMap.get(type);
                        if (list==null){
                            list=new ArrayList<>();
                        }
                        // Returns the grouped list itself, so changes the caller makes to it also
                        // show in later searches.
                        out=list;
                        return out;
                    }
                }
            }
        }
        return out;
    }

    /**
     * 计算设施位置以及避免图标互相覆盖
     */
    public void measureEquipmentLocality() {
        // Entries earlier in the list win a spot. With an empty list, showList keeps its previous
        // contents.
        if (!CommonUtil.isEmpty(equipmentList)) {
            this.showList = new ArrayList<>();
            List<RectF> rectFList = new ArrayList<>();
            for (EquipmentBean equipment : equipmentList) {
                PointF pointF = equipment.getF();
                EquipmentType type = equipment.getType();
                if (pointF!=null&&type!=null){
                    // Collision is judged in screen coordinates at the current matrix, so this
                    // must run again after the map pans, zooms or rotates for the shown set to
                    // match.
                    float[] point = MathUtil.matrixPoint(pointF.x, pointF.y, mapMainView.getCurrentMatrix());
                    // Example: icons at screen x 100 and 140 on the same row give boxes 75 to 125
                    // and 115 to 165, which overlap, so the second is dropped; at x 100 and 150
                    // the boxes only touch at 125 and both are kept.
                    if (!checkBitmapBound(point[0], point[1], EQUIPMENT_PARAM, EQUIPMENT_PARAM, rectFList)) {
                        showList.add(equipment);
                    }
                }
            }
        }
    }

    /**
     * 检查绘制矩形是否与已显示区域碰撞，未碰撞时将其加入已显示区域
     *
     * @param wPadding      显示矩形的偏移量
     */
    private boolean checkBitmapBound(float centerX, float centerY, float wPadding, float hPadding, List<RectF> showBoundList) {
        // Returns true on collision. Only boxes that were accepted are added to the list, so a
        // hidden icon never blocks a later one.
        RectF rectF = new RectF(centerX - wPadding, centerY - hPadding, centerX + wPadding, centerY + hPadding);
        for (RectF showBound : showBoundList) {
            if (RectF.intersects(showBound, rectF)) {
                return true;
            }
        }
        showBoundList.add(rectF);
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initData() {
        this.equipmentData = null;
        this.equipmentList = null;
        this.showList = null;
        this.outMap = null;
        this.matchMap = null;
        if (bitmapMap != null) {
            bitmapMap.clear();
        }
    }

    @Override
    public void onTap(MotionEvent event) {

    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float scaleRate, float currentRotateDegrees) {
        // Uses the view's current matrix inside drawEquipments rather than the matrix passed in.
        if (!CommonUtil.isEmpty(showList)) {
            Paint paint = new Paint();
            for (EquipmentBean equipment : showList) {
                drawEquipments(canvas, paint, equipment);
            }
        }
    }

    private void drawEquipments(Canvas canvas, Paint paint, EquipmentBean equipment) {
        PointF pointF = equipment.getF();
        EquipmentType type = equipment.getType();
        if (pointF != null && type != null) {
            // Each type has its own case, and types without a case are not drawn. Each icon is
            // decoded once and cached by type, then drawn centred on the point. For example, a 48
            // pixel icon at screen point (200, 300) has its top-left corner at (176, 276).
            float[] point = MathUtil.matrixPoint(pointF.x, pointF.y, mapMainView.getCurrentMatrix());
            switch (type) {
                case Stairs: {
                    Bitmap bitmap = bitmapMap.get(EquipmentType.Stairs);
                    if (bitmap == null) {
                        bitmap = Base64Util.getBitmap(BitmapType.Stairs);
                        bitmapMap.put(EquipmentType.Stairs, bitmap);
                    }
                    canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2, point[1] - bitmap.getHeight() / 2, paint);
                }
                break;
                case Escalator: {
                    Bitmap bitmap = bitmapMap.get(EquipmentType.Escalator);
                    if (bitmap == null) {
                        bitmap = Base64Util.getBitmap(BitmapType.Escalator);
                        bitmapMap.put(EquipmentType.Escalator, bitmap);
                    }
                    canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2, point[1] - bitmap.getHeight() / 2, paint);
                }
                break;
                case Elevator: {
                    Bitmap bitmap = bitmapMap.get(EquipmentType.Elevator);
                    if (bitmap == null) {
                        bitmap = Base64Util.getBitmap(BitmapType.Elevator);
                        bitmapMap.put(EquipmentType.Elevator, bitmap);
                    }
                    canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2, point[1] - bitmap.getHeight() / 2, paint);
                }
                break;
                case Toilet: {
                    Bitmap bitmap = bitmapMap.get(EquipmentType.Toilet);
                    if (bitmap == null) {
                        bitmap = Base64Util.getBitmap(BitmapType.Toilet);
                        bitmapMap.put(EquipmentType.Toilet, bitmap);
                    }
                    canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2, point[1] - bitmap.getHeight() / 2, paint);
                }
                break;
                case Exit: {
                    Bitmap bitmap = bitmapMap.get(EquipmentType.Exit);
                    if (bitmap == null) {
                        bitmap = Base64Util.getBitmap(BitmapType.Exit);
                        bitmapMap.put(EquipmentType.Exit, bitmap);
                    }
                    canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2, point[1] - bitmap.getHeight() / 2, paint);
                }
                break;
                default:
                    break;
            }
        }
    }
}
