/*
 * Collects the settings for a video plugin through fluent calls and keeps them for the plugin's
 * constructor to read. Title, size, position, click listener and tag go straight to a wrapped
 * MDPluginBuilder, which starts at size 2 by 2. Stereo layout, texture, brightness and the
 * director-related managers are held here instead. asVideo creates the video texture, and
 * setViewBrightnessLevel turns a percentage into a brightness value and marks it as changed so the
 * plugin knows to apply it.
 */
package com.asha.vrlib.model;

import com.asha.vrlib.MDDirectorCamUpdate;
import com.asha.vrlib.MDDirectorFilter;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.strategy.display.DisplayModeManager;
import com.asha.vrlib.strategy.projection.ProjectionModeManager;
import com.asha.vrlib.texture.MD360Texture;
import com.asha.vrlib.texture.MD360VideoTexture;

/**
 * This plugin's building helper.
 */

public class MDVideoPluginBuilder {

    /**
     * Public because the plugin hands it to its base class constructor.
     */
    public MDPluginBuilder builderDelegate;

    private MD360Texture texture;
    private MDDirectorCamUpdate cameraUpdate;
    private ProjectionModeManager projectionModeManager;
    private MDDirectorFilter filter;
    private int contentType = 0;

    /**
     * Read directly by the plugin, which applies it only when mBrightnessLevelChanged is true.
     */
    public float mBrightnessLevel = DisplayModeManager.kDefaultBrightnessLevel;
    public boolean mBrightnessLevelChanged = false;
    public boolean isStereoLeftRight = false;

    public MDVideoPluginBuilder(){
        builderDelegate = new MDPluginBuilder();
        builderDelegate.size(2.0f,2.0f);
    }

    public MD360Texture getTexture() {
        return texture;
    }

    public int getContentType() {
        return contentType;
    }

    public MDVideoPluginBuilder title(String title){
        builderDelegate.title(title);
        return this;
    }

    public MDVideoPluginBuilder size(float w, float h){
        builderDelegate.size(w,h);
        return this;
    }

    public MDVideoPluginBuilder position(MDPosition position){
        builderDelegate.position(position);
        return this;
    }

    public MDVideoPluginBuilder listenClick(MDVRLibrary.ITouchPickListener callback){
        builderDelegate.listenClick(callback);
        return this;
    }

    public MDVideoPluginBuilder tag(String tag){
        builderDelegate.tag(tag);
        return this;
    }

    public MDVideoPluginBuilder stereoLeftRight(boolean isStereoLeftRight) {
        this.isStereoLeftRight = isStereoLeftRight;
        return this;
    }

    /**
     * Levels outside 0 to 100 are ignored. The mapping is linear between the minimum and maximum
     * constants, so 0 gives the minimum, 100 gives the maximum and 50 gives their midpoint.
     */
    public MDVideoPluginBuilder setViewBrightnessLevel(int level) {
        if (level < 0 || level > 100) {
            return this;
        }

        float levelF = DisplayModeManager.kMinBrightnessLevel + level * (DisplayModeManager.kMaxBrightnessLevel - DisplayModeManager.kMinBrightnessLevel) / 100.0f;
        // A result within 0.05 of the current value is dropped without setting the changed flag,
        // so a level that maps next to the current value changes nothing.
        if (Math.abs(mBrightnessLevel - levelF) < 0.05) {
            //too near
            return this;
        }

        mBrightnessLevel = levelF;
        mBrightnessLevelChanged = true;
        return this;
    }

    /**
     * Replaces any texture set earlier and resets contentType to 0, so setContentType must be
     * called afterwards to keep a different type.
     */
    public MDVideoPluginBuilder asVideo(MDVRLibrary.IOnSurfaceReadyCallback callback){
        texture = new MD360VideoTexture(callback);
        ((MD360VideoTexture) texture).setUseTransform(1);
        contentType = 0;
        return this;
    }

    public ProjectionModeManager getProjectionModeManager() {
        return projectionModeManager;
    }

    public MDVideoPluginBuilder setContentType(int type){
        this.contentType = type;
        return this;
    }

    public MDDirectorCamUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    public MDDirectorFilter getFilter() {
        return filter;
    }

    public MDVideoPluginBuilder setTexture(MD360Texture texture) {
        this.texture = texture;
        return this;
    }

    public MDVideoPluginBuilder setProjectionModeManager(ProjectionModeManager projectionModeManager) {
        this.projectionModeManager = projectionModeManager;
        return this;
    }

    public MDVideoPluginBuilder setCameraUpdate(MDDirectorCamUpdate cameraUpdate) {
        this.cameraUpdate = cameraUpdate;
        return this;
    }

    public MDVideoPluginBuilder setFilter(MDDirectorFilter filter) {
        this.filter = filter;
        return this;
    }

    public static MDVideoPluginBuilder create(){
        return new MDVideoPluginBuilder();
    }

}
