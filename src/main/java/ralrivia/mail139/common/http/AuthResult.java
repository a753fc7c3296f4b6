/*
 * Holds the parsed reply of a login or session check: Gson fills code, summary and var from JSON
 * by field name, and AuthHttpClient caches the object per phone. Success means the code equals
 * "S_OK", and var carries the session values sid and rmkey that AuthHttpClient reuses to
 * revalidate. updateTime marks when the result was obtained or last confirmed, and isTimeout
 * compares it with now to decide the one-hour reuse window.
 */
package ralrivia.mail139.common.http;

import java.util.List;

public class AuthResult {
    /**
     * S_OK marks success; AuthHttpClient also stores its own -1000 and -2000 codes here for local
     * failures.
     */
    private String code;
    private String summary;
    /**
     * Null when the reply has no var object; AuthHttpClient reuses a cached result only when this
     * is present.
     */
    private VarEntity var;
    /**
     * Set at construction. Gson builds this class through its implicit no-argument constructor, so
     * a parsed result starts out fresh unless the JSON itself carries an updateTime value.
     */
    private long updateTime = System.currentTimeMillis();

    /**
     * Comparing from the constant side means a null code gives false instead of throwing.
     */
    public boolean isSuccess() {
        return "S_OK".equals(code);
    }

    /**
     * AuthHttpClient uses this to mark local failures; Gson fills the field directly without
     * calling the setter.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setVar(VarEntity var) {
        this.var = var;
    }

    public String getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    public VarEntity getVar() {
        return var;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Called after a cached session is confirmed, which restarts the one-hour window from that
     * moment.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 鉴权超时，默认一小时
     */
    public boolean isTimeout() {
        long now =  System.currentTimeMillis();
        long offset = now - getUpdateTime();
        // The window is 60 × 60 × 1000 = 3,600,000 ms. A result updated 61 minutes ago gives an
        // offset of 3,660,000 and counts as expired, while exactly 60 minutes does not. A negative
        // offset, from a clock set back, also counts as expired.
        if(offset < 0  || offset > 60 * 60 * 1000){
            return true;
        }
        return false;
    }

    public static void main(String[] args) {
    }


    /**
     * Session and profile data from the reply's var object. Gson maps each field to the JSON key
     * with its exact name, so renaming a field silently stops it from being filled.
     */
    public static class VarEntity {

        /**
         * Gson reads JSON numbers into these String fields as text.
         */
        private String uin;
        private String userNumber;
        private String partid;
        /**
         * Sent in the query string when AuthHttpClient revalidates a cached session.
         */
        private String sid;
        /**
         * Sent as the RMKEY cookie in that same revalidation request.
         */
        private String rmkey;
        private String maildomain;
        private String prov;
        private String areacode;
        private String serviceItem;
        private String cardType;
        private String serviceIds;
        private String serviceitems;
        private String defaultSender;
        private String lastlogintime;
        private String lastloginip;
        private String userLevel;
        private String levelimg;
        private String effectIntergal;
        private String weathercode;
        private String userType;
        private String userAttrType;
        private String trueName;
        /**
         * Nested object mapped from the aliases key of var.
         */
        private AliasesEntity aliases;
        private String autoSecretKey;
        private String passwdState;
        private String pictureState;
        /**
         * Each entry is an id, val1, val2 and type record mapped from the configs array; null when
         * the reply has none.
         */
        private List<ConfigsEntity> configs;
        private String result;
        private String imapid;
        private String password;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Mapped like the other fields; isTimeout never reads it, because the one-hour window
         * rests only on updateTime.
         */
        private long expiredTime;



        public long getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        /**
         * Declared after its accessors; Java field order has no effect on them or on Gson mapping.
         */
        private String fid;

        public String getImapid() {
            return imapid;
        }

        public void setImapid(String imapid) {
            this.imapid = imapid;
        }

        public void setUin(String uin) {
            this.uin = uin;
        }

        public void setUserNumber(String userNumber) {
            this.userNumber = userNumber;
        }

        public void setPartid(String partid) {
            this.partid = partid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setRmkey(String rmkey) {
            this.rmkey = rmkey;
        }

        public void setMaildomain(String maildomain) {
            this.maildomain = maildomain;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public void setServiceItem(String serviceItem) {
            this.serviceItem = serviceItem;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setServiceIds(String serviceIds) {
            this.serviceIds = serviceIds;
        }

        public void setServiceitems(String serviceitems) {
            this.serviceitems = serviceitems;
        }

        public void setDefaultSender(String defaultSender) {
            this.defaultSender = defaultSender;
        }

        public void setLastlogintime(String lastlogintime) {
            this.lastlogintime = lastlogintime;
        }

        public void setLastloginip(String lastloginip) {
            this.lastloginip = lastloginip;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public void setLevelimg(String levelimg) {
            this.levelimg = levelimg;
        }

        public void setEffectIntergal(String effectIntergal) {
            this.effectIntergal = effectIntergal;
        }

        public void setWeathercode(String weathercode) {
            this.weathercode = weathercode;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setUserAttrType(String userAttrType) {
            this.userAttrType = userAttrType;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public void setAliases(AliasesEntity aliases) {
            this.aliases = aliases;
        }

        public void setAutoSecretKey(String autoSecretKey) {
            this.autoSecretKey = autoSecretKey;
        }

        public void setPasswdState(String passwdState) {
            this.passwdState = passwdState;
        }

        public void setPictureState(String pictureState) {
            this.pictureState = pictureState;
        }

        public void setConfigs(List<ConfigsEntity> configs) {
            this.configs = configs;
        }

        public String getUin() {
            return uin;
        }

        public String getUserNumber() {
            return userNumber;
        }

        public String getPartid() {
            return partid;
        }

        /**
         * Read by AuthHttpClient together with getRmkey to check whether a cached session is still
         * valid.
         */
        public String getSid() {
            return sid;
        }

        public String getRmkey() {
            return rmkey;
        }

        public String getMaildomain() {
            return maildomain;
        }

        public String getProv() {
            return prov;
        }

        public String getAreacode() {
            return areacode;
        }

        public String getServiceItem() {
            return serviceItem;
        }

        public String getCardType() {
            return cardType;
        }

        public String getServiceIds() {
            return serviceIds;
        }

        public String getServiceitems() {
            return serviceitems;
        }

        public String getDefaultSender() {
            return defaultSender;
        }

        public String getLastlogintime() {
            return lastlogintime;
        }

        public String getLastloginip() {
            return lastloginip;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public String getLevelimg() {
            return levelimg;
        }

        public String getEffectIntergal() {
            return effectIntergal;
        }

        public String getWeathercode() {
            return weathercode;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserAttrType() {
            return userAttrType;
        }

        public String getTrueName() {
            return trueName;
        }

        public AliasesEntity getAliases() {
            return aliases;
        }

        public String getAutoSecretKey() {
            return autoSecretKey;
        }

        public String getPasswdState() {
            return passwdState;
        }

        public String getPictureState() {
            return pictureState;
        }

        public List<ConfigsEntity> getConfigs() {
            return configs;
        }

        /**
         * Two alias strings that Gson fills by their exact field names.
         */
        public static class AliasesEntity {

            private String aliasName;
            private String alaisFetion;

            public void setAliasName(String aliasName) {
                this.aliasName = aliasName;
            }

            public void setAlaisFetion(String alaisFetion) {
                this.alaisFetion = alaisFetion;
            }

            public String getAliasName() {
                return aliasName;
            }

            public String getAlaisFetion() {
                return alaisFetion;
            }
        }

        /**
         * One configs entry; all four values stay strings exactly as Gson reads them.
         */
        public static class ConfigsEntity {

            private String id;
            private String val1;
            private String val2;
            private String type;

            public void setId(String id) {
                this.id = id;
            }

            public void setVal1(String val1) {
                this.val1 = val1;
            }

            public void setVal2(String val2) {
                this.val2 = val2;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public String getVal1() {
                return val1;
            }

            public String getVal2() {
                return val2;
            }

            public String getType() {
                return type;
            }
        }
    }
}
