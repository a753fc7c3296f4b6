/*
 * Computes where and how large images are drawn, reading only image bounds and never pixels.
 * measure and computeFit turn intrinsic sizes, given as strings or read from the file, into
 * ImageBox instances. layoutImage writes a size and an offset straight into a BackgroundImage.
 * Aspect ratio is kept unless a scale type asks for stretching. measure and computeFit swallow
 * parse and decode failures and go on with the sizes they already hold, while layoutImage returns
 * false when the bounds read throws.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.BitmapFactory;

import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

public class ImageLayout {

    /**
     * 根据原始尺寸、百分比尺寸、可用区域和缩放类型计算图片框
     */
    public static ImageBox measure(LayoutBox layoutBox, String imagePath,
                                   String drawableName, String width0, String height0, String width,
                                   String height, float defaultWidth, float defaultHeight,
                                   ScaleType scaleType) {
        ImageBox iboxImg;
        // Starts at 1x1, so a failed parse leaves a tiny but non-zero size.
        int imageWidth = 1;
        int imageHeight = 1;
        // 类型转换
        if (width0 != null && height0 != null && width0.length() > 0
                && height0.length() > 0) {
            // Explicit pixel sizes width0 and height0 win; otherwise only the file bounds are
            // read.
            try {
                // If height0 parses but width0 does not, the parsed height stays paired with a
                // width of 1.
                imageHeight = Integer.parseInt(height0);
                imageWidth = Integer.parseInt(width0);
            } catch (Exception e) {
            }
        } else {
            // 根据实际图片修正
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            } catch (Exception e) {
            }
        }
        // width and height are percentages of defaultWidth and defaultHeight. With both, the image
        // is stretched to them; with one, the other side follows the ratio. For example,
        // defaultWidth 600, width "50" and an 800x400 image give 300x150.
        try {
            // 如果存在指定的宽度和高度，强制按照指定的宽度和高度显示
            if (width != null && height != null) {
                float base = defaultWidth * Float.parseFloat(width) / 100;
                float diff = (defaultHeight * Float.parseFloat(height) / 100);
                imageWidth = (int) base;
                imageHeight = (int) diff;
            } else if (width != null) {
                float base = defaultWidth * Float.parseFloat(width) / 100;
                imageHeight = (int) (base * imageHeight / imageWidth);
                imageWidth = (int) base;
            } else if (height != null) {
                float diff = (defaultHeight * Float.parseFloat(height) / 100);
                imageWidth = (int) (diff * imageWidth / imageHeight);
                imageHeight = (int) diff;
            }
        } catch (Exception e) {
        }
        // 水平与垂直方向的边距总和
        int margin_w = (int) (layoutBox.marginLeft + layoutBox.marginRight + layoutBox.paddingLeft + layoutBox.paddingRight);
        // Margins plus paddings on each axis are taken off the final size and passed to ImageBox
        // as padding, so the image sits inside them.
        int margin_h = (int) (layoutBox.marginTop + layoutBox.marginBottom + layoutBox.paddingTop + layoutBox.paddingBottom);
        int real_width = imageWidth;
        int real_height = imageHeight;
        int offsetX = 0;
        int offsetY = 0;
        // Shrinks the image to the available area keeping its ratio, width first then height; e.g.
        // 1200x900 in 600x800 becomes 600x450.
        if (((float) real_width) > defaultWidth) {
            real_width = (int) defaultWidth;
            real_height = (int) ((float) imageHeight * defaultWidth / (float) imageWidth);
        }
        if (((float) real_height) > defaultHeight) {
            real_width = (int) ((float) real_width * defaultHeight / (float) real_height);
            real_height = (int) defaultHeight;
        }
        // 判断是否需要进行裁剪
        if (null != scaleType) {
            switch (scaleType) {
                case FIT_CENTER: {
                    // FIT_CENTER scales by the smaller ratio, which can also enlarge small images,
                    // then centres. For example, 300x100 in 600x400 gives ratios 2 and 4, so the
                    // result is 600x200 with offsetY 100.
                    float ratio_w = defaultWidth * 1f / real_width;
                    float ratio_h = defaultHeight * 1f / real_height;
                    // 比例较小的放大
                    boolean fitWidth = ratio_h >= ratio_w;
                    // 宽度适配
                    if (fitWidth) {
                        real_width = (int) defaultWidth;
                        real_height = (int) (real_height * ratio_w);
                    }
                    // 高度适配
                    else {
                        real_width = (int) (real_width * ratio_h);
                        real_height = (int) defaultHeight;
                    }
                    offsetX = (int) (defaultWidth - real_width) / 2;
                    offsetY = (int) (defaultHeight - real_height) / 2;
                }
                break;
                // 拉伸
                case MATCH_HEIGHT: {
                    // MATCH_HEIGHT has no break. It widens defaultWidth to keep the ratio at full
                    // height, then FILL sets both sides, giving a ratio-preserving size
                    // defaultHeight tall.
                    defaultWidth = real_width * defaultHeight / ((float) real_height);
                }
                // 填充
                case FILL:
                    real_width = (int) defaultWidth;
                    real_height = (int) defaultHeight;
                    break;
                // 压缩
                case MATCH_WIDTH:
                    // MATCH_WIDTH rescales the height so the ratio holds at the full available
                    // width.
                    real_height = (int) (real_height * defaultWidth / ((float) real_width));
                    real_width = (int) defaultWidth;
                    break;
                case CENTER:
                    // CENTER and RIGHT only move the image horizontally; its size stays as clamped
                    // above.
                    offsetX = (int) (defaultWidth - real_width) / 2;
                    break;
                case RIGHT:
                    offsetX = (int) defaultWidth - real_width;
                    break;
                default:
                    break;
            }
        }
        // Subtracting the margins can go negative for small images, so the size is floored at 0.
        int dx = Math.max(0, real_width - margin_w);
        int dy = Math.max(0, real_height - margin_h);
        iboxImg = new ImageBox(imagePath, drawableName, dx, dy, offsetX, offsetY,
                (int) (layoutBox.marginLeft + layoutBox.paddingLeft), (int) (layoutBox.marginTop + layoutBox.paddingTop),
                (int) (layoutBox.marginRight + layoutBox.paddingRight), (int) (layoutBox.marginBottom + layoutBox.paddingBottom));
        return iboxImg;
    }

    /**
     * Here width and height are pixel sizes, not percentages, and a parse failure resets to 1x1.
     * The image is always fitted to the area by the smaller ratio, centred, and returned as a
     * DefaultImageBox.
     */
    public static ImageBox computeFit(String path, String width, String height,
                                      float defaultWidth, float defaultHeight) {
        int imageWidth = 1;
        int imageHeight = 1;
        // 类型转换
        if (width != null && height != null && width.length() > 0
                && height.length() > 0) {
            try {
                imageHeight = Integer.parseInt(height);
                imageWidth = Integer.parseInt(width);
            } catch (Exception e) {
                imageWidth = 1;
                imageHeight = 1;
            }
        } else {
            // 根据实际图片修正
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            } catch (Exception e) {
            }
        }
        int real_width = imageWidth;
        int real_height = imageHeight;
        if (((float) real_width) > defaultWidth) {
            real_width = (int) defaultWidth;
            real_height = (int) ((float) imageHeight * defaultWidth / (float) imageWidth);
        }
        if (((float) real_height) > defaultHeight) {
            real_width = (int) ((float) real_width * defaultHeight / (float) real_height);
            real_height = (int) defaultHeight;
        }
        // Example: a 150x50 image in a 300x200 area gives ratio_w 2 and ratio_h 4, so the result
        // is 300x100 with offsetY 50.
        float ratio_w = defaultWidth * 1f / real_width;
        float ratio_h = defaultHeight * 1f / real_height;
        // 比例较小的放大
        boolean fitWidth = ratio_h >= ratio_w;
        // 宽度适配
        if (fitWidth) {
            real_width = (int) defaultWidth;
            real_height = (int) (real_height * ratio_w);
        }
        // 高度适配
        else {
            real_width = (int) (real_width * ratio_h);
            real_height = (int) defaultHeight;
        }
        int offsetX = (int) (defaultWidth - real_width) / 2;
        int offsetY = (int) (defaultHeight - real_height) / 2;

        return new DefaultImageBox(path, real_width, real_height, offsetX, offsetY);
    }

    /**
     * 按缩放类型和对齐方式计算背景图片的位置与尺寸
     */
    static boolean layoutImage(BackgroundImage image, String path) {
        // image.width and image.height are the area to cover; imageWidth and imageHeight are an
        // optional requested size, used only by the default scale branch.
        int left = image.width;
        int top = image.height;
        int width = image.imageWidth;
        int height = image.imageHeight;
        ScaleType scalType = image.scaleType;
        ImageAlignment loader = image.loader;

        int adjustLeft = 0;
        int adjustTop = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 只测量，不加载
            options.inJustDecodeBounds = true;
            // Only bounds are read; an exception returns false before image is touched.
            BitmapFactory.decodeFile(path, options);
            adjustLeft = options.outWidth;
            adjustTop = options.outHeight;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        int box_width = 0;
        int box_height = 0;
        switch (scalType) {
            // FILL stretches to the whole area, ignoring the ratio.
            case FILL:
                box_width = left;
                box_height = top;
                break;
            case FIT:
                // FIT scales by the smaller ratio; e.g. a 100x50 image in a 300x300 area gives
                // ratios 3 and 6, so the result is 300x150.
                float ratio_w = left * 1f / adjustLeft;
                float ratio_h = top * 1f / adjustTop;
                // 比例较小的放大
                boolean fitWidth = ratio_h >= ratio_w;
                // 宽度适配
                if (fitWidth) {
                    box_width = left;
                    box_height = (int) (adjustTop * ratio_w);
                }
                // 高度适配
                else {
                    box_width = (int) (adjustLeft * ratio_h);
                    box_height = top;
                }
                break;
            default:
                // Other scale types use the requested size. A single positive side takes the other
                // from the image ratio, and with neither side positive the intrinsic size is used.
                if (width > 0 && height <= 0) {
                    box_width = width;
                    box_height = (int) (adjustTop * ((float) width / (float) adjustLeft));
                } else if (width <= 0 && height > 0) {
                    box_height = height;
                    box_width = (int) (adjustLeft * ((float) height / (float) adjustTop));
                } else if (width > 0 && height > 0) {
                    box_width = width;
                    box_height = height;
                } else {
                    box_width = adjustLeft;
                    box_height = adjustTop;
                }
                break;
        }
        int offsetX = 0;
        int offsetY = 0;
        // Right variants sit flush right, left variants flush left, and every other alignment is
        // centred horizontally; vertical placement is always centred.
        switch (loader) {
            case RIGHT:
            case CENTER_RIGHT:
                offsetX = left - box_width;
                break;
            case CENTER_LEFT:
            case LEFT:
                offsetX = 0;
                break;
            default:
                offsetX = (left - box_width) / 2;
                break;
        }

        offsetY = (top - box_height) / 2;
        // Offsets are relative to the area and shifted by the image origin.
        image.offsetX = offsetX + image.originX;
        image.offsetY = offsetY + image.originY;
        image.boxWidth = box_width;
        image.boxHeight = box_height;
        return true;

    }
}
