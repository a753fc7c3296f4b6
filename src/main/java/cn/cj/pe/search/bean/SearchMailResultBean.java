/*
 * Holds the reply to a mail search as plain data: a status code, statistics for the whole search,
 * and a list of matching messages. Nothing here fetches, parses or validates anything. Values go
 * in through the setters and come out through the getters, and isSuccess is the only method with
 * logic. The nested static classes follow the nesting of the reply: StatsBean holds totals plus
 * breakdowns by period, sender and folder, and VarBean holds one message with its own FlagsBean.
 * Int fields are zero and object fields are null until they are set, so a missing count looks the
 * same as a real zero.
 */
package cn.cj.pe.search.bean;

import java.util.List;

/**
 * The three fields are independent, and no getter checks the others, so stats or var may still be
 * null when isSuccess returns true.
 */
public class SearchMailResultBean {

    /**
     * This is the status string that isSuccess compares. It stays null until setCode is called.
     */
    private String code;
    private StatsBean stats;
    /**
     * Holds the matching messages, one VarBean each. setVar stores the caller's list reference as
     * it is, so later changes made through that list also show here.
     */
    private List<VarBean> var;

    /**
     * Returns true only when code equals "S_OK" exactly, compared character by character and
     * case-sensitive. For example, "S_OK" gives true, while "s_ok" or "S_OK " gives false. Because
     * equals is called on code, a bean whose code was never set throws NullPointerException here,
     * so the code must be set before this is called.
     */
    public boolean isSuccess() {
        return code.equals("S_OK");
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns null when no statistics were set, so check it before reading any count through it.
     */
    public StatsBean getStats() {
        return stats;
    }

    public void setStats(StatsBean stats) {
        this.stats = stats;
    }

    public List<VarBean> getVar() {
        return var;
    }

    public void setVar(List<VarBean> var) {
        this.var = var;
    }

    /**
     * Statistics for the whole search, not for one message. The six int counts are separate
     * fields, and nothing here makes them agree; for instance, read plus unread is not checked
     * against messageCount.
     */
    public static class StatsBean {

        /**
         * Is zero both when the search matched nothing and when the count was never set.
         */
        private int messageCount;
        private int unreadMessageCount;
        private int sessionCount;
        private int readMessageCount;
        private int attachMessageCount;
        private int fromRealCount;
        /**
         * during, fromStats and folders are three breakdown lists. Each one stays null until its
         * own setter is called.
         */
        private List<DuringBean> during;
        private List<FromStatsBean> fromStats;
        private List<FoldersBean> folders;

        public int getMessageCount() {
            return messageCount;
        }

        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }

        public int getUnreadMessageCount() {
            return unreadMessageCount;
        }

        public void setUnreadMessageCount(int unreadMessageCount) {
            this.unreadMessageCount = unreadMessageCount;
        }

        public int getSessionCount() {
            return sessionCount;
        }

        public void setSessionCount(int sessionCount) {
            this.sessionCount = sessionCount;
        }

        public int getReadMessageCount() {
            return readMessageCount;
        }

        public void setReadMessageCount(int readMessageCount) {
            this.readMessageCount = readMessageCount;
        }

        public int getAttachMessageCount() {
            return attachMessageCount;
        }

        public void setAttachMessageCount(int attachMessageCount) {
            this.attachMessageCount = attachMessageCount;
        }

        public int getFromRealCount() {
            return fromRealCount;
        }

        public void setFromRealCount(int fromRealCount) {
            this.fromRealCount = fromRealCount;
        }

        /**
         * Returns the stored list itself, so changes made through it change this bean as well.
         */
        public List<DuringBean> getDuring() {
            return during;
        }

        public void setDuring(List<DuringBean> during) {
            this.during = during;
        }

        public List<FromStatsBean> getFromStats() {
            return fromStats;
        }

        public void setFromStats(List<FromStatsBean> fromStats) {
            this.fromStats = fromStats;
        }

        public List<FoldersBean> getFolders() {
            return folders;
        }

        public void setFolders(List<FoldersBean> folders) {
            this.folders = folders;
        }

        /**
         * One entry of the during breakdown: a name paired with a count. The class puts no rule on
         * what the name may hold.
         */
        public static class DuringBean {

            private int count;
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        /**
         * One entry of the sender breakdown: the from string paired with a count.
         */
        public static class FromStatsBean {

            private int count;
            private String from;

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        /**
         * One entry of the folder breakdown. fid and folderName both identify the folder and are
         * set separately, and nothing here keeps the two consistent.
         */
        public static class FoldersBean {

            /**
             * Has the same int type as VarBean.fid, so a message can be matched to its folder
             * entry by comparing the two ints.
             */
            private int fid;
            private String folderName;
            private int count;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getFolderName() {
                return folderName;
            }

            public void setFolderName(String folderName) {
                this.folderName = folderName;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }

    /**
     * One search hit. The strings mid, from, to, subject and summary, the flags object and the
     * label list are the only non-int fields. Every other field is an int whose meaning this class
     * does not encode, and zero is both the default and a possible value.
     */
    public static class VarBean {

        /**
         * Unlike the int ids next to it, the message id is a String, so compare it with equals
         * rather than ==.
         */
        private String mid;
        private int fid;
        private int imapId;
        private int mailSession;
        /**
         * Held as an int, so the largest size it can store is 2147483647.
         */
        private int size;
        /**
         * sendDate, receiveDate, modifyDate and taskDate are plain ints. No unit or conversion is
         * applied here, and each one is limited to the int range.
         */
        private int sendDate;
        private int receiveDate;
        private int modifyDate;
        private int taskDate;
        private int priority;
        private int color;
        private int antivirusStatus;
        private int attachmentNum;
        private int mailNum;
        private int rcptFlag;
        private int mailFlag;
        private int billType;
        private int starType;
        private int logoType;
        private int denyForward;
        private int xssFilter;
        private int keepDay;
        private int sendId;
        private int sendTotalNum;
        private int sendNewNum;
        private int billFlag;
        private int removeIsSave;
        private int deleteSource;
        private int atRemind;
        private int largeAttach;
        private int cloudAttach;
        private int hitKeyword;
        private int justSendme;
        private int busAssistant;
        private int truthMailStatus;
        /**
         * The underscore in this name carries into getRead_track_enabled and
         * setRead_track_enabled. Any code that finds properties by accessor name therefore sees
         * read_track_enabled, not a camel-case form.
         */
        private int read_track_enabled;
        private int subscriptionFlag;
        /**
         * Null until setFlags is called, so getFlags().getRead() on such a bean throws
         * NullPointerException.
         */
        private FlagsBean flags;
        private String from;
        private String to;
        private String subject;
        private String summary;
        /**
         * Because of the wildcard type, setLabel accepts a list of any element type, and getLabel
         * hands elements back only as Object. Callers must check the element type and cast before
         * using an element.
         */
        private List<?> label;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getImapId() {
            return imapId;
        }

        public void setImapId(int imapId) {
            this.imapId = imapId;
        }

        public int getMailSession() {
            return mailSession;
        }

        public void setMailSession(int mailSession) {
            this.mailSession = mailSession;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getSendDate() {
            return sendDate;
        }

        public void setSendDate(int sendDate) {
            this.sendDate = sendDate;
        }

        public int getReceiveDate() {
            return receiveDate;
        }

        public void setReceiveDate(int receiveDate) {
            this.receiveDate = receiveDate;
        }

        public int getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(int modifyDate) {
            this.modifyDate = modifyDate;
        }

        public int getTaskDate() {
            return taskDate;
        }

        public void setTaskDate(int taskDate) {
            this.taskDate = taskDate;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getAntivirusStatus() {
            return antivirusStatus;
        }

        public void setAntivirusStatus(int antivirusStatus) {
            this.antivirusStatus = antivirusStatus;
        }

        public int getAttachmentNum() {
            return attachmentNum;
        }

        public void setAttachmentNum(int attachmentNum) {
            this.attachmentNum = attachmentNum;
        }

        public int getMailNum() {
            return mailNum;
        }

        public void setMailNum(int mailNum) {
            this.mailNum = mailNum;
        }

        public int getRcptFlag() {
            return rcptFlag;
        }

        public void setRcptFlag(int rcptFlag) {
            this.rcptFlag = rcptFlag;
        }

        public int getMailFlag() {
            return mailFlag;
        }

        public void setMailFlag(int mailFlag) {
            this.mailFlag = mailFlag;
        }

        public int getBillType() {
            return billType;
        }

        public void setBillType(int billType) {
            this.billType = billType;
        }

        public int getStarType() {
            return starType;
        }

        public void setStarType(int starType) {
            this.starType = starType;
        }

        public int getLogoType() {
            return logoType;
        }

        public void setLogoType(int logoType) {
            this.logoType = logoType;
        }

        public int getDenyForward() {
            return denyForward;
        }

        public void setDenyForward(int denyForward) {
            this.denyForward = denyForward;
        }

        public int getXssFilter() {
            return xssFilter;
        }

        public void setXssFilter(int xssFilter) {
            this.xssFilter = xssFilter;
        }

        public int getKeepDay() {
            return keepDay;
        }

        public void setKeepDay(int keepDay) {
            this.keepDay = keepDay;
        }

        public int getSendId() {
            return sendId;
        }

        public void setSendId(int sendId) {
            this.sendId = sendId;
        }

        public int getSendTotalNum() {
            return sendTotalNum;
        }

        public void setSendTotalNum(int sendTotalNum) {
            this.sendTotalNum = sendTotalNum;
        }

        public int getSendNewNum() {
            return sendNewNum;
        }

        public void setSendNewNum(int sendNewNum) {
            this.sendNewNum = sendNewNum;
        }

        public int getBillFlag() {
            return billFlag;
        }

        public void setBillFlag(int billFlag) {
            this.billFlag = billFlag;
        }

        public int getRemoveIsSave() {
            return removeIsSave;
        }

        public void setRemoveIsSave(int removeIsSave) {
            this.removeIsSave = removeIsSave;
        }

        public int getDeleteSource() {
            return deleteSource;
        }

        public void setDeleteSource(int deleteSource) {
            this.deleteSource = deleteSource;
        }

        public int getAtRemind() {
            return atRemind;
        }

        public void setAtRemind(int atRemind) {
            this.atRemind = atRemind;
        }

        public int getLargeAttach() {
            return largeAttach;
        }

        public void setLargeAttach(int largeAttach) {
            this.largeAttach = largeAttach;
        }

        public int getCloudAttach() {
            return cloudAttach;
        }

        public void setCloudAttach(int cloudAttach) {
            this.cloudAttach = cloudAttach;
        }

        public int getHitKeyword() {
            return hitKeyword;
        }

        public void setHitKeyword(int hitKeyword) {
            this.hitKeyword = hitKeyword;
        }

        public int getJustSendme() {
            return justSendme;
        }

        public void setJustSendme(int justSendme) {
            this.justSendme = justSendme;
        }

        public int getBusAssistant() {
            return busAssistant;
        }

        public void setBusAssistant(int busAssistant) {
            this.busAssistant = busAssistant;
        }

        public int getTruthMailStatus() {
            return truthMailStatus;
        }

        public void setTruthMailStatus(int truthMailStatus) {
            this.truthMailStatus = truthMailStatus;
        }

        public int getRead_track_enabled() {
            return read_track_enabled;
        }

        public void setRead_track_enabled(int read_track_enabled) {
            this.read_track_enabled = read_track_enabled;
        }

        public int getSubscriptionFlag() {
            return subscriptionFlag;
        }

        public void setSubscriptionFlag(int subscriptionFlag) {
            this.subscriptionFlag = subscriptionFlag;
        }

        public FlagsBean getFlags() {
            return flags;
        }

        public void setFlags(FlagsBean flags) {
            this.flags = flags;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public List<?> getLabel() {
            return label;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through getLabel.
         */
        public void setLabel(List<?> label) {
            this.label = label;
        }

        /**
         * Holds the read and successed state of one message as two ints. The class keeps whatever
         * values are set and does not limit them to zero or one.
         */
        public static class FlagsBean {

            /**
             * Is zero when never set, which cannot be told apart from an explicit zero.
             */
            private int read;
            private int successed;

            public int getRead() {
                return read;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public int getSuccessed() {
                return successed;
            }

            public void setSuccessed(int successed) {
                this.successed = successed;
            }
        }
    }
}
