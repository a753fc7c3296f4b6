/*
 * Draws a flat video surface as a hotspot in the 3D scene. The constructor copies the texture, the
 * stereo flag and any changed brightness from an MDVideoPluginBuilder. initInGL later builds the
 * shader program, the plane mesh and the texture on the GL thread, and applies that brightness
 * once. Until initInGL has finished, renderer draws nothing; after that, each frame sets the
 * viewport, binds the texture, uploads the plane's buffers, sets the camera matrices from the
 * director and draws with alpha blending.
 */
package com.asha.vrlib.plugins;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360Program;
import com.asha.vrlib.common.GLUtil;
import com.asha.vrlib.model.MDVideoPluginBuilder;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.objects.MDPlane;
import com.asha.vrlib.plugins.hotspot.MDAbsHotspot;
import com.asha.vrlib.strategy.display.DisplayModeManager;
import com.asha.vrlib.texture.MD360Texture;

/**
 * 视频插件
 * 插件对象, 视频平面, 自身纹理
 */
public class MDVideoPlugin extends MDAbsHotspot {
    private static final String TAG = "MDVideoPlugin";

    private MD360Texture mTexture;
    private Boolean mInitSuccess = false;

    /**
     * Taken from the builder and used only when the plane mesh is built in initInGL.
     */
    private Boolean mIsStereoLeftRight = false;

    private float mBrightnessLevel = DisplayModeManager.kDefaultBrightnessLevel;
    private boolean mBrightnessLevelChanged = false;

    public MDVideoPlugin(MDVideoPluginBuilder builder) {
        super(builder.builderDelegate);

        mIsStereoLeftRight = builder.isStereoLeftRight;
        mTexture = builder.getTexture();

        // The default brightness is kept unless the builder recorded a change.
        if (builder.mBrightnessLevelChanged) {
            mBrightnessLevel = builder.mBrightnessLevel;
            mBrightnessLevelChanged = true;
        }
    }

    @Override
    public void beforeRenderer(int totalWidth, int totalHeight) {

    }

    @Override
    protected void initInGL(Context context) {
        Log.i(TAG, "initInGL");

        program = new MD360Program(0);
        program.build(context);

        object3D = new MDPlane(this.size, this.mIsStereoLeftRight);
        MDObject3DHelper.loadObj(context,object3D);
        mTexture.create();

        // Brightness can only be set once the program exists, so it is applied here, and the flag
        // is cleared so this happens only once.
        if (mBrightnessLevelChanged) {
            program.setViewBrightnessLevel(mBrightnessLevel);
            mBrightnessLevelChanged = false;
        }

        mInitSuccess = true;
    }

    @Override
    public void renderer(int index, int totalWidth, int totalHeight, MD360Director director) {

        if (!mInitSuccess) {
            return;
        }

        // 设置视椎体大小，宽高比
        director.setViewport(totalWidth, totalHeight);

        // 启用程序
        program.use();
        GLUtil.glCheck("MDVideoPlugin mProgram use");

        // 设置滤镜和texture相关参数
        if (mTexture != null) {
            // A null texture skips binding, but the plane is still drawn.
            mTexture.texture(program);
        }
        // 设置屏幕宽高param_resolution
        // setUniformY uniform float param_resolution;
        // 显示模式用的分辨率
        program.updateExtraParams(totalWidth,totalHeight);

        // 设置顶点和texture顶点位置参数
        object3D.uploadVerticesBufferIfNeed(program, index);
        object3D.uploadTexCoordinateBufferIfNeed(program, index);

        // 设置tran和rotate矩阵
        director.beforeShot();

        // 设置视图矩阵和投影矩阵
        director.shot(program, this.getModelPosition());

        // Turn on the OpenGL blending functionality.
        // 启用混合功能
        GLES20.glEnable(GLES20.GL_BLEND);
        // Specify the OpenGL blending functionality.
        // 指定混合方式和原目标颜色和alpha的叠加规则 void glBlendFunc(GLenum sfactor, GLenum dfactor);
        // sfactor是源颜色的混合因子，默认值为GL_ONE。dfactor是目标颜色的混合因子，默认值为GL_ZERO。
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Drawn with straight-alpha blending, which is switched on just for this draw and switched
        // off right after it so later draws are unaffected.
        object3D.draw();

        //关闭OpenGl的混合功能
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void destroyInGL() {

    }

    @Override
    protected boolean removable() {
        return true;
    }
}
