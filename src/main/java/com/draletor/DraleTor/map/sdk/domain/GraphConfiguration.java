/*
 * Holds the style settings for each map layer: outline, blank area, public area, store, path, POI
 * name and background. Every field starts as a fresh default instance, so a getter returns null
 * only after its setter was given null. BaseMapBuilder reads the background, store and POI name
 * styles, and tests store and POI name for null to decide whether to build those overlays.
 */
package com.draletor.DraleTor.map.sdk.domain;

import com.draletor.DraleTor.map.sdk.domain.mapConfig.BackgroundGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.BlankAreaGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.OutLineGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.POINameGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.PathGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.PublicAreaGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.StoreGraph;

public class GraphConfiguration {

    private OutLineGraph outLine = new OutLineGraph();
    private BlankAreaGraph blankArea = new BlankAreaGraph();
    private PublicAreaGraph publicArea = new PublicAreaGraph();
    private StoreGraph store = new StoreGraph();
    private PathGraph path = new PathGraph();
    private POINameGraph poiName = new POINameGraph();
    /**
     * Must stay non-null: BaseMapBuilder.build reads its alpha and color with no null check.
     */
    private BackgroundGraph background = new BackgroundGraph();

    public OutLineGraph getOutLine() {
        return outLine;
    }

    public void setOutLine(OutLineGraph outLine) {
        this.outLine = outLine;
    }

    public BlankAreaGraph getBlankArea() {
        return blankArea;
    }

    public void setBlankArea(BlankAreaGraph blankArea) {
        this.blankArea = blankArea;
    }

    public PublicAreaGraph getPublicArea() {
        return publicArea;
    }

    public void setPublicArea(PublicAreaGraph publicArea) {
        this.publicArea = publicArea;
    }

    /**
     * A null store makes BaseMapBuilder skip store polygons.
     */
    public StoreGraph getStore() {
        return store;
    }

    public void setStore(StoreGraph store) {
        this.store = store;
    }

    public PathGraph getPath() {
        return path;
    }

    public void setPath(PathGraph path) {
        this.path = path;
    }

    /**
     * A null POI name style makes BaseMapBuilder skip name labels.
     */
    public POINameGraph getPoiName() {
        return poiName;
    }

    public void setPoiName(POINameGraph poiName) {
        this.poiName = poiName;
    }

    public BackgroundGraph getBackground() {
        return background;
    }

    public void setBackground(BackgroundGraph background) {
        this.background = background;
    }
}
