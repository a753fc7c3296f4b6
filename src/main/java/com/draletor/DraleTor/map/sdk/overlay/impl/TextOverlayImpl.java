/*
 * Lays out and paints POI name labels on the map. measureTextLocality projects each label through
 * the view's current matrix and measures it, then keeps a label only if its padded box misses
 * every box already accepted, storing the survivors in showList. draw paints just those labels,
 * switching to the highlight color for ids that noticeHighLight registered. setTextData and then
 * measureTextLocality must run before draw has anything to paint, and initData drops all of this
 * state again.
 */
package com.draletor.DraleTor.map.sdk.overlay.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.draletor.DraleTor.map.sdk.domain.mapConfig.POINameGraph;
import com.draletor.DraleTor.map.sdk.domain.overlayData.PoiBean;
import com.draletor.DraleTor.map.sdk.domain.overlayData.TextBean;
import com.draletor.DraleTor.map.sdk.domain.overlayData.TextData;
import com.draletor.DraleTor.map.sdk.enums.OverlayType;
import com.draletor.DraleTor.map.sdk.overlay.BaseOverlay;
import com.draletor.DraleTor.map.sdk.utils.ColorUtil;
import com.draletor.DraleTor.map.sdk.utils.CommonUtil;
import com.draletor.DraleTor.map.sdk.utils.MathUtil;
import com.draletor.DraleTor.map.sdk.utils.PaintUtil;
import com.draletor.DraleTor.map.sdk.view.MapMainView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextOverlayImpl extends BaseOverlay {

    private MapMainView mapMainView;
    // POI名字附着框做碰撞检测扩大的值
    private static final float TEXT_PARAM = 8;
    private TextData textData;
    private List<TextBean> textList;
    /**
     * Labels to highlight, keyed by text id; when it is empty, draw paints every label with the
     * plain fill paint.
     */
    private Map<Integer, TextBean> highLightMap;
    /**
     * Null until measureTextLocality runs; it keeps textList order, so an earlier label wins any
     * overlap with a later one.
     */
    private List<TextBean> showList;

    public TextOverlayImpl(MapMainView mapMainView) {
        this.mapMainView = mapMainView;
        this.isVisible = true;
        this.type = OverlayType.Text;
        init();
    }

    private void init() {
        highLightMap = new HashMap<>();

    }

    public TextData getTextData() {
        return textData;
    }

    /**
     * Only swaps the source list; showList still holds the previous layout until
     * measureTextLocality runs again.
     */
    public void setTextData(TextData textData) {
        this.textData = textData;
        if (textData != null) {
            textList = textData.getList();
        }
    }

    /**
     * For each POI, the first label with the same id is stored, and POIs with no matching label
     * are ignored. An empty or null list on either side clears all highlighting.
     */
    public void noticeHighLight(List<PoiBean> list) {
        if (!CommonUtil.isEmpty(list) && !CommonUtil.isEmpty(textList)) {
            highLightMap.clear();
            for (PoiBean bean : list) {
                int id = bean.getId();
                for (TextBean t : textList) {
                    if (id == t.getId()) {
                        highLightMap.put(id, t);
                        break;
                    }
                }
            }
        } else {
            highLightMap.clear();
        }
    }

    /**
     * Uses mapMainView's current matrix, not the matrix later passed to draw, so the chosen set of
     * labels stays fixed until this runs again.
     */
    public void measureTextLocality() {
        if (CommonUtil.isEmpty(textList)
                || textData == null
                || textData.getPoiNameGraph() == null) {
            return;
        }
        // Replaced before the paint checks, so if configPaint fails, showList ends up empty and
        // draw paints nothing rather than an older layout.
        showList = new ArrayList<TextBean>();
        POINameGraph poiNameGraph = textData.getPoiNameGraph();
        List<Paint> list = PaintUtil.configPaint(poiNameGraph);
        if (CommonUtil.isEmpty(list)
                || list.size() != 2) {
            return;
        }
        // list.get(1)用作文字描边
        Paint fillPaint = list.get(0);
        Paint strokePaint = list.get(1);
        if (fillPaint == null) {
            return;
        }
        List<RectF> rectFList = new ArrayList<>();
        for (TextBean bean : textList) {
            String text = bean.getLabel();
            if (CommonUtil.isEmpty(text)) {
                continue;
            }
            // Converts the label's map coordinates into screen coordinates, so collisions are
            // judged in pixels.
            float[] dst = MathUtil.matrixPoint(bean.getX(), bean.getY(), mapMainView.getCurrentMatrix());
            float centerX = dst[0];
            float centerY = dst[1];
            // 文字半宽
            float textWidth = fillPaint.measureText(text) / 2;
            // 文字半高
            int textHeight = (int) (poiNameGraph.getSize() / 2);
            // 判断该文本是否与已显示的文字重叠
            if (!checkTextBound(centerX, centerY, textWidth, textHeight, rectFList)) {
                showList.add(bean);
            }
        }
    }

    /**
     * 检测是否有碰撞
     *
     * @param centerX    文字中心坐标x
     * @param centerY    文字中心坐标y
     * @param textWidth  文字半宽
     * @param textHeight 文字半高
     * @param rectFList  已占用的文字区域
     * @return true表示有碰撞, false表示无碰撞
     */
    private boolean checkTextBound(float centerX, float centerY,
                                   float textWidth, int textHeight, List<RectF> rectFList) {
        boolean result = false;
        // Box padded by TEXT_PARAM on every side: center (100,50), half width 30 and half height
        // 12 give (62,30,138,70).
        RectF textRect = new RectF(centerX - textWidth - TEXT_PARAM,
                centerY - textHeight - TEXT_PARAM,
                centerX + textWidth + TEXT_PARAM,
                centerY + textHeight + TEXT_PARAM);
        for (RectF tmpRect : rectFList) {
            // RectF.intersects needs a strictly positive overlap, so boxes that only share an edge
            // do not collide.
            if (RectF.intersects(tmpRect, textRect)) {
                result = true;
                return result;
            }
        }
        // Only accepted boxes are recorded, so a rejected label never blocks a later one.
        rectFList.add(textRect);
        return result;
    }


    @Override
    public void initData() {
        // highLightMap is emptied rather than nulled because draw calls isEmpty on it without a
        // null check.
        textData = null;
        textList = null;
        showList = null;
        if (highLightMap != null) {
            highLightMap.clear();
        }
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
    public void onTap(MotionEvent motionEvent) {

    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {

    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float zoom, float rotate) {
        if (CommonUtil.isEmpty(showList)
                || textData == null
                || textData.getPoiNameGraph() == null) {
            return;
        }
        POINameGraph poiNameGraph = textData.getPoiNameGraph();
        List<Paint> list = PaintUtil.configPaint(poiNameGraph);
        if (CommonUtil.isEmpty(list)
                || list.size() != 2) {
            return;
        }
        // list.get(1)用作文字描边
        Paint fillPaint = list.get(0);
        Paint strokePaint = list.get(1);
        if (fillPaint == null) {
            return;
        }
        // Read once before the loop; when it is empty, the per-label map lookup is skipped.
        boolean isEmpty = highLightMap.isEmpty();
        for (int i = 0; i < showList.size(); i++) {
            TextBean bean = showList.get(i);
            String text = bean.getLabel();
            if (CommonUtil.isEmpty(text)) {
                continue;
            }
            float[] dst = MathUtil.matrixPoint(bean.getX(), bean.getY(), matrix);
            // 文字半宽
            float textWidth = fillPaint.measureText(text) / 2;
            // 文字半高
            int textHeight = (int) (poiNameGraph.getSize() / 2);
            float centerX = dst[0];
            float centerY = dst[1];
            if (isEmpty) {
                // drawText takes the left edge and the baseline; shifting by half width and half
                // height puts the text roughly centered on the projected point.
                canvas.drawText(text, centerX - textWidth, centerY + textHeight, fillPaint);
            } else {
                TextBean highLightBean = highLightMap.get(bean.getId());
                if (highLightBean == null) {
                    canvas.drawText(text, centerX - textWidth, centerY + textHeight, fillPaint);
                } else {
                    // Copies the fill paint so that recoloring it for this label leaves fillPaint
                    // unchanged for the labels after it.
                    Paint highLightPaint = new Paint(fillPaint);
                    ColorUtil.colourPaint(poiNameGraph.getHighLightColor(), highLightPaint);
                    canvas.drawText(text, centerX - textWidth, centerY + textHeight, highLightPaint);
                }
            }
        }

    }

}
