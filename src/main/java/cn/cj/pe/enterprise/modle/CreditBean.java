/*
 * Card data for a credit bill: a repayment date kept as text plus a BillinfoBean that holds two
 * amount groups, one in ChinaBean and one in DollarBean. Each group carries a bill amount and a
 * minimum repayment, both as strings. Nothing here parses or checks the values. The nested objects
 * are created with their owners, so code can set fields with
 * getBillinfo().getChina().setBillAmount(...) without building the chain first.
 */
package cn.cj.pe.enterprise.modle;

public class CreditBean extends BaseCardBean{

    /**
     * Created up front so getBillinfo() returns a usable object on a fresh bean. Only
     * setBillinfo(null) can make it null.
     */
    private BillinfoBean billinfo = new BillinfoBean();
    private String repayDate;

    public BillinfoBean getBillinfo() {
        return billinfo;
    }

    public void setBillinfo(BillinfoBean billinfo) {
        this.billinfo = billinfo;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    /**
     * Groups the two amount sets. Like the outer bean, it builds both children when constructed,
     * so getChina() and getDollar() are non-null until a setter replaces them.
     */
    public static class BillinfoBean {

        private ChinaBean china =new ChinaBean();
        private DollarBean dollar = new DollarBean();

        public ChinaBean getChina() {
            return china;
        }

        public void setChina(ChinaBean china) {
            this.china = china;
        }

        public DollarBean getDollar() {
            return dollar;
        }

        public void setDollar(DollarBean dollar) {
            this.dollar = dollar;
        }

        public static class ChinaBean {

            /**
             * Amounts are kept exactly as received, with no numeric conversion. They stay null
             * until set.
             */
            private String billAmount;
            private String minRepay;

            public String getBillAmount() {
                return billAmount;
            }

            public void setBillAmount(String billAmount) {
                this.billAmount = billAmount;
            }

            public String getMinRepay() {
                return minRepay;
            }

            public void setMinRepay(String minRepay) {
                this.minRepay = minRepay;
            }
        }

        /**
         * Same two fields as ChinaBean, kept as a separate type. The two groups can be filled and
         * replaced independently.
         */
        public static class DollarBean {

            private String billAmount;
            private String minRepay;

            public String getBillAmount() {
                return billAmount;
            }

            public void setBillAmount(String billAmount) {
                this.billAmount = billAmount;
            }

            public String getMinRepay() {
                return minRepay;
            }

            public void setMinRepay(String minRepay) {
                this.minRepay = minRepay;
            }
        }
    }
}
