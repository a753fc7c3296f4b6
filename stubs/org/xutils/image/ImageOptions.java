/*
 * Stand-in for xUtils 3 (org.xutils), which no registry serves: the options of an image binding (placeholders and
 * corner radius in pixels).
 */
package org.xutils.image;

public class ImageOptions {

    private int radius;
    private int loadingDrawableId;
    private int failureDrawableId;

    public int getRadius() {
        return radius;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {

        private final ImageOptions options = new ImageOptions();

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
