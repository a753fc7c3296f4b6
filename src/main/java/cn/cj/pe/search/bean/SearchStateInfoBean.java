/*
 * Holds a status code and a flat set of string-valued settings, and isSuccess turns the code into
 * a yes/no check. The outer bean pairs that code with one VarBean. VarBean is a plain container of
 * Strings with one getter and one setter per field. None of them parse, validate or cross-check a
 * value, so every value comes back exactly as it was set. Nothing is computed from the settings
 * here, and any field whose setter never ran stays null. Instances are mutable and have no
 * synchronization, so all of this state lives in whichever object the caller fills.
 */
package cn.cj.pe.search.bean;

/**
 * Top-level result: code decides success and var carries the settings. Both start null until their
 * setters run, and neither setter checks its argument.
 */
public class SearchStateInfoBean {

    /**
     * Raw status string compared by isSuccess. Only the exact text S_OK counts, so "s_ok" or "S_OK
     * " with a trailing space both make isSuccess return false.
     */
    private String code;

    /**
     * Settings payload. It may be null even when code is S_OK, because nothing in this class ties
     * the two fields together.
     */
    private VarBean var;

    /**
     * setCode must have run with a non-null value before this is called. A null code makes the
     * equals call throw NullPointerException instead of returning false.
     */
    public boolean isSuccess() {
        return code.equals("S_OK");
    }

    public String getCode() {
        return code;
    }

    /**
     * No trimming or case folding happens here, which is why a later isSuccess needs the stored
     * text to match S_OK character for character.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored VarBean reference itself, so changes made through the returned object are
     * seen by everyone holding this bean.
     */
    public VarBean getVar() {
        return var;
    }

    /**
     * Replaces the whole settings object; null is accepted and makes getVar return null
     * afterwards.
     */
    public void setVar(VarBean var) {
        this.var = var;
    }

    /**
     * Static nested class, so it can be created and filled without an outer SearchStateInfoBean.
     * Every field is a String that starts null, and each accessor pair reads or writes only its
     * own field.
     */
    public static class VarBean {
        /**
         * Field names keep their exact spelling, underscores and _custom_ prefixes, and the
         * accessor names repeat them verbatim. For example, _custom_cal_carditcard_prop pairs with
         * get_custom_cal_carditcard_prop, so renaming a field means renaming both of its
         * accessors.
         */
        private String _custom_cal_carditcard_prop;
        private String auto_forward_bakup;
        private String timezone;
        /**
         * Kept as text like every other field. Nothing here parses it or compares it with
         * auto_replay_starttime, so no order between the two is enforced.
         */
        private String auto_replay_endtime;
        private String subject_color;
        private String virus_notify_me;
        private String language;
        /**
         * Plain String as well: no conversion is applied when it is set or read.
         */
        private String createtime;
        private String list_layout;
        private String _custom_folderSet;
        private String _custom_threeColLeftVal;
        private String mailcontentdisplay;
        private String default_sender;
        private String _custom_specAdSaveDay;
        private String disaster_recovery;

        /**
         * Declaration order does not match the order of the accessors below. Find a field's getter
         * and setter by name, not by position.
         */
        private String _custom_pageStyle;
        private String other;
        private String preference_reply_title;
        private String auto_forward_status;
        private String _custom_diskSelectId;
        private String preference_letters;
        private String _custom_auto_forward_verify;
        private String virus_status;
        private String faces;
        private String _custom_flip;
        private String virus_doubt;
        private String spam_level;
        private String readmailmode;
        private String _custom_qunSendBook;
        private String sms_notify;
        /**
         * Spelled virus_sucess, and getVirus_sucess and setVirus_sucess carry the same spelling.
         */
        private String virus_sucess;
        private String _custom_userIsLayout;
        /**
         * Held as one String; nothing here splits or checks its contents.
         */
        private String auto_forward_addr;
        private String preference_reply;
        private String folderdisplaymode;
        private String _custom_skinIcon;
        private String _custom_from;
        private String _custom_lazyCard;
        private String _custom_SmsNotify;
        private String fts_flag;
        private String spam_deal;
        private String fonts;
        private String _custom_contact_guide;
        private String smtpsavesend;
        private String virus_fail;
        private String mailsizedisplay;
        /**
         * _custom_showOnce and _custom_showOnceValue are independent fields: setting one never
         * changes the other.
         */
        private String _custom_showOnce;
        private String _custom_showOnceValue;
        private String auto_replay_starttime;
        private String _custom_specialTag;
        private String virus_notify_send;
        private String auto_replay_content;
        private String preference_receipt;
        private String auto_replay_status;

        /**
         * Each getter in this class returns its field unchanged, including null when the matching
         * setter was never called.
         */
        public String getPreference_reply() {
            return preference_reply;
        }

        /**
         * Each setter overwrites its field unconditionally. Passing null clears the value, and an
         * empty string is stored as an empty string.
         */
        public void setPreference_reply(String preference_reply) {
            this.preference_reply = preference_reply;
        }

        public String getPreference_letters() {
            return preference_letters;
        }

        public void setPreference_letters(String preference_letters) {
            this.preference_letters = preference_letters;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String get_custom_from() {
            return _custom_from;
        }

        /**
         * Accessors for underscore-prefixed fields keep the underscore right after get or set, as
         * in set_custom_from.
         */
        public void set_custom_from(String _custom_from) {
            this._custom_from = _custom_from;
        }

        public String getSpam_level() {
            return spam_level;
        }

        public void setSpam_level(String spam_level) {
            this.spam_level = spam_level;
        }

        public String getVirus_notify_me() {
            return virus_notify_me;
        }

        public void setVirus_notify_me(String virus_notify_me) {
            this.virus_notify_me = virus_notify_me;
        }

        public String getMailsizedisplay() {
            return mailsizedisplay;
        }

        public void setMailsizedisplay(String mailsizedisplay) {
            this.mailsizedisplay = mailsizedisplay;
        }

        public String get_custom_pageStyle() {
            return _custom_pageStyle;
        }

        public void set_custom_pageStyle(String _custom_pageStyle) {
            this._custom_pageStyle = _custom_pageStyle;
        }

        public String getFolderdisplaymode() {
            return folderdisplaymode;
        }

        public void setFolderdisplaymode(String folderdisplaymode) {
            this.folderdisplaymode = folderdisplaymode;
        }

        public String get_custom_diskSelectId() {
            return _custom_diskSelectId;
        }

        public void set_custom_diskSelectId(String _custom_diskSelectId) {
            this._custom_diskSelectId = _custom_diskSelectId;
        }

        public String getAuto_forward_addr() {
            return auto_forward_addr;
        }

        public void setAuto_forward_addr(String auto_forward_addr) {
            this.auto_forward_addr = auto_forward_addr;
        }

        public String getReadmailmode() {
            return readmailmode;
        }

        public void setReadmailmode(String readmailmode) {
            this.readmailmode = readmailmode;
        }

        public String get_custom_skinIcon() {
            return _custom_skinIcon;
        }

        public void set_custom_skinIcon(String _custom_skinIcon) {
            this._custom_skinIcon = _custom_skinIcon;
        }

        /**
         * The carditcard spelling is shared by the field, getter and setter.
         */
        public String get_custom_cal_carditcard_prop() {
            return _custom_cal_carditcard_prop;
        }

        public void set_custom_cal_carditcard_prop(String _custom_cal_carditcard_prop) {
            this._custom_cal_carditcard_prop = _custom_cal_carditcard_prop;
        }

        public String getSmtpsavesend() {
            return smtpsavesend;
        }

        public void setSmtpsavesend(String smtpsavesend) {
            this.smtpsavesend = smtpsavesend;
        }

        public String getVirus_fail() {
            return virus_fail;
        }

        public void setVirus_fail(String virus_fail) {
            this.virus_fail = virus_fail;
        }

        public String getFts_flag() {
            return fts_flag;
        }

        public void setFts_flag(String fts_flag) {
            this.fts_flag = fts_flag;
        }

        public String get_custom_showOnceValue() {
            return _custom_showOnceValue;
        }

        public void set_custom_showOnceValue(String _custom_showOnceValue) {
            this._custom_showOnceValue = _custom_showOnceValue;
        }

        public String get_custom_threeColLeftVal() {
            return _custom_threeColLeftVal;
        }

        public void set_custom_threeColLeftVal(String _custom_threeColLeftVal) {
            this._custom_threeColLeftVal = _custom_threeColLeftVal;
        }

        public String getVirus_sucess() {
            return virus_sucess;
        }

        /**
         * Stores the value under the virus_sucess spelling; there is no separately spelled variant
         * elsewhere in this class.
         */
        public void setVirus_sucess(String virus_sucess) {
            this.virus_sucess = virus_sucess;
        }

        public String get_custom_SmsNotify() {
            return _custom_SmsNotify;
        }

        public void set_custom_SmsNotify(String _custom_SmsNotify) {
            this._custom_SmsNotify = _custom_SmsNotify;
        }

        public String getSubject_color() {
            return subject_color;
        }
        public void setSubject_color(String subject_color) {
            this.subject_color = subject_color;
        }
        /**
         * Status values are Strings, not booleans, so callers compare text; no default such as "0"
         * is filled in here.
         */
        public String getAuto_replay_status() {
            return auto_replay_status;
        }
        public void setAuto_replay_status(String auto_replay_status) {
            this.auto_replay_status = auto_replay_status;
        }

        public String get_custom_showOnce() {
            return _custom_showOnce;
        }

        public void set_custom_showOnce(String _custom_showOnce) {
            this._custom_showOnce = _custom_showOnce;
        }

        public String getList_layout() {
            return list_layout;
        }

        public void setList_layout(String list_layout) {
            this.list_layout = list_layout;
        }

        public String getOther() {
            return other;
        }
        public void setOther(String other) {
            this.other = other;
        }

        public String get_custom_auto_forward_verify() {
            return _custom_auto_forward_verify;
        }

        public void set_custom_auto_forward_verify(String _custom_auto_forward_verify) {
            this._custom_auto_forward_verify = _custom_auto_forward_verify;
        }

        public String get_custom_specAdSaveDay() {
            return _custom_specAdSaveDay;
        }

        public void set_custom_specAdSaveDay(String _custom_specAdSaveDay) {
            this._custom_specAdSaveDay = _custom_specAdSaveDay;
        }

        public String getAuto_forward_status() {
            return auto_forward_status;
        }

        public void setAuto_forward_status(String auto_forward_status) {
            this.auto_forward_status = auto_forward_status;
        }

        public String getSpam_deal() {
            return spam_deal;
        }

        public void setSpam_deal(String spam_deal) {
            this.spam_deal = spam_deal;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public String getPreference_receipt() {
            return preference_receipt;
        }

        public void setPreference_receipt(String preference_receipt) {
            this.preference_receipt = preference_receipt;
        }

        public String get_custom_lazyCard() {
            return _custom_lazyCard;
        }

        public void set_custom_lazyCard(String _custom_lazyCard) {
            this._custom_lazyCard = _custom_lazyCard;
        }

        public String getAuto_replay_content() {
            return auto_replay_content;
        }

        /**
         * Content is stored exactly as given, with no length limit, trimming or escaping.
         */
        public void setAuto_replay_content(String auto_replay_content) {
            this.auto_replay_content = auto_replay_content;
        }

        public String get_custom_flip() {
            return _custom_flip;
        }

        public void set_custom_flip(String _custom_flip) {
            this._custom_flip = _custom_flip;
        }

        public String getSms_notify() {
            return sms_notify;
        }

        public void setSms_notify(String sms_notify) {
            this.sms_notify = sms_notify;
        }

        public String get_custom_specialTag() {
            return _custom_specialTag;
        }

        public void set_custom_specialTag(String _custom_specialTag) {
            this._custom_specialTag = _custom_specialTag;
        }

        public String getFonts() {
            return fonts;
        }

        public void setFonts(String fonts) {
            this.fonts = fonts;
        }

        public String getPreference_reply_title() {
            return preference_reply_title;
        }

        public void setPreference_reply_title(String preference_reply_title) {
            this.preference_reply_title = preference_reply_title;
        }

        public String get_custom_userIsLayout() {
            return _custom_userIsLayout;
        }

        public void set_custom_userIsLayout(String _custom_userIsLayout) {
            this._custom_userIsLayout = _custom_userIsLayout;
        }

        public String getMailcontentdisplay() {
            return mailcontentdisplay;
        }

        public void setMailcontentdisplay(String mailcontentdisplay) {
            this.mailcontentdisplay = mailcontentdisplay;
        }

        public String getDefault_sender() {
            return default_sender;
        }

        public void setDefault_sender(String default_sender) {
            this.default_sender = default_sender;
        }

        public String getVirus_notify_send() {
            return virus_notify_send;
        }

        public void setVirus_notify_send(String virus_notify_send) {
            this.virus_notify_send = virus_notify_send;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDisaster_recovery() {
            return disaster_recovery;
        }

        public void setDisaster_recovery(String disaster_recovery) {
            this.disaster_recovery = disaster_recovery;
        }

        /**
         * Spelled auto_forward_bakup, matching its field name.
         */
        public String getAuto_forward_bakup() {
            return auto_forward_bakup;
        }

        public void setAuto_forward_bakup(String auto_forward_bakup) {
            this.auto_forward_bakup = auto_forward_bakup;
        }

        public String getAuto_replay_endtime() {
            return auto_replay_endtime;
        }

        /**
         * Set independently of auto_replay_starttime. A caller may set only one of the pair, and
         * the other then stays null.
         */
        public void setAuto_replay_endtime(String auto_replay_endtime) {
            this.auto_replay_endtime = auto_replay_endtime;
        }

        public String get_custom_contact_guide() {
            return _custom_contact_guide;
        }

        public void set_custom_contact_guide(String _custom_contact_guide) {
            this._custom_contact_guide = _custom_contact_guide;
        }

        public String getAuto_replay_starttime() {
            return auto_replay_starttime;
        }

        public void setAuto_replay_starttime(String auto_replay_starttime) {
            this.auto_replay_starttime = auto_replay_starttime;
        }

        public String getVirus_doubt() {
            return virus_doubt;
        }

        public void setVirus_doubt(String virus_doubt) {
            this.virus_doubt = virus_doubt;
        }

        public String get_custom_folderSet() {
            return _custom_folderSet;
        }

        public void set_custom_folderSet(String _custom_folderSet) {
            this._custom_folderSet = _custom_folderSet;
        }

        public String getVirus_status() {
            return virus_status;
        }

        public void setVirus_status(String virus_status) {
            this.virus_status = virus_status;
        }

        public String getFaces() {
            return faces;
        }

        public void setFaces(String faces) {
            this.faces = faces;
        }

        public String get_custom_qunSendBook() {
            return _custom_qunSendBook;
        }

        public void set_custom_qunSendBook(String _custom_qunSendBook) {
            this._custom_qunSendBook = _custom_qunSendBook;
        }
    }
}
