/*
 * Contract for items drawn at an origin and then released.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;

public interface Renderable {

    public void release();

    public void draw(float left, float top, Canvas canvas);

}
