/*
 * Draws a floor's base map. setData keeps a BaseMapData, sorts its contours into outline,
 * public-area and blank-area lists and, once the view has a size, fits the data bounds into
 * MapMainView by setting its minimum, maximum and current zoom and centring the map. draw then
 * paints the outlines, the blank and public areas, and finally the store plans read straight from
 * the data, each group with a fill and a stroke paint built from its configuration graph. initData
 * clears all of this for the next setData.
 */
package com.draletor.DraleTor.map.sdk.overlay.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.draletor.DraleTor.map.sdk.domain.GraphConfiguration;
import com.draletor.DraleTor.map.sdk.domain.GraphContour;
import com.draletor.DraleTor.map.sdk.domain.GraphPlan;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.BlankAreaGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.OutLineGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.PublicAreaGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.StoreGraph;
import com.draletor.DraleTor.map.sdk.domain.overlayData.BaseMapData;
import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.enums.OverlayType;
import com.draletor.DraleTor.map.sdk.overlay.BaseOverlay;
import com.draletor.DraleTor.map.sdk.utils.CanvasUtil;
import com.draletor.DraleTor.map.sdk.utils.CommonUtil;
import com.draletor.DraleTor.map.sdk.utils.EnumUtil;
import com.draletor.DraleTor.map.sdk.utils.PaintUtil;
import com.draletor.DraleTor.map.sdk.view.MapMainView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件描述：底图层
 */
public class BaseMapOverlayImpl extends BaseOverlay {
    private MapMainView mapMainView;

    /**
     * True once calcRatio has fitted the current data; the pre-draw listener checks it, and
     * initData resets it.
     */
    private boolean hasMeasured;
    /**
     * 一些实体
     */
    private BaseMapData baseMapData;
    /**
     * Contours grouped by the GraphConfig their type maps to; each list stays null until a contour
     * of its kind arrives.
     */
    private List<GraphContour> outLineList;
    private List<GraphContour> publicAreaList;
    private List<GraphContour> blankAreaList;

    public BaseMapOverlayImpl(MapMainView mapMainView) {
        this.mapMainView = mapMainView;
        isVisible = true;
        type = OverlayType.BaseMap;
    }
    /**********************************************************************************************/

    /**
     * @param baseMapData 设置底图数据
     */
    public void setData(BaseMapData baseMapData) {
        // A null argument is ignored, keeping any earlier data and zoom.
        if (baseMapData != null) {
            this.baseMapData = baseMapData;
            classifyContourGraph(baseMapData.getContourList());
            // Width 0 means the view is not laid out yet, so fitting waits for a pre-draw callback
            // when the size is known.
            if (mapMainView.getWidth() == 0) {
                ViewTreeObserver vto = mapMainView.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {                    //获取视图的宽高之后再进行比例的计算
                        // The listener is never removed and runs before every frame, so this check
                        // keeps fitting to one run per data set.
                        if (!hasMeasured && BaseMapOverlayImpl.this.baseMapData != null) {
                            calcRatio();
                        }
                        // Returning true lets the pending frame draw.
                        return true;
                    }
                });
            } else {                                    //在绘制过的情况下 (底图切换的情况)直接进行比例计算
                calcRatio();
            }

        }
    }

    /**
     * Only OutLine, PublicArea and BlankArea contours are kept; a type that maps to null or to
     * another GraphConfig value is dropped.
     */
    private void classifyContourGraph(List<GraphContour> contourList) {
        if (!CommonUtil.isEmpty(contourList)) {
            for (GraphContour c : contourList) {
                GraphConfig config = EnumUtil.mapGraphConfig(c.getType());
                if (config == null) continue;
                switch (config) {
                    case OutLine:
                        if (outLineList == null) outLineList = new ArrayList<>();
                        outLineList.add(c);
                        break;
                    case PublicArea:
                        if (publicAreaList == null) publicAreaList = new ArrayList<>();
                        publicAreaList.add(c);
                        break;
                    case BlankArea:
                        if (blankAreaList == null) blankAreaList = new ArrayList<>();
                        blankAreaList.add(c);
                        break;
                }
            }
        }
    }

    /**
     * 计算初始所需的放大倍数，并对图片，放大至全屏
     */
    private void calcRatio() {
        float x0 = baseMapData.getX0();
        float x1 = baseMapData.getX1();
        float y0 = baseMapData.getY0();
        float y1 = baseMapData.getY1();
        // The view is shifted by the negated lower bound (x0, y0) before zooming, then by half the
        // spare space afterwards.
        mapMainView.translateBy(-x0, -y0);
        float width = x1 - x0;
        float height = y1 - y0;
        // Example: a 1080 x 1920 view with bounds 540 wide and 600 high gives initZoom 2, since 2
        // x 600 = 1200 fits the height.
        float initZoom = getInitScale(mapMainView.getWidth(), mapMainView.getHeight(), width, height);
        // The fitted zoom is the floor for zooming out; the ceiling is five times it, or ten times
        // when it is below 1, so 2 gives a range of 2 to 10.
        mapMainView.setMinZoomValue(initZoom);
        if (initZoom > 5)
            mapMainView.setMaxZoomValue(initZoom * 5);
        else if (initZoom < 1)
            mapMainView.setMaxZoomValue(initZoom * 10);
        else
            mapMainView.setMaxZoomValue(initZoom * 5);
        mapMainView.setCurrentZoomValue(initZoom, 0, 0);
        // Spare space is halved to centre the map: in the example w = 1080 - 1080 = 0 and h = 1920
        // - 1200 = 720, a shift of (0, 360).
        float h = mapMainView.getHeight() - initZoom * height;
        float w = mapMainView.getWidth() - initZoom * width;
        mapMainView.translateBy(w / 2, h / 2);
        mapMainView.refresh();
        hasMeasured = true;
    }


    /**
     * @param viewWidth    View的宽度
     * @param viewHeight   View的高度
     * @param bitmapWidth  图片的宽度
     * @param bitmapHeight 图片的高度
     * @return 更适合的比例
     * <p>
     * 算出图片的初始缩放比例，两种比例都放不下时为0
     */
    private float getInitScale(float viewWidth, float viewHeight, float bitmapWidth, final float bitmapHeight) {
        // Returns the smaller fit ratio: the width ratio if the scaled height fits, else the
        // height ratio. For a 1000 x 1000 view, bounds 500 x 250 give 2 by width; bounds 250 x 500
        // give 4 by width, too tall, so 2 by height. Positive sizes always hit one branch; 0 needs
        // both tests to fail, as with NaN from zero-by-zero bounds.
        float x = viewWidth / bitmapWidth;
        float y = viewHeight / bitmapHeight;
        if (x * bitmapHeight <= viewHeight)
            return x;

        else if (y * bitmapWidth <= viewWidth)
            return y;
        else
            return 0;
    }

    /********************************************************************************************/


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
    public void initData() {
        // Until the next setData, draw paints nothing and the pre-draw listener skips fitting.
        hasMeasured = false;
        baseMapData = null;
        outLineList = null;
        publicAreaList = null;
        blankAreaList = null;
    }

    /********************************************************************************************/
    /**
     * @param canvas
     * @param currentMatrix
     * @param currentZoom
     * @param currentRotateDegrees 底图层 渲染的顺序先大后小
     */
    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, float currentZoom, float currentRotateDegrees) {
        // Later groups paint over earlier ones, so stores lie above the areas and the outline.
        if (baseMapData != null) {
            GraphConfiguration configuration = baseMapData.getConfiguration();
            drawOutLines(canvas, currentMatrix, configuration);
            drawContours(canvas, currentMatrix, configuration);
            drawPlans(canvas, currentMatrix, configuration, baseMapData.getPlanList());
        }
    }

    private void drawOutLines(Canvas canvas, Matrix currentMatrix, final GraphConfiguration configuration) {
        // A group is drawn only when it has shapes and a configuration graph, and when
        // PaintUtil.configPaint returns exactly two paints, used as fill then stroke.
        if (!CommonUtil.isEmpty(outLineList) && configuration.getOutLine() != null) {
            OutLineGraph outLine = configuration.getOutLine();
            List<Paint> list = PaintUtil.configPaint(outLine);
            if (!CommonUtil.isEmpty(list) && list.size() == 2) {
                Paint fillPaint = list.get(0);
                Paint strokePaint = list.get(1);
                for (GraphContour c : outLineList)
                    CanvasUtil.drawPolygon(canvas, currentMatrix, fillPaint, strokePaint, c.getPointList());
            }
        }
    }

    private void drawContours(Canvas canvas, Matrix currentMatrix, final GraphConfiguration configuration) {
        if (!CommonUtil.isEmpty(blankAreaList) && configuration.getBlankArea() != null) {
            BlankAreaGraph blankArea = configuration.getBlankArea();
            List<Paint> list = PaintUtil.configPaint(blankArea);
            if (!(CommonUtil.isEmpty(list) || list.size() != 2)) {
                Paint fill = list.get(0);
                Paint stroke = list.get(1);
                for (GraphContour c : blankAreaList)
                    CanvasUtil.drawPolygon(canvas, currentMatrix, fill, stroke, c.getPointList());
            } else
                return;
        }

        if (!CommonUtil.isEmpty(publicAreaList) && configuration.getPublicArea() != null) {
            PublicAreaGraph publicArea = configuration.getPublicArea();
            List<Paint> list = PaintUtil.configPaint(publicArea);
            if (!CommonUtil.isEmpty(list) && list.size() == 2) {
                Paint fill = list.get(0);
                Paint stroke = list.get(1);
                for (GraphContour c : publicAreaList)
                    CanvasUtil.drawPolygon(canvas, currentMatrix, fill, stroke, c.getPointList());
            }
        }
    }

    private void drawPlans(Canvas canvas, Matrix currentMatrix, final GraphConfiguration configuration, List<GraphPlan> planList) {
        // Store shapes come from the data's plan list rather than from classifyContourGraph,
        // painted with the Store graph.
        if (!CommonUtil.isEmpty(planList) && configuration.getStore() != null) {
            StoreGraph store = configuration.getStore();
            List<Paint> list = PaintUtil.configPaint(store);
            if (!CommonUtil.isEmpty(list) && list.size() == 2) {
                Paint fill = list.get(0);
                Paint stroke = list.get(1);
                for (GraphPlan p : planList)
                    CanvasUtil.drawPolygon(canvas, currentMatrix, fill, stroke, p.getPointList());
            }
        }
    }



}
