/*
 * Builds the XML request bodies sent to the contact sync service. Each public builder puts a
 * signed common header inside a <request> root, sometimes followed by a method-specific payload
 * such as infos, contactids, groups or lastsynctime. The header is made from the stored sid, rmKey
 * and user number plus the chosen request method. The signature is an upper-case MD5 of the header
 * values concatenated in sorted key order, with the current timestamp as one input, so each call
 * yields a fresh signature. Model values are passed through escapeXml before being placed in the
 * markup.
 */
package ralrivia.contactlib.contacts.apiadapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.apimodel.version2.response.AddInfoV2;
import ralrivia.contactlib.contacts.apimodel.version2.response.GroupInfoV2;
import ralrivia.mail139.common.utils.MD5Format;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 139邮箱联系人服务
 * 新的通讯录同步的适配器
 */
public class ContactRequestAdapter {
    public static final String API_URL = "https://openapi.mail.example/peAddrService/newAddrlistService/";
    /**
     * Request method names written into the request_method element; each public builder picks one
     * of them.
     */
    public static final String CONTACT_SYNC_ADD = "addrlistservice_sync_add";
    public static final String CONTACT_SYNC_MODIFY = "addrlistservice_sync_modcontact";
    public static final String CONTACT_SYNC_DEL = "addrlistservice_sync_delcontact";
    public static final String CONTACT_SYNC_GROUP_ADD = "addrlistservice_sync_addgroup";
    public static final String CONTACT_SYNC_GROUP_MOD = "addrlistservice_sync_modgroup";
    public static final String CONTACT_SYNC_GET = "addrlistservice_sync_get";
    public static final String CONTACT_SYNC_GROUP_EDIT = "addrlistservice_sync_editgrouplist";
    public static final String CONTACT_SYNC_GROUP_DEL = "addrlistservice_sync_delgroup";
    public static final String CONTACT_SYNC_INCREMENT = "addrlistservice_sync_increment";
    //常量
    private static final boolean isTest = false;
    /**
     * Session values supplied at construction, copied into every request header and into its
     * signature.
     */
    private String rmKey;
    private String sid;
    private String userNumber;

    public ContactRequestAdapter(String rmKey, String sid, String userNumber) {
        this.rmKey = rmKey;
        this.sid = sid;
        this.userNumber = userNumber;
    }

    /**
     * 获取新建节点标签
     *
     * @param nodeName    标签名字
     * @param nodeValue   标签内容
     * @param ppMap 属性集
     * @return 返回结果
     */
    private String createXmlNodeTag(String nodeName, String nodeValue, Map<String, String> ppMap) {
        // Attribute values are wrapped in single quotes; in a MessageFormat pattern a doubled
        // quote emits one literal quote. Name, value and attributes are inserted as given, so
        // escaping is up to the caller. For example, ("sid", "abc") gives <sid>abc</sid>.
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder ppBuilder = new StringBuilder();
        if (ppMap != null && ppMap.size() > 0) {
            ppBuilder.append(" ");//属性前面记得加空格
            Iterator<Map.Entry<String, String>> it = ppMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                ppBuilder.append(MessageFormat.format("{0}=''{1}''", entry.getKey(), entry.getValue()));
            }
        }
        stringBuilder.append(MessageFormat.format("<{0}{1}>{2}</{3}>", nodeName, ppBuilder.toString(), nodeValue, nodeName));
        return stringBuilder.toString();
    }

    private String createXmlNodeTag(String nodeName, String nodeValue) {
        return createXmlNodeTag(nodeName, nodeValue, null);
    }

    /**
     * f节点
     *
     * @param key   键
     * @param value 值
     * @return 返回结果值
     */
    private String createFieldNode(String key, String value) {
        return MessageFormat.format("<f k=''{0}''>{1}</f>", escapeXml(key), escapeXml(value));
    }

    private String createCommonRequestString(String requestMethod, String appKey, String sid, String rmKey, String signCode, String userNumber, String timestamp) {
        StringBuilder stringBuilder = new StringBuilder();
        // The header elements are written in a fixed order, request_method first and usernumber
        // last, with their values unescaped.
        stringBuilder.append(createXmlNodeTag("request_method", requestMethod));
        stringBuilder.append(createXmlNodeTag("timestamp", timestamp));
        stringBuilder.append(createXmlNodeTag("app_key", appKey));
        stringBuilder.append(createXmlNodeTag("sid", sid));
        stringBuilder.append(createXmlNodeTag("rmkey", rmKey));
        stringBuilder.append(createXmlNodeTag("sign_code", signCode));
        stringBuilder.append(createXmlNodeTag("usernumber", userNumber));
        return stringBuilder.toString();
    }

    private String createCommonRequestString(String requestMethod) {
        // The timestamp uses the device's default time zone and second precision. The same string
        // is both signed and sent, so both must come from this one value.
        String datetimeTemplate = "yyyy-MM-dd HH:mm:ss";
        String value = new SimpleDateFormat(datetimeTemplate).format(new Date());
        // Sorting gives app_key, app_secret, request_method, rmkey, sid, timestamp, usernumber.
        // Each key is followed directly by its value with no separator, e.g. "app_key" + key value
        // + "app_secret" + secret value and so on. A null sid or rmKey enters the hash as the text
        // null. app_secret is hashed but never sent in the header.
        String sortString = "app_key,app_secret,sid,rmkey,request_method,timestamp,usernumber";
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("app_key", "YOUR_APP_KEY");
        dataMap.put("app_secret", "YOUR_APP_SECRET");
        dataMap.put("sid", sid);
        dataMap.put("rmkey", rmKey);
        dataMap.put("usernumber", userNumber);
        dataMap.put("request_method", requestMethod);
        dataMap.put("timestamp", value);
        StringBuilder stringBuilder = new StringBuilder();
        String[] sortSplit = sortString.split(",");
        Arrays.sort(sortSplit);
        for (String sortKey : sortSplit) {
            String content = sortKey + dataMap.get(sortKey);
            stringBuilder.append(content);
        }
        // The MD5 result is upper-cased before being sent as sign_code.
        String signCode = MD5Format.md5(stringBuilder.toString()).toUpperCase();

        return createCommonRequestString(requestMethod, "YOUR_APP_KEY", sid, rmKey, signCode, userNumber, value);
    }

    /**
     * 创建最基本的xml
     *
     * @return 最基本的xml
     */
    @NonNull
    private String createRootXml(String commontStrXml) {
        return "<request>" + commontStrXml + "</request>";
    }

    @NonNull
    public String createContactSynRequest() {
        // Header-only request using the get method.
        return createRootXml(createCommonRequestString(CONTACT_SYNC_GET));
    }

    public String createContactSynAllFieldRequest() {
        // Uses the increment method but sends no lastsynctime; createIncrementSynAllFeid adds one
        // when given.
        return createRootXml(createCommonRequestString(CONTACT_SYNC_INCREMENT));
    }

    /**
     * 添加或者编辑联系人体
     *
     * @param addContactInfoList 新建联系人信息
     * @return 添加联系人体
     */
    @NonNull
    private String createAddOrEditContactRequest(String requestMethod, List<AddInfoV2> addContactInfoList) {
        // The header and the infos are built in one builder and then wrapped in the root. A null
        // list produces a header-only request, while an empty list yields an empty
        // <infos></infos>. For each contact, cid comes from getSid, and the email, tel and birth
        // groups are omitted when they are empty.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(createCommonRequestString(requestMethod));

        if (addContactInfoList != null) {
            stringBuilder.append("<infos>");

            for (AddInfoV2 addInfoV2 : addContactInfoList) {
                stringBuilder.append("<info>");
                //联系人id
                stringBuilder.append(toFieldNode("cid", addInfoV2.getSid()));
                //联系人名字
                stringBuilder.append(toFieldNode("name", addInfoV2.getName()));
                //联系人邮箱
                stringBuilder.append(toItemNode(addInfoV2.getEmailItems(), "email"));
                //联系人电话
                stringBuilder.append(toItemNode(addInfoV2.getPhoneItems(), "tel"));
                //联系人生日
                stringBuilder.append(toItemNode(addInfoV2.getBirthdayItems(), "birth"));
                // groupids is written only when non-null; an empty string still produces an empty
                // groupids element.
                if (addInfoV2.getGroupids() != null) {
                    String grpids = "<groupids>" + escapeXml(addInfoV2.getGroupids()) + "</groupids>";
                    stringBuilder.append(grpids);
                }
                stringBuilder.append("</info>");
            }

            stringBuilder.append("</infos>");
        }

        String result = createRootXml(stringBuilder.toString());
        return result;
    }

    private String toFieldNode(String fName, String value) {
        // getString turns a null value into empty text, so a null name gives <f k='name'></f>.
        return MessageFormat.format("<f k=''{0}''>{1}</f>", escapeXml(fName), escapeXml(getString(value)));
    }

    /**
     * "<is t=''tel''></is>"
     *
     * @param fieldList 属性集
     * @param logicType 属性类型
     * @return 转换后结果
     */
    private String toItemNode(List<Item> fieldList, String logicType) {

        // A null or empty list yields the empty string, so no is element is written. Otherwise
        // each item's t, id and text are made null-safe and escaped. For example, one item with t
        // mobile, id 1 and value 138 under "tel" gives <is t='tel'><i t='mobile'
        // id='1'>138</i></is>.
        StringBuilder stringBuilder = new StringBuilder();
        if (fieldList != null && fieldList.size() > 0) {
            stringBuilder.append(
                    MessageFormat.format("<is t=''{0}''>", escapeXml(logicType))
            );

            for (Item itemValue : fieldList) {
                stringBuilder.append(
                        MessageFormat.format("<i t=''{0}'' id=''{1}''>{2}</i>",
                                escapeXml(getString(itemValue.getLogicType())),
                                escapeXml(getString(itemValue.getId())),
                                escapeXml(getString(itemValue.getItemValue())))
                );
            }

            stringBuilder.append("</is>");
        }
        return stringBuilder.toString();
    }

    /**
     * 创建添加联系人请求body
     *
     * @param addInfoV2 新建联系人信息
     * @return 请求body
     */
    @NonNull
    public String createAddContactRequest(AddInfoV2 addInfoV2) {
        List<AddInfoV2> addInfoV2List = new ArrayList<AddInfoV2>();
        // The single contact is wrapped in a one-element list so the shared builder can handle it.
        addInfoV2List.add(addInfoV2);
        return createAddOrEditContactRequest(CONTACT_SYNC_ADD, addInfoV2List);
    }

    /**
     * 创建编辑联系人请求body
     *
     * @param addInfoV2
     * @return
     */
    @NonNull
    public String createEditContactRequest(AddInfoV2 addInfoV2) {
        List<AddInfoV2> addInfoV2List = new ArrayList<AddInfoV2>();
        addInfoV2List.add(addInfoV2);
        return createAddOrEditContactRequest(CONTACT_SYNC_MODIFY, addInfoV2List);
    }

    /**
     * 创建删除联系人请求体
     *
     * @param contactIds 联系人Sid
     * @return 返回结果
     */
    @NonNull
    public String createDelContactRequest(List<String> contactIds) {
        // Ids are joined with commas inside one contactids element, so [a, b] gives
        // <contactids>a,b</contactids>. A null or empty list sends only the header.
        StringBuilder successIdBuilder = new StringBuilder();
        if (contactIds != null && contactIds.size() > 0) {
            successIdBuilder.append("<contactids>");
            for (int i = 0; i < contactIds.size(); i++) {
                successIdBuilder.append((i > 0 ? "," : "") + escapeXml(contactIds.get(i)));
            }
            successIdBuilder.append("</contactids>");
        }
        String commomstring = createCommonRequestString(CONTACT_SYNC_DEL);
        String body = createRootXml(commomstring + successIdBuilder.toString());
        return body;
    }

    /**
     * 创建添加或者编辑通讯录组别请求结果
     *
     * @param groupList 组别集合
     * @return 请求结果
     */
    @NonNull
    private String createAddOrEditGroupRequest(String requestMethod, List<GroupInfoV2> groupList) {
        // Each group becomes a group element with id and grouptype attributes and the name as
        // text. A null value passes through escapeXml as null, which MessageFormat renders as the
        // text null. A null or empty list sends only the header.
        StringBuilder groupBuilder = new StringBuilder();
        if (groupList != null && groupList.size() > 0) {
            groupBuilder.append("<groups>");
            for (GroupInfoV2 groupInfo : groupList) {
                groupBuilder.append(
                        MessageFormat.format(
                                "<group id=''{0}'' grouptype=''{1}''>{2}</group>",
                                escapeXml(groupInfo.getGroupId()), escapeXml(groupInfo.getGroupType()), escapeXml(groupInfo.getGroupName())
                        )
                );

            }
            groupBuilder.append("</groups>");
        }

        String bodyStr = createRootXml(createCommonRequestString(requestMethod) + groupBuilder.toString());
        return bodyStr;

    }

    /**
     * 创建添加联系人组别请求结果
     *
     * @param groupInfo 组别对象
     * @return 请求结果
     */
    @NonNull
    public String createAddGroupRequest(GroupInfoV2 groupInfo) {
        List<GroupInfoV2> groupInfoV2List = new ArrayList<GroupInfoV2>();
        groupInfoV2List.add(groupInfo);
        return createAddOrEditGroupRequest(CONTACT_SYNC_GROUP_ADD, groupInfoV2List);
    }

    /**
     * 创建编辑联系人组别请求结果
     *
     * @param groupInfo 组别对象
     * @return 结果
     */
    @NonNull
    public String createEditGroupRequest(GroupInfoV2 groupInfo) {
        List<GroupInfoV2> groupInfoV2List = new ArrayList<GroupInfoV2>();
        groupInfoV2List.add(groupInfo);
        return createAddOrEditGroupRequest(CONTACT_SYNC_GROUP_MOD, groupInfoV2List);
    }

    /**
     * 创建删除联系人组别请求结果
     *
     * @param groupIds 组别集合
     * @param delCotact 是否删除联系人
     * @return 删除结果
     */
    @NonNull
    public String createDeleteGroupRequest(List<String> groupIds, boolean delCotact) {
        StringBuilder groupBuilder = new StringBuilder();
        if (groupIds != null && groupIds.size() > 0) {

            groupBuilder.append("<groups>");
            for (String groupId : groupIds) {
                // delCotact is formatted as true or false into the delcontact attribute of every
                // group.
                groupBuilder.append(MessageFormat.format("<group id=''{0}'' delcontact=''{1}''></group>", escapeXml(groupId), delCotact));
            }

            groupBuilder.append("</groups>");

        }

        String bodyStr = createRootXml(createCommonRequestString(CONTACT_SYNC_GROUP_DEL) + groupBuilder.toString());
        return bodyStr;
    }

    /**
     * 编辑这个组别中所涉及的联系人
     *
     * @param groups id集合
     * @return 结果
     */
    @NonNull
    public String creatEditGroupRelative(List<GroupInfoV2> groups) {
        StringBuilder groupContactStr = new StringBuilder();
        if (groups != null && groups.size() > 0) {
            groupContactStr.append("<groups>");

            for (GroupInfoV2 group : groups) {
                // Each group's contact ids are read from its GroupContactRelative, so that object
                // has to be set on every group in the list.
                groupContactStr.append(MessageFormat.format("<group id=''{0}'' contactids=''{1}'' grouptype=''{2}''>{3}</group>",
                        escapeXml(group.getGroupId()), escapeXml(group.getGroupContactRelative().getContactIds()),
                        escapeXml(group.getGroupType()), escapeXml(group.getGroupName())));
            }

            groupContactStr.append("</groups>");
        }

        String bodyStr = createRootXml(createCommonRequestString(CONTACT_SYNC_GROUP_EDIT) + groupContactStr.toString());
        return bodyStr;
    }

    public String createIncrementSynAllFeid(String lastsynctime) {
        // A null or empty lastsynctime omits the element, giving the same body as
        // createContactSynAllFieldRequest. Otherwise the value is escaped and appended after the
        // header.
        String lastSyncTimeStr = "";
        if (!TextUtils.isEmpty(lastsynctime)) {
            lastSyncTimeStr = "<lastsynctime>" + escapeXml(lastsynctime) + "</lastsynctime>";
        }
        String bodyStr = createRootXml(createCommonRequestString(CONTACT_SYNC_INCREMENT) + lastSyncTimeStr);
        return bodyStr;
    }

    @NonNull
    private String getString(String value) {
        // Maps null to empty so that optional fields render as empty text.
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    private String escapeXml(String value) {
        // TextUtils.htmlEncode replaces <, >, &, and both quote characters with entities, so a
        // value like O'Neil cannot end a single-quoted attribute. Null is returned as null.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

}
