/*
 * Loads a binary map from a file path, an Android raw resource, an InputStream or a byte array,
 * and assembles a MapBuilderData. The path and resource overloads open a stream and hand it to the
 * stream overload. That overload buffers every byte and calls the byte-array overload. The
 * byte-array overload reads the header first, then uses the header's section offsets to parse only
 * the sections that are present.
 */
package com.draletor.DraleTor.map.sdklogic.utils;

import android.content.res.Resources;

import com.draletor.DraleTor.map.sdk.domain.GraphConfiguration;
import com.draletor.DraleTor.map.sdk.domain.GraphContour;
import com.draletor.DraleTor.map.sdk.domain.GraphEquipment;
import com.draletor.DraleTor.map.sdk.domain.GraphHead;
import com.draletor.DraleTor.map.sdk.domain.GraphPlan;
import com.draletor.DraleTor.map.sdk.domain.GraphPoi;
import com.draletor.DraleTor.map.sdk.domain.MapBuilderData;
import com.draletor.DraleTor.map.sdklogic.translation.MapDataTranslation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MapLoadUtil {
    /**
     * 通过二进制数据得到MapBuilderData对象
     *
     * @param arr 二进制数据流
     */
    public static MapBuilderData getMapDataBean(byte[] arr) {
        MapBuilderData builderData = new MapBuilderData();
        // 1.头文件
        GraphHead graphHead = MapDataTranslation.getGraphHead(arr);
        builderData.setHead(graphHead);
        // 2.等高线
        int offsetContour = graphHead.getOffsetContour();
        // An offset of -1 marks a missing section. Such a section is skipped, so its list setter
        // is never called and MapBuilderData keeps whatever it starts with.
        if (offsetContour != -1) {
            List<GraphContour> contourList = MapDataTranslation.getGraphContourList(arr, offsetContour);
            builderData.setContourList(contourList);
        }
        // 3.多边形
        int offsetPlanar = graphHead.getOffsetPlanar();
        if (offsetPlanar != -1) {
            List<GraphPlan> planList = MapDataTranslation.getGraphPlanList(arr, offsetPlanar);
            builderData.setPlanList(planList);
        }
        // 4.点
        int offsetPoi = graphHead.getOffsetPoi();
        if (offsetPoi != -1) {
            List<GraphPoi> poiList = MapDataTranslation.getGraphPoiList(arr, offsetPoi);
            builderData.setPoiList(poiList);
        }
        // 5.设备
        int offsetEquipment = graphHead.getOffsetEquipment();
        if (offsetEquipment != -1) {
            List<GraphEquipment> equipmentList = MapDataTranslation.getGraphEquipmentList(arr, offsetEquipment);
            builderData.setEquipmentList(equipmentList);
        }
        // 6.配置文件(自定义)
        GraphConfiguration config = new GraphConfiguration();
        builderData.setConfiguration(config);

        return builderData;
    }

    /**
     * 通过二进制文件全路径加载地图
     *
     * @param path 文件全路径
     */
    public static MapBuilderData getMapDataBean(String path) {
        File file = new File(path);
        try {
            InputStream is = new FileInputStream(file);
            return getMapDataBean(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file becomes an unchecked RuntimeException, so callers need not declare
            // it. The original exception is only printed, not attached as the cause.
            throw new RuntimeException("地图文件不存在");
        }
    }

    public static MapBuilderData getMapDataBean(Resources resources, int id) {
        // An invalid id makes openRawResource throw Resources.NotFoundException before any parsing
        // starts.
        InputStream is = resources.openRawResource(id);
        return getMapDataBean(is);
    }

    /**
     * 加载二进制流(InputStream)
     *
     * @param is 二进制数据流
     */
    public static MapBuilderData getMapDataBean(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] arr = new byte[1024];
        int len;
        try {
            // The stream is read in chunks of up to 1024 bytes until read returns -1. Only len
            // bytes are written each time because the last chunk is usually short. For example, a
            // 2500-byte map arrives as 1024, 1024 and 452.
            while ((len = is.read(arr)) != -1) {
                bos.write(arr, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error while reading aborts the load with an unchecked exception instead of
            // parsing partial data.
            throw new RuntimeException("地图文件读取流出错");
        }

        byte[] byteArray = bos.toByteArray();
        MapBuilderData mapBuilderData = getMapDataBean(byteArray);
        return mapBuilderData;
    }
}
