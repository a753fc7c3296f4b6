package cn.cj.pe.enterprise.modle;

import java.util.List;

/**
 * One group of bill-page menus: its type ("bottom" for the page's bottom bar, "card" for the
 * menus on each bill card) and the menus.
 */
public class BillPageDataBean {

    private String type;
    private List<MobileBillPageBottom> content;

    public String getType() {
        return type;
    }

    public List<MobileBillPageBottom> getContent() {
        return content;
    }
}
