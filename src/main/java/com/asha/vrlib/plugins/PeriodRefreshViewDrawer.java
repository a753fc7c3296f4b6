/*
 * Shows a live Android View as a textured plane in the 3D scene by copying the view into a bitmap
 * and uploading that bitmap as a texture. The constructor sizes the bitmap from the view, so the
 * view needs its layout size at that point. initInGL then builds the program, the plane for the
 * given area and a bitmap texture that is fed the shared bitmap. invalidate redraws the view into
 * the bitmap on the main thread and raises a flag; the next Renderer call on the GL thread clears
 * the flag and tells the texture its bitmap changed. The plane is placed using the owning
 * hotspot's model position.
 */
package com.asha.vrlib.plugins;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.common.GLUtil;
import com.asha.vrlib.common.VRUtil;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.objects.MDPlane;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.asha.vrlib.texture.MD360BitmapTexture;

public class PeriodRefreshViewDrawer {
    protected MDAbsObject3D object3D;
    protected MD360Program program;
    private View mView;
    private RectF mArea = new RectF();
    /**
     * Both start at 1 but are replaced by the view's size in the constructor; the program receives
     * them as the texture dimensions.
     */
    int mViewWidth = 1, mViewHeight = 1;
    private MDAbsView mOwner;
    private MD360BitmapTexture mTexture;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Set by invalidate on the main thread and cleared by Renderer on the GL thread.
     */
    private boolean mInvalidate;

    public PeriodRefreshViewDrawer(View v, RectF area, MDAbsView owner) {
        mView = v;
        mArea.set(area);
        mOwner = owner;

        mViewWidth = mView.getWidth();
        mViewHeight = mView.getHeight();

        // bitmap
        try {
            // A view with zero width or height makes createBitmap throw; the exception is caught
            // and mBitmap stays null, which turns invalidate and Renderer into no-ops.
            mBitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("ViewController", "PeriodRefreshViewDrawer ctor");
    }

    public View getView() {
        return mView;
    }

    public void initInGL(Context context) {
        program = new MD360Program(4);
        program.build(context);
        program.setTextureDimension(mViewWidth, mViewHeight);

        object3D = new MDPlane(this.mArea, false);
        object3D.setFlipEnable(true);
        MDObject3DHelper.loadObj(context,object3D);

        mTexture = new MD360BitmapTexture(new MDVRLibrary.IBitmapProvider() {
            @Override
            public void registerBitmapListener(MD360BitmapTexture.Callback callback) {
                // The texture is handed the bitmap as soon as it registers; if bitmap creation
                // failed, nothing is handed over.
                if (null != mBitmap) {
                    callback.texture(mBitmap);
                }
            }
            @Override
            public void unRegisterBitmapListener(MD360BitmapTexture.Callback callback) {

            }
        });
        mTexture.setNearestFilterEnable(true);
        mTexture.create();

        Log.w("ViewController", "PeriodRefreshViewDrawer initInGL");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void Renderer(int index, int w, int h, MD360Director director) {
        // Nothing is drawn unless both a texture and a bitmap exist. The flag is cleared before
        // the texture is notified, so one invalidate leads to exactly one notification.
        if (mTexture != null && mBitmap != null) {
            if (mInvalidate) {
                mInvalidate = false;
                mTexture.notifyChanged();
            }
        } else {
            return;
        }

        // 设置视椎体大小，宽高比
        director.setViewport(w, h);

        // 启用程序
        program.use();
        GLUtil.glCheck("MDSimplePlugin mProgram use");

        mTexture.texture(program);
        // Frames that arrive before the texture has its data are skipped entirely.
        if (!mTexture.isReady()) {
            return;
        }

        // 设置屏幕宽高param_resolution
        // setUniformY uniform float param_resolution;
        // 显示模式用的分辨率
        program.updateExtraParams(w, h);

        // 设置顶点和texture顶点位置参数
        object3D.uploadVerticesBufferIfNeed(program, index);
        object3D.uploadTexCoordinateBufferIfNeed(program, index);

        // 设置tran和rotate矩阵
        director.beforeShot();

        // 设置视图矩阵和投影矩阵
        director.shot(program, mOwner.getModelPosition());

        // Turn on the OpenGL blending functionality.
        // 启用混合功能
        GLES20.glEnable(GLES20.GL_BLEND);
        // Specify the OpenGL blending functionality.
        // 指定混合方式和原目标颜色和alpha的叠加规则 void glBlendFunc(GLenum sfactor, GLenum dfactor);
        // sfactor是源颜色的混合因子，默认值为GL_ONE。dfactor是目标颜色的混合因子，默认值为GL_ZERO。
        // 对于Bitmap如果isPremultiplied返回为true，采用GL_ONE模式，否则采用GL_SRC_ALPHA
        if (null != mBitmap && Build.VERSION.SDK_INT >= 17 && mBitmap.isPremultiplied()) {
            // isPremultiplied arrived in API 17. A premultiplied bitmap already has its color
            // scaled by alpha, so the source factor is GL_ONE to avoid scaling it twice; older
            // platforms and straight-alpha bitmaps use GL_SRC_ALPHA.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        object3D.draw();

        //关闭OpenGl的混合功能
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void beforeRenderer(int totalWidth, int totalHeight) {

    }

    public void destroyInGL() {

    }

    public void invalidate() {
        if (null == mBitmap) {
            return;
        }

        // Drawing the view must happen on the main thread. The check comes after the null-bitmap
        // return, so a drawer without a bitmap ignores calls from any thread.
        VRUtil.checkMainThread("invalidate must called in main thread.");
        VRUtil.notNull(mView, "attached view can't be null");

        // Clearing to transparent first stops old pixels from showing through the transparent
        // parts of the view.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mView.draw(mCanvas);
        mInvalidate = true;
    }

}
