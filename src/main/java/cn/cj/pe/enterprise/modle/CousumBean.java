package cn.cj.pe.enterprise.modle;

/**
 * Card model of a consumption bill: the service's name and icon, the customer's name and card
 * number, and the trade's detail. Every value is kept as a string.
 */
public class CousumBean extends BaseCardBean {

    private String serviceName;
    private String iconURL;
    private String customName;
    private String cardNum;
    private DetailBean detail;

    public String getServiceName() {
        return serviceName;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getCustomName() {
        return customName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {

        private String tradeMerchant;
        private String tradeTime;
        private String tradeAmount;

        public String getTradeMerchant() {
            return tradeMerchant;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }
    }
}
