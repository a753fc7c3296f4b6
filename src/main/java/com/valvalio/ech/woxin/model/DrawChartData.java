/*
 * Describes one bar of a chart: an x index, optional text units above and below it, and the
 * rectangle unit itself. The values are set through the four-argument constructor or the setters.
 */
package com.valvalio.ech.woxin.model;

public class DrawChartData {

    private int index; //绘制的x位置

    private TextDrawUnit toptxtDrawUnit;  //上面绘制的文字

    private TextDrawUnit bottomgetTxtDrawUnit; //底部需要绘制的文字

    private RectDrawUnit rectDrawUnit; //长方型绘制

    /**
     * The empty constructor leaves index at 0 and all three units null, so a drawer must check
     * them or fill them through the setters before use.
     */
    public DrawChartData() {
    }

    /**
     * Stores the three units by reference, so changing a unit object afterwards also changes what
     * this bar draws.
     */
    public DrawChartData(int index, TextDrawUnit toptxtDrawUnit, TextDrawUnit bottomgetTxtDrawUnit, RectDrawUnit rectDrawUnit) {
        this.index = index;
        this.toptxtDrawUnit = toptxtDrawUnit;
        this.bottomgetTxtDrawUnit = bottomgetTxtDrawUnit;
        this.rectDrawUnit = rectDrawUnit;
    }

    /**
     * The index accessors are named DrawIndex rather than Index.
     */
    public void setDrawIndex(int index) {
        this.index = index;
    }

    public int getDrawIndex() {
        return index;
    }

    public void setToptxtDrawUnit(TextDrawUnit toptxtDrawUnit) {
        this.toptxtDrawUnit = toptxtDrawUnit;
    }

    public TextDrawUnit getToptxtDrawUnit() {
        return toptxtDrawUnit;
    }

    public void setRectDrawUnit(RectDrawUnit rectDrawUnit) {
        this.rectDrawUnit = rectDrawUnit;
    }

    public RectDrawUnit getRectDrawUnit() {
        return rectDrawUnit;
    }

    public void setBottomgetTxtDrawUnit(TextDrawUnit bottomgetTxtDrawUnit) {
        this.bottomgetTxtDrawUnit = bottomgetTxtDrawUnit;
    }


    public TextDrawUnit getBottomgetTxtDrawUnit() {
        return bottomgetTxtDrawUnit;
    }
}
