/*
 * Holds lookup options: whether to query the network, whether to query the database, and the phone
 * and password to use. The constructor sets only the network flag and the credentials, so the
 * database flag stays false until setQueryDataBase is called.
 */
package cn.cj.pe.enterprise.operator;

public class QueryParams {

    private boolean queryNet = false;

    private boolean queryDataBase = false;

    private String phone;

    private String pwd;

    public QueryParams(boolean queryNet,String phone,String pwd){
        this.queryNet = queryNet;
        this.phone = phone;
        this.pwd = pwd;
    }

    public static class Builder{

        private boolean qureyNet;

        private String phone;

        private String pwd;

        private String qureyDataBase;



        /**
         * Sets the network flag and both credentials together and returns the same builder so
         * calls can be chained.
         */
        public Builder qureyNet(boolean qureyNet,String phone,String pwd){
            this.qureyNet = qureyNet;
            this.phone = phone;
            this.pwd = pwd;
            return this;
        }


    }


    public boolean isQureyNet() {
        return queryNet;
    }

    public void setQureyNet(boolean queryNet) {
        this.queryNet = queryNet;
    }

    public boolean isQueryDataBase() {
        return queryDataBase;
    }

    public void setQueryDataBase(boolean queryDataBase) {
        this.queryDataBase = queryDataBase;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
