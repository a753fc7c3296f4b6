/*
 * Parses CSS background values into an Image. The constructor takes the address out of url(...)
 * and resolves repeat, position, scale type, explicit size and attachment once; afterwards only
 * the local path and the scale type can change. The width and height attribute getters return
 * null, and their setters ignore the value.
 */
package com.neusoft.html.elements.support.css;

import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.reader.page.Image;

public class BackgroundImage implements Image {
    private String url; //background-image的地址,去掉url()后的地址
    private String localPath;//服务器上的图片 在本地的path
    private ImageAlignment position = null;//背景图位置
    private BackgroundRepeat repeat = null;//重复类型
    public boolean fixed = false;//是否固定background-attachment
    private ScaleType scaleType = null;//缩放类型
    private Length widthLength;
    private Length heightLength;

    public String getLocalPath() {
        return localPath;
    }

    public BackgroundImage(String backgroundImage, String backgroundRepeat, String backgroundAttachment, String backgroundPosition, String backgroundSize) {
        int backgroundImageLength = backgroundImage.length();
        // backgroundImage must not be null. When it is empty, every field keeps its default,
        // including a null url and a null scaleType.
        if (backgroundImageLength == 0) return;

        int startIndex = backgroundImage.indexOf("(");
        int endIndex = backgroundImage.lastIndexOf(")");
        if (endIndex < 0) {
            endIndex = backgroundImageLength;
        }
        // Takes the text between the first '(' and the last ')', so url(a.png) gives a.png and any
        // quotes inside are kept. A missing '(' starts the text at index 0, and a missing ')' runs
        // it to the end.
        url = backgroundImage.substring(startIndex + 1, endIndex);
        repeat = CssValues.getBackgroundRepeat(backgroundRepeat);
        position = CssValues.getCenterAlignment(backgroundPosition);
        if (position == null) {
            position = ImageAlignment.CENTER;
        }
        // The three keywords map to scale types. Any other value is split by
        // CssValues.splitBySpace into width and height lengths and leaves scaleType at the AUTO
        // default set below.
        if (backgroundSize != null){
            if("cover".equals(backgroundSize)){
                scaleType = ScaleType.FILL;
            }else if("contain".equals(backgroundSize)){
                scaleType = ScaleType.FIT;
            }else if("auto".equals(backgroundSize)){
                scaleType = ScaleType.AUTO;
            }else {
                String[] sizes = CssValues.splitBySpace(backgroundSize, 2);
                if (sizes != null) {
                    widthLength = CssValues.parseNumberUnit(sizes[0]);
                    heightLength = CssValues.parseNumberUnit(sizes[1]);
                }
            }
        }
        if(scaleType == null){
            scaleType = ScaleType.AUTO;
        }
        // Only the exact string "1" marks the image fixed; any other value, including null, leaves
        // it scrolling.
        if ("1".equals(backgroundAttachment)) {
            fixed = true;
        } else {
            fixed = false;
        }
    }

    @Override
    public String getHeightAttr() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getWidthAttr() {
        return null;
    }

    @Override
    public void setHeightAttr(String heightAttr) {

    }

    @Override
    public void setLocalPath(String value) {
        this.localPath = value;
    }

    @Override
    public void setWidthAttr(String widthAttr) {

    }


    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public ImageAlignment getPosition() {
        return position;
    }

    public BackgroundRepeat getRepeat() {
        return repeat;
    }

    public Length getWidthLength() {
        return widthLength;
    }

    public Length getHeightLength() {
        return heightLength;
    }

}
