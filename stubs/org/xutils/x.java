/*
 * Stand-in for xUtils 3 (org.xutils), which no registry serves: only the image binding that the project calls.
 * The loading is handed on to Universal Image Loader (served), which the app already sets up.
 */
package org.xutils;

import org.xutils.image.ImageManager;

public final class x {

    private static final ImageManager IMAGE = new ImageManager();

    private x() {
    }

    public static ImageManager image() {
        return IMAGE;
    }
}
