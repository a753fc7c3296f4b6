/*
 * Searches contacts by keyword and ranks the hits. For each contact the lower-cased keyword is
 * tried in a fixed order: name text, simple sort key, pinyin syllables, emails, then phones. Only
 * the first kind that matches is kept, recorded as a MatchInfo whose type is the rank of that
 * kind. Each hit is wrapped with its contact in SearchContactInfoMapping, which later picks the
 * email or phone to show, and a name hit can be split into one result per email.
 * sortContanctMappingList orders results by type, start position and sort key, and
 * toContactInfoList flattens them back to contacts.
 */
package ralrivia.contactlib.contacts.engine;

import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ContactsSearchOperate {

    /**
     * 联系人的匹配结构
     */
    public static class SearchContactInfoMapping {

        private MatchInfo matchInfo;
        private ContactInfo contactInfo;

        public SearchContactInfoMapping(MatchInfo matchInfo, ContactInfo contactInfo) {
            this.matchInfo = matchInfo;
            this.contactInfo = contactInfo;
        }

        public MatchInfo getMatchInfo() {
            return matchInfo;
        }

        public ContactInfo getContactInfo() {
            return contactInfo;
        }

        /**
         * 获取匹配到的邮箱或电话
         */
        public String getEmailOrPhone() {
            // For an email or phone hit, the whole matched entry is returned. Otherwise the method
            // falls back to the email at emailIndex (0 unless set for a per-email name result),
            // then the first phone, then "" if the contact has neither.
            String email;
            if (getMatchInfo().isMatchEmail() || getMatchInfo().isMatchPhone()) {
                email = getMatchInfo().getMatchString();
            } else {
                email = "";
            }
            if ("".equals(email)) {
                if (getContactInfo().getEmails() != null && getContactInfo().getEmails().size() >
                        0) {
                    email = getContactInfo().getEmails().get(matchInfo.getEmailIndex());
                } else if (getContactInfo().getPhones() != null && getContactInfo().getPhones()
                        .size() > 0) {
                    email = getContactInfo().getPhones().get(0);
                }
            }
            return email;
        }


        public String getDisplayEmail() {
            // Same choice as getEmailOrPhone without the phone fallback, so a name hit on a
            // contact with no emails gives "", while a phone hit still returns the phone.
            String email;
            if (getMatchInfo().isMatchEmail() || getMatchInfo().isMatchPhone()) {
                email = getMatchInfo().getMatchString();
            } else {
                email = "";
            }
            if ("".equals(email)) {
                if (getContactInfo().getEmails() != null && getContactInfo().getEmails().size() >
                        0) {
                    int emailIndex = matchInfo.getEmailIndex();
                    email = getContactInfo().getEmails().get(emailIndex);
                }
            }
            return email;
        }

        @NonNull
        public static List<SearchContactInfoMapping> searchContactInfoByKeyword(@NonNull String searchKey, boolean isGetVipGroup, boolean isNeedOrignalNameMatch) {
            long t = System.currentTimeMillis();
            // Searches the whole contact list held by ContactsCache and logs the elapsed
            // milliseconds.
            List<SearchContactInfoMapping> r = searchContactInfoByKeyword(searchKey, ContactsCache.getInstance().getAllContacts(), isNeedOrignalNameMatch);
            LogUtil.writeContactLog("LoadContactTag", "searchContactInfoByKeyword()" + searchKey + "  用时 ：" + (System.currentTimeMillis() - t));
            return r;
        }

        /**
         * 通过关键字搜索通讯录
         *
         * @param searchKey            搜索关键字
         * @param isNeedOrignalNameMatch 姓名匹配时是否为每个邮箱分别生成结果
         */
        @NonNull
        public static List<SearchContactInfoMapping> searchContactInfoByKeyword(String searchKey, List<ContactInfo> searchFrom, boolean isNeedOrignalNameMatch) {
            List<SearchContactInfoMapping> result = new ArrayList<>();
            // Lower-cases the key once so each comparison only lower-cases the contact side;
            // string concatenation turns a null key into the text "null".
            searchKey = ("" + searchKey).toLowerCase();
            if (searchFrom != null) {
                searchFromList(searchKey, searchFrom, result, isNeedOrignalNameMatch);
            }
            return result;
        }

        private static void searchFromList(@NonNull String searchKey, List<ContactInfo> searchFrom, @NonNull List<SearchContactInfoMapping> result, boolean isNeedOrignalNameMatch) {
            if (searchFrom == null) {
                return;
            }
            // Iterates over a copy, so the caller's list can change during the search without
            // disturbing the loop.
            List<ContactInfo> searchFromTmp = new ArrayList<>(searchFrom);
            MatchInfo match;
            for (ContactInfo ci : searchFromTmp) {
                try {
                    // Clears the show-email and show-phone flags on each visited contact, changing
                    // the shared ContactInfo objects before any test.
                    ci.setIsShowEmail(false);
                    ci.setIsShowPhone(false);
                    int mt = -1;
                    int nameIndex = ci.getName().toLowerCase().indexOf(searchKey);
                    if (nameIndex >= 0) {
                        // 按姓名匹配
                        mt = MatchInfo.MT_CHINESE_NAME;
                        match = new MatchInfo(ci.getName(), nameIndex, searchKey.length());
                    } else {
                        // A simple sort key hit keeps its index within the sort key but uses the
                        // name as match string.
                        nameIndex = ci.getSimple_sort_key().toLowerCase().indexOf(searchKey);
                        if (nameIndex >= 0) {
                            mt = MatchInfo.MT_PINGYIN_SHORT;
                            match = new MatchInfo(ci.getName(), nameIndex, searchKey.length());
                        } else {
                            // A pinyin hit gives a syllable index and a syllable count, not
                            // character positions.
                            match = getMatchLength(ci.getPinyinStringList(), searchKey);
                            if (match.matchIndexStart >= 0) {
                                mt = MatchInfo.MT_PINGYIN_LONG_WORD;
                                match.setMatchString(ci.getName());
                            } else {
                                // Email and phone hits carry the whole matched entry as match
                                // string and the character index within it.
                                match = searchStringList(searchKey, ci.getEmails());
                                if (match.getMatchIndexStart() >= 0) {
                                    mt = MatchInfo.MT_EMAIL;
                                } else {
                                    match = searchStringList(searchKey, ci.getPhones());
                                    if (match.getMatchIndexStart() >= 0) {
                                        mt = MatchInfo.MT_PHONE;
                                    } else {
                                        // 没有匹配到任何的
                                        continue;
                                    }
                                }
                            }
                        }

                    }
                    // Every path that reaches this point has set mt, because a contact with no hit
                    // leaves through continue.
                    if (mt > -1) {
                        // When requested, a name hit is replaced by one result per email, so a
                        // contact with a null or empty email list adds nothing.
                        if (isNeedOrignalNameMatch && mt == MatchInfo.MT_CHINESE_NAME) {
                            List<SearchContactInfoMapping> nameMatchResult = getNameMatchInfoList(ci, searchKey, nameIndex);
                            if (nameMatchResult != null) {
                                result.addAll(nameMatchResult);
                            }
                            continue;
                        }
                        match.setMatchType(mt);
                        result.add(new SearchContactInfoMapping(match, ci));
                    }
                } catch (Exception e) {
                    // Any exception, for example a null name or simple sort key, drops only that
                    // contact from the results.
                    continue;
                }
            }
        }

        /**
         * Builds one name result per email, each with emailIndex pointing at its own email, so the
         * display getters return a different address per result. Returns null when the contact has
         * no email list.
         */
        static List<SearchContactInfoMapping> getNameMatchInfoList(ContactInfo contactInfo, String searchKey, int nameIndex) {
            List<SearchContactInfoMapping> result;
            List<String> emails = contactInfo.getEmails();
            if (emails == null)
                return null;
            result = new ArrayList<>(emails.size());
            MatchInfo tmpInfo;
            for (int i = 0; i < emails.size(); i++) {
                tmpInfo = new MatchInfo(contactInfo.getName(), nameIndex, searchKey.length());
                tmpInfo.setMatchType(MatchInfo.MT_CHINESE_NAME);
                tmpInfo.setEmailIndex(i);
                result.add(new SearchContactInfoMapping(tmpInfo, contactInfo));
            }
            return result;
        }

        /**
         * 获取拼音列表中以关键字开头的起始位置
         */
        private static int searchPinyinIndex(List<String> contentGroup, @NonNull String searchKey) {
            // Tries each syllable as a start and returns the first index whose joined remainder
            // begins with the key, or -1. For example, syllables [zhang, san] with key "san" give
            // 1.
            String content;
            int result = -1;
            if (contentGroup != null) {
                for (int i = 0; i < contentGroup.size(); i++) {
                    content = getListString(contentGroup, i, contentGroup.size() - 1);
                    if (content.indexOf(searchKey) == 0) {
                        return i;
                    }
                }

            }

            return result;
        }

        /**
         * 获取搜索关键字在拼音中的长度
         */
        @NonNull
        private static MatchInfo getMatchLength(List<String> contantGroup, @NonNull String searchKey) {
            // Finds the first syllable i where the syllables from i to the end, joined, start with
            // the key, then counts how many syllables the key covers. For example, [zhang, san,
            // feng] with key "zhangs" gives i = 0, and the running length 5 then 8 reaches 6 at j
            // = 1, so the result is start 0, length 2. With no hit the default MatchInfo keeps
            // start -1, which the caller reads as no match.
            MatchInfo result = new MatchInfo();
            if (contantGroup != null) {
                String contentTmp;
                for (int i = 0; i < contantGroup.size(); i++) {
                    contentTmp = getListString(contantGroup, i, contantGroup.size() - 1);
                    if (contentTmp.startsWith(searchKey)) {
                        int length = 0;

                        for (int j = i; j < contantGroup.size(); j++) {
                            length += contantGroup.get(j).length();
                            if (length >= searchKey.length()) {
                                result = new MatchInfo("", i, j - i + 1);
                                break;
                            }
                        }
                        break;
                    }

                }
            }

            return result;
        }

        private static String getListString(@NonNull List<String> contantGroup, int startIndex, int endIndex) {
            // Joins elements startIndex to endIndex inclusive; endIndex must be below the list
            // size.
            StringBuilder sb = new StringBuilder();
            for (; startIndex <= endIndex; startIndex++) {
                sb.append(contantGroup.get(startIndex));
            }
            return sb.toString();
        }

        /**
         * 排序ContactInfo
         */
        public static void sortContanctMappingList(List<SearchContactInfoMapping> unSortSearchList) {
            long t = System.currentTimeMillis();
            if (unSortSearchList != null) {
                // Sorts in place: lower match type first, so name hits come before email and phone
                // hits, then the earlier start position, then the lower-cased sort key. For
                // example, two name hits at index 0 and 2 keep that order whatever their sort
                // keys.
                Collections.sort(unSortSearchList, new Comparator<SearchContactInfoMapping>() {

                    @Override
                    public int compare(@NonNull SearchContactInfoMapping infoMapping1, @NonNull SearchContactInfoMapping infoMapping2) {
                        int diffType = infoMapping1.matchInfo.matchType - infoMapping2.matchInfo.matchType;
                        if (diffType == 0) {
                            int indexDiff = infoMapping1.matchInfo.matchIndexStart -
                                    infoMapping2.matchInfo.matchIndexStart;
                            if (indexDiff == 0) {
                                return infoMapping1.getContactInfo().getSort_key().toLowerCase
                                        ().compareTo(infoMapping2.getContactInfo().getSort_key()
                                        .toLowerCase());

                            } else
                                return indexDiff;
                        } else
                            return diffType;
                    }
                });
            }
            LogUtil.writeContactLog("LoadContactTag", "sortContanctMappingList()排序用时 ：" + (System.currentTimeMillis() - t));
        }

        /**
         * 在字符串列表中搜索关键字
         */
        @NonNull
        public static MatchInfo searchStringList(@NonNull CharSequence searchKey, List<String> searchFromList) {
            // Returns the first entry containing the key, ignoring case, with the whole entry as
            // match string. For example, key "ab" in [xyz, cabd] gives "cabd", start 1, length 2.
            // A null list or no hit leaves start at -1.
            MatchInfo result = new MatchInfo();
            if (searchFromList != null) {
                int ix;

                Iterator<String> it = searchFromList.iterator();
                for (; it.hasNext(); ) {
                    String email = it.next();
                    ix = email.toLowerCase().indexOf(searchKey.toString().toLowerCase());
                    if (ix >= 0) {
                        result.setMatchString(email);
                        result.setMatchIndexStart(ix);
                        result.setMatchStringLength(searchKey.length());
                        break;
                    }
                }

            }
            return result;
        }

        @NonNull
        public static List<ContactInfo> toContactInfoList(@NonNull List<SearchContactInfoMapping> searchResultMapping) {
            long t = System.currentTimeMillis();
            // Keeps result order and one entry per mapping, so a contact split into per-email
            // results appears once per email.
            List<ContactInfo> result = new ArrayList<>();
            for (int i = 0; i < searchResultMapping.size(); i++) {
                result.add(searchResultMapping.get(i).contactInfo);
            }
            LogUtil.writeContactLog("LoadContactTag", "toContactInfoList()重新组装用时 ：" + (System.currentTimeMillis() - t));
            return result;
        }
    }

    /**
     * 匹配结构
     */
    public static class MatchInfo {
        /**
         * Type values double as sort ranks, and a lower value sorts first.
         */
        public static final int MT_NONE = -1;
        public static final int MT_CHINESE_NAME = 1; // 中文名匹配
        public static final int MT_PINGYIN_SHORT = 2; // 拼音匹配 名的开头
        public static final int MT_PINGYIN_LONG = 3; // 拼音匹配 名的跨字
        public static final int MT_PINGYIN_LONG_WORD = 4; // 单个字的的拼音
        public static final int MT_EMAIL = 5; // 邮箱匹配
        public static final int MT_PHONE = 6; // 电话匹配
        public static final int MT_OTHER = 7;

        /**
         * Length and start are character positions for name, sort key, email and phone hits, but
         * syllable counts for pinyin hits.
         */
        private int matchStringLength;
        private int matchIndexStart;
        private int matchType;
        private String matchString;
        /**
         * Selects which email a name result refers to; it stays 0 unless set in
         * getNameMatchInfoList.
         */
        private int emailIndex;

        /**
         * Start -1 marks no match, and matchType stays 0, which is none of the MT constants, until
         * setMatchType runs.
         */
        public MatchInfo() {
            matchStringLength = 0;
            matchIndexStart = -1;
        }

        public MatchInfo(String matchString, int matchStart, int matchStringLength) {
            this.matchString = matchString;
            this.matchIndexStart = matchStart;
            this.matchStringLength = matchStringLength;
        }

        public boolean isMatchUserName() {
            // True for the four name-related types 1 to 4.
            return matchType >= MT_CHINESE_NAME && matchType <= MT_PINGYIN_LONG_WORD;
        }

        public boolean isMatchEmail() {
            return matchType == MT_EMAIL;
        }

        public boolean isMatchPhone() {
            return matchType == MT_PHONE;
        }

        public String getMatchString() {
            return matchString;
        }

        protected void setMatchString(String matchString) {
            this.matchString = matchString;
        }

        public int getMatchIndexStart() {
            return matchIndexStart;
        }

        protected void setMatchIndexStart(int matchIndexStart) {
            this.matchIndexStart = matchIndexStart;
        }

        public int getMatchStringLength() {
            return matchStringLength;
        }

        protected void setMatchStringLength(int matchStringLength) {
            this.matchStringLength = matchStringLength;
        }

        public int getEmailIndex() {
            return emailIndex;
        }

        public void setEmailIndex(int emailIndex) {
            this.emailIndex = emailIndex;
        }

        public void setMatchType(int matchType) {
            this.matchType = matchType;
        }
    }

}
