/*
 * Gives a renderer a 4-sample offscreen target and resolves it back into whatever framebuffer was
 * bound before. bind records the current framebuffer, creates or resizes the multisample
 * framebuffer when the viewport size differs from the last one, and binds it. unbind then blits
 * color and depth into the recorded framebuffer and rebinds that framebuffer. The two calls must
 * be paired on the GL thread with drawing in between, and they need OpenGL ES 3.0 for multisample
 * storage and blits.
 */
package com.asha.vrlib.plugins;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;

import com.asha.vrlib.common.GLUtil;

public class MDDrawingMSAACache {

    /**
     * GL names of the multisample framebuffer and its two renderbuffers; 0 means not yet created,
     * which createFrameBuffer uses to decide what to delete.
     */
    private int m_MSFBO;
    private int m_MSColor;
    private int m_MSDepth;

    /**
     * The framebuffer that was bound when bind ran, which becomes the destination of the resolve
     * in unbind.
     */
    private int[] originalFramebufferId = new int[1];

    /**
     * Size of the current buffers; it starts empty, so the first bind with a nonzero size creates
     * them.
     */
    private Rect mViewport = new Rect();

    private void setup(int width, int height) {
        if (mViewport.width() != width || mViewport.height() != height)
        {
            createFrameBuffer(width, height);
            // Stored only after creation succeeds, so if createFrameBuffer throws, the next bind
            // tries again.
            mViewport.set(0,0,width,height);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void createFrameBuffer(int width, int height) {
        if (m_MSDepth != 0)
        {
            GLES20.glDeleteRenderbuffers(1, new int[]{m_MSDepth}, 0);
        }
        if (m_MSColor != 0)
        {
            GLES20.glDeleteRenderbuffers(1, new int[]{m_MSColor}, 0);
        }
        if (m_MSFBO != 0)
        {
            GLES20.glDeleteFramebuffers(1, new int[]{m_MSFBO}, 0);
        }

        // Saved so the binding can be restored after the new framebuffer is built.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, originalFramebufferId, 0);

        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        m_MSFBO = fbo[0];
        GLUtil.glCheck("Multi Fish Eye frame buffer");

        int[] colorRenderbuffer = new int[]{0};
        GLES20.glGenRenderbuffers(1, colorRenderbuffer, 0);
        GLUtil.glCheck("Multi Fish Eye color renderer buffer glGenRenderbuffers");
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, colorRenderbuffer[0]);
        GLUtil.glCheck("Multi Fish Eye color renderer buffer glBindRenderbuffer");
        // Four samples with RGBA8 color; the depth buffer below uses the same sample count, as GL
        // requires of all attachments on one framebuffer for it to be complete.
        GLES30.glRenderbufferStorageMultisample(GLES20.GL_RENDERBUFFER, 4, GLES30.GL_RGBA8, width, height);
        m_MSColor = colorRenderbuffer[0];
        GLUtil.glCheck("Multi Fish Eye color renderer buffer");
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, m_MSColor);
        GLUtil.glCheck("FboRbo,COLORATTACHMENT");

        int[] depthRenderbuffer = new int[]{0};
        GLES20.glGenRenderbuffers(1, depthRenderbuffer, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthRenderbuffer[0]);
        GLES30.glRenderbufferStorageMultisample(GLES20.GL_RENDERBUFFER, 4, GLES30.GL_DEPTH_COMPONENT16, width, height);
        m_MSDepth = depthRenderbuffer[0];
        GLUtil.glCheck("Multi Fish Eye depth renderer buffer");
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, m_MSDepth);
        GLUtil.glCheck("DepthBuffer,GL_DEPTH_ATTACHMENT");

        GLES30.glDrawBuffers(1, new int[]{GLES20.GL_COLOR_ATTACHMENT0}, 0);
        GLUtil.glCheck("glDrawBuffers");

        // An incomplete framebuffer raises an exception carrying the status in hex instead of
        // being drawn into.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if(status != GLES20.GL_FRAMEBUFFER_COMPLETE)
        {
            throw new RuntimeException("Framebuffer is not complete: " + Integer.toHexString(status));
        }

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER,0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, originalFramebufferId[0]);

        GLUtil.glCheck("Multi Fish Eye attach");
    }

    public void bind(int viewportWidth, int viewportHeight) {
        setup(viewportWidth, viewportHeight);

        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, originalFramebufferId, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_MSFBO);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void unbind() {
        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, m_MSFBO);
        GLUtil.glCheck("BindReadBuffer");
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, originalFramebufferId[0]);
        GLUtil.glCheck("BindDrawBuffer");

        // A same-size copy from the origin resolves the samples, and nothing is scaled.
        GLES30.glBlitFramebuffer(0, 0, mViewport.width(), mViewport.height(),
                0, 0, mViewport.width(), mViewport.height(),
                GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_NEAREST);
        GLUtil.glCheck("BlitFramebufferColor");


        // Depth is blitted in a separate call, because GL accepts only GL_NEAREST filtering for
        // depth blits.
        GLES30.glBlitFramebuffer(0, 0, mViewport.width(), mViewport.height(),
                0, 0, mViewport.width(), mViewport.height(),
                GLES30.GL_DEPTH_BUFFER_BIT, GLES30.GL_NEAREST);
        GLUtil.glCheck("BlitFramebufferDepth");

        // Clears the split read and draw bindings before restoring the single framebuffer binding
        // saved in bind.
        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, 0);
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, originalFramebufferId[0]);
    }
}
