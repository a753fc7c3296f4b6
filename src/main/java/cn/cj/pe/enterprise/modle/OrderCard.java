/*
 * Holds a title string and a content string for an order card, through plain getters and setters.
 */
package cn.cj.pe.enterprise.modle;

public class OrderCard {

    /**
     * Capitalised field name, which is why the setter assigns it without this.
     */
    private String OrderTitle;
    private String orderContent;

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }
}
