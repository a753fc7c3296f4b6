/*
 * Turns XML responses from the contact service into result objects by walking each document with
 * an Android XmlPullParser and branching on tag names at START_TAG and END_TAG events. Every
 * public parser builds its own parser over the input, fills a fresh result, and routes resultcode
 * and resultdesc through setCommonValue. The private helpers read a tag's attributes into a map,
 * or read an f or i element. The contact parsers keep running state across events: the current
 * info record, the current is group, the items gathered for that group, and the groups gathered
 * for the info. Any exception is printed and whatever was filled so far is returned.
 */
package ralrivia.contactlib.contacts.apiadapter;

import android.support.annotation.NonNull;
import android.util.Xml;

import ralrivia.contactlib.contacts.apimodel.ResultBase;
import ralrivia.contactlib.contacts.apimodel.version2.Field;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.apimodel.version2.Items;
import ralrivia.contactlib.contacts.apimodel.version2.response.AddInfoV2;
import ralrivia.contactlib.contacts.apimodel.version2.response.ContactNewGroupResult;
import ralrivia.contactlib.contacts.apimodel.version2.response.ContactSynResultV2;
import ralrivia.contactlib.contacts.apimodel.version2.response.EditorGroupRelative;
import ralrivia.contactlib.contacts.apimodel.version2.response.GroupContactRelative;
import ralrivia.contactlib.contacts.apimodel.version2.response.GroupInfoV2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 139邮箱联系人服务
 * 新版通讯录接口响应数据解析类
 */
public class ContactDataAdapter {

    /**
     * 设置公共属性
     *
     * @param baseResult 返回结果的类
     * @param tagName    xml标签名字
     * @param parser
     */
    private static void setCommonValue(@NonNull ResultBase baseResult, String tagName, @NonNull XmlPullParser parser) {
        // Only resultcode and resultdesc are read. Because nextText advances the parser to the
        // element's end tag, callers must not read that text again. If reading fails, the
        // exception is printed and the field stays unset, while the caller's loop keeps going.
        try {
            if ("resultcode".equals(tagName)) {
                baseResult.setResultcode(parser.nextText());
            } else if ("resultdesc".equals(tagName)) {
                baseResult.setResultdesc(parser.nextText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the element's text, or an empty string when nextText throws (for example when the
     * element has child tags). The error is swallowed without logging, so one bad value does not
     * end the parse.
     */
    private String getText(@NonNull XmlPullParser parser) {
        String text = "";
        try {
            text = parser.nextText();
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * 获得当前标签的属性集
     *
     * @param parser
     * @return
     */
    @NonNull
    private Map<String, String> getProperity(XmlPullParser parser) {
        // Copies every attribute of the current tag into a fresh map keyed by attribute name. A
        // null parser or a tag without attributes gives an empty map, never null. Attributes exist
        // only on START_TAG events, which is where every caller invokes this.
        Map<String, String> propertiesMap = new HashMap<>();
        if (parser != null && parser.getAttributeCount() > 0) {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                propertiesMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
        }
        return propertiesMap;
    }

    /**
     * Reads an f element such as <f k='name'>Li</f> into a Field with key name and value Li. It
     * returns null when the current tag is not f or has no k attribute, and in that case the
     * parser is not advanced. On success the parser is left on the closing f tag.
     */
    private Field getField(@NonNull XmlPullParser parser) throws Exception {
        String tagName = parser.getName();
        if ("f".equals(tagName)) {
            Map<String, String> ppMap = getProperity(parser);
            if (ppMap.containsKey("k")) {
                Field field = new Field();
                field.setKey(ppMap.get("k"));
                field.setValue(parser.nextText());
                return field;
            }
        }
        return null;
    }

    /**
     * Reads an i element: all its attributes become the item's value map and its text becomes the
     * item value. For any other tag it returns null without moving the parser.
     */
    private Item getItem(@NonNull XmlPullParser parser) throws Exception {
        Item item = null;
        String tagName = parser.getName();
        if ("i".equals(tagName)) {
            item = new Item();
            item.setValue(getProperity(parser));
            item.setItemValue(parser.nextText());
        }
        return item;
    }

    /**
     * 解析获取所有联系人返回值
     *
     * @param strData 返回的数据
     * @return 联系人结果集
     */
    @NonNull
    public ContactSynResultV2 getAllContactResult(@NonNull String strData) {
        // The result is created before the try, so a parse failure still returns a non-null object
        // holding whatever was read before the error.
        ContactSynResultV2 synResultV2 = new ContactSynResultV2();
        //解析基本结果
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // getBytes uses the platform default charset while the parser is told utf-8; on
            // Android the default charset is UTF-8, so the two agree.
            InputStream inputStream = new ByteArrayInputStream(strData.getBytes());
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            //额外信息，通过它可以获取到groupids和联系人信息，以及Name
            AddInfoV2 addInfoV2 = null;
            //联系人集合
            List<Items> itemsList = new ArrayList<Items>();
            // Placeholder so items is never null; each is start tag replaces it with a fresh
            // group.
            Items items = new Items();
            //临时的联系人属性
            List<Item> tmpItemList = new ArrayList<>();

            // Each pass handles the current event and then calls next(). Handlers that call
            // nextText leave the parser on the end tag, so next() moves past it and the END_TAG
            // branch never sees those elements.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for document and text events, so the equals checks put the
                // literal first. The contentEquals calls are reached only inside START_TAG, where
                // a name always exists.
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Runs for every start tag before the specific checks. For resultcode and
                        // resultdesc it consumes the text, and neither name matches any branch
                        // below.
                        setCommonValue(synResultV2, tagName, xmlPullParser);
                        if ("usernumber".equals(tagName)) {
                            synResultV2.setUsernumber(getText(xmlPullParser));
                        } else if ("uin".equals(tagName)) {
                            synResultV2.setUin(xmlPullParser.nextText());
                        } else if ("subretcode".equals(tagName)) {
                            synResultV2.setSubretcode(getText(xmlPullParser));
                        } else if ("f".equals(tagName)) {
                            // The key and value are stored on the info record opened by the most
                            // recent info start tag, so f elements are read as children of info.
                            Field field = getField(xmlPullParser);
                            addInfoV2.setValue(field.getKey(), field.getValue());
                        } else if ("i".equals(tagName)) {
                            // Items are buffered in tmpItemList until the enclosing is closes,
                            // because only then is the Items group they belong to complete.
                            Item item = getItem(xmlPullParser);
                            if (item != null) {
                                tmpItemList.add(item);
                            }
                        } else if ("is".equals(tagName)) {
                            // Starts a new group. Its data type is taken from the first attribute
                            // by position, whatever that attribute is called, e.g. tel from <is
                            // t='tel'>.
                            items = new Items();
                            items.setDataType(xmlPullParser.getAttributeValue(0));
                        } else if (tagName.contentEquals("info")) {
                            // Each info element yields a new AddInfoV2. Its attributes are stored
                            // and it is appended to the result at once, so the f, i and is
                            // children that follow fill it in place.
                            addInfoV2 = new AddInfoV2();
                            addInfoV2.setValue(getProperity(xmlPullParser));
                            synResultV2.getAddInfoV2List().add(addInfoV2);
                        } else if (tagName.contentEquals("groupinfo")) {//<groupinfo>标签
                            GroupInfoV2 groupInfoV2 = new GroupInfoV2();
                            groupInfoV2.setValue(getProperity(xmlPullParser));//获得id和grouptype
                            // Attributes are read before nextText because afterwards the parser
                            // sits on the end tag, where no attributes are available.
                            groupInfoV2.setGroupName(xmlPullParser.nextText());//获得groupname
                            synResultV2.getGroupInfoV2List().add(groupInfoV2);
                        } else if (tagName.contentEquals("grouplistinfo")) {//<grouplistinfo>标签
                            GroupContactRelative groupContactRelative = new GroupContactRelative();
                            groupContactRelative.setValue(getProperity(xmlPullParser));//获得groupid
                            groupContactRelative.setContactIds(xmlPullParser.nextText());//获得联系人id们
                            synResultV2.getGroupContactRelativeList().add(groupContactRelative);
                        } else if (tagName.contentEquals("synctime")) {
                            synResultV2.setSyncTime(xmlPullParser.nextText());//获得同步时间戳
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // When info closes, the groups gathered for this record are attached to
                        // it, and the shared list is cleared for the next record.
                        if ("info".equals(tagName)) {
                            addInfoV2.setItemList(itemsList);
                            itemsList.clear();
                        } else if ("is".equals(tagName)) {//在联系人结束时将所有属性添加进去
                            // When is closes, the buffered items move into the current group, the
                            // group joins the list for the current info, and a new buffer list is
                            // allocated for the next group.
                            items.getItemList().addAll(tmpItemList);
                            itemsList.add(items);
                            tmpItemList = new ArrayList<>();
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return synResultV2;
    }

    /**
     * 从输入流解析获取所有联系人返回值
     *
     * @param stream 返回的数据流
     * @return 联系人结果集
     */
    @NonNull
    public ContactSynResultV2 getAllContactFromStream(InputStream stream) {

        // Same tag handling as getAllContactResult, but the caller's stream is read directly as
        // UTF-8, and this method never calls close on it.
        ContactSynResultV2 synResultV2 = new ContactSynResultV2();


        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();

            xmlPullParser.setInput(stream, "utf-8");
            int eventType = xmlPullParser.getEventType();

            AddInfoV2 addInfoV2 = null;
            //联系人集合
            List<Items> itemsList = new ArrayList<Items>();
            Items items = new Items();

            //临时的联系人属性
            List<Item> tmpItemList = new ArrayList<>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        setCommonValue(synResultV2, tagName, xmlPullParser);
                        if ("usernumber".equals(tagName)) {
                            synResultV2.setUsernumber(getText(xmlPullParser));
                        } else if ("uin".equals(tagName)) {
                            synResultV2.setUin(xmlPullParser.nextText());
                        } else if ("subretcode".equals(tagName)) {
                            synResultV2.setSubretcode(getText(xmlPullParser));
                        } else if ("f".equals(tagName)) {
                            Field field = getField(xmlPullParser);
                            // As in the string variant, f values go to the info record opened most
                            // recently.
                            addInfoV2.setValue(field.getKey(), field.getValue());
                        } else if ("i".equals(tagName)) {
                            Item item = getItem(xmlPullParser);
                            if (item != null) {
                                tmpItemList.add(item);
                            }
                        } else if ("is".equals(tagName)) {
                            items = new Items();
                            items.setDataType(xmlPullParser.getAttributeValue(0));
                        } else if (tagName.contentEquals("info")) {
                            addInfoV2 = new AddInfoV2();
                            addInfoV2.setValue(getProperity(xmlPullParser));
                            synResultV2.getAddInfoV2List().add(addInfoV2);
                        } else if (tagName.contentEquals("groupinfo")) {//<groupinfo>标签
                            GroupInfoV2 groupInfoV2 = new GroupInfoV2();

                            groupInfoV2.setValue(getProperity(xmlPullParser));//获得id和grouptype
                            groupInfoV2.setGroupName(xmlPullParser.nextText());//获得groupname
                            synResultV2.getGroupInfoV2List().add(groupInfoV2);

                        } else if (tagName.contentEquals("grouplistinfo")) {//<grouplistinfo>标签
                            GroupContactRelative groupContactRelative = new GroupContactRelative();
                            groupContactRelative.setValue(getProperity(xmlPullParser));//获得groupid
                            groupContactRelative.setContactIds(xmlPullParser.nextText());//获得联系人id们
                            synResultV2.getGroupContactRelativeList().add(groupContactRelative);

                        } else if (tagName.contentEquals("synctime")) {
                            synResultV2.setSyncTime(xmlPullParser.nextText());//获得同步时间戳
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if ("info".equals(tagName)) {
                            addInfoV2.setItemList(itemsList);
                            itemsList.clear();
                        } else if ("is".equals(tagName)) {

                            items.getItemList().addAll(tmpItemList);
                            itemsList.add(items);
                            tmpItemList = new ArrayList<>();
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return synResultV2;
    }

    /**
     * 添加联系人时解析返回数据
     *
     * @param strData 返回的数据
     * @return 业务结果
     */
    @NonNull
    public ContactSynResultV2 getAddContactResult(@NonNull String strData) {

        // Unlike the other contact parsers, this reads username and uid tags into the usernumber
        // and uin fields, and it also handles a groupids element.
        ContactSynResultV2 synResultV2 = new ContactSynResultV2();


        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            InputStream inputStream = new ByteArrayInputStream(strData.getBytes());
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();

            // Created before the loop rather than at each info tag, so groupids or f elements that
            // appear before info still have a record to fill; every info tag adds this same object
            // to the result list.
            AddInfoV2 addInfoV2 = new AddInfoV2();
            //联系人集合
            List<Items> itemsList = new ArrayList<Items>();
            Items items = new Items();

            //临时的联系人属性
            List<Item> tmpItemList = new ArrayList<>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        setCommonValue(synResultV2, tagName, xmlPullParser);
                        if ("username".equals(tagName)) {
                            synResultV2.setUsernumber(getText(xmlPullParser));
                        } else if ("uid".equals(tagName)) {
                            synResultV2.setUin(getText(xmlPullParser));
                        } else if ("subretcode".equals(tagName)) {
                            synResultV2.setSubretcode(getText(xmlPullParser));
                        } else if ("f".equals(tagName)) {
                            Field field = getField(xmlPullParser);
                            addInfoV2.setValue(field.getKey(), field.getValue());
                        } else if ("i".equals(tagName)) {
                            Item item = getItem(xmlPullParser);
                            if (item != null) {
                                tmpItemList.add(item);
                            }
                        } else if ("is".equals(tagName)) {
                            items = new Items();
                            items.setDataType(xmlPullParser.getAttributeValue(0));
                        } else if (tagName.contentEquals("groupids")) {
                            // The groupids text is stored on the record as one string, without
                            // splitting.
                            addInfoV2.setGroupids(getText(xmlPullParser));
                        } else if (tagName.contentEquals("info")) {
                            // Here info only adds its attributes to the pre-made record and
                            // appends that record to the result.
                            addInfoV2.setValue(getProperity(xmlPullParser));
                            synResultV2.getAddInfoV2List().add(addInfoV2);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("info".equals(tagName)) {
                            addInfoV2.setItemList(itemsList);
                            itemsList.clear();
                        } else if ("is".equals(tagName)) {

                            items.getItemList().addAll(tmpItemList);
                            itemsList.add(items);
                            tmpItemList = new ArrayList<>();
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return synResultV2;
    }

    /**
     * 编辑联系人时解析返回数据
     *
     * @param strData 返回的数据
     * @return 业务结果
     */
    @NonNull
    public ContactSynResultV2 getModifyCotactResult(@NonNull String strData) {

        // Same tag set as getAddContactResult, but like getAllContactResult it opens a new
        // AddInfoV2 at each info tag. The parser and stream are created outside the try, so only
        // failures in setInput and parsing are caught.
        ContactSynResultV2 synResultV2 = new ContactSynResultV2();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(strData.getBytes());
        try {
            xmlPullParser.setInput(inputStream, "utf-8");

            int eventType = xmlPullParser.getEventType();
            //联系人集合
            List<Items> itemsList = new ArrayList<Items>();
            //临时的联系人属性
            List<Item> tmpItemList = new ArrayList<>();

            Items items = new Items();
            AddInfoV2 addInfoV2 = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        setCommonValue(synResultV2, tagName, xmlPullParser);
                        if ("username".equals(tagName)) {
                            synResultV2.setUsernumber(getText(xmlPullParser));
                        } else if ("uid".equals(tagName)) {
                            synResultV2.setUin(getText(xmlPullParser));
                        } else if ("subretcode".equals(tagName)) {
                            synResultV2.setSubretcode(getText(xmlPullParser));
                        } else if ("f".equals(tagName)) {
                            Field field = getField(xmlPullParser);
                            addInfoV2.setValue(field.getKey(), field.getValue());
                        } else if ("i".equals(tagName)) {
                            Item item = getItem(xmlPullParser);
                            if (item != null) {
                                tmpItemList.add(item);
                            }
                        } else if ("is".equals(tagName)) {
                            items = new Items();
                            items.setDataType(xmlPullParser.getAttributeValue(0));
                        } else if (tagName.contentEquals("groupids")) {
                            // Stores the groups text on the record opened by the latest info tag.
                            addInfoV2.setGroupids(getText(xmlPullParser));
                        } else if (tagName.contentEquals("info")) {
                            addInfoV2 = new AddInfoV2();
                            addInfoV2.setValue(getProperity(xmlPullParser));
                            synResultV2.getAddInfoV2List().add(addInfoV2);
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        if ("info".equals(tagName)) {
                            addInfoV2.setItemList(itemsList);
                            itemsList.clear();
                        } else if ("is".equals(tagName)) {//代表将属性遍历完了，添加到联系人之中
                            items.getItemList().addAll(tmpItemList);
                            itemsList.add(items);
                            tmpItemList = new ArrayList<>();
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return synResultV2;
    }

    /**
     * 获取添加分组的结果
     *
     * @param strData 返回结果
     * @return 详细信息
     */
    @NonNull
    public ContactNewGroupResult getGroupCotactResult(@NonNull String strData) {

        // Collects every group element of an add-group response. The list is installed before
        // parsing, so a response with no groups still yields an empty, non-null list.
        ContactNewGroupResult newGroupResult = new ContactNewGroupResult();
        newGroupResult.setGroupInfoList(new ArrayList<GroupInfoV2>());

        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(strData.getBytes());
        try {
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        setCommonValue(newGroupResult, tagName, xmlPullParser);
                        if ("group".equals(tagName)) {
                            GroupInfoV2 groupInfo = new GroupInfoV2();
                            Map<String, String> properityMap = getProperity(xmlPullParser);
                            // A group without an id attribute is still added, with its id left
                            // unset. For example, <group id='12'>Friends</group> gives id 12 and
                            // name Friends, and a name that cannot be read becomes empty.
                            if (properityMap.containsKey("id")) {
                                groupInfo.setGroupId(properityMap.get("id"));
                            }
                            groupInfo.setGroupName(getText(xmlPullParser));
                            newGroupResult.getGroupInfoList().add(groupInfo);
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return newGroupResult;
    }

    /**
     * 更新分组在这个分组中的联系人集合
     *
     * @param strData 返回结果
     * @return 联系人集合
     */
    @NonNull
    public EditorGroupRelative getEditorGroupResult(@NonNull String strData) {

        // Reads resultcode, resultdesc and groupid into a single EditorGroupRelative. If groupid
        // appears more than once, the later tag overwrites the earlier one.
        EditorGroupRelative relative = new EditorGroupRelative();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(strData.getBytes());
        try {
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();

            List<EditorGroupRelative> groupcontactRelativeList = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        setCommonValue(relative, tagName, xmlPullParser);
                        if ("groupid".equals(tagName)) {
                            relative.setGroupId(getText(xmlPullParser));
                        }
                        break;
                }
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    if ("groupinfo".equals(tagName)) {
                        groupcontactRelativeList.add(relative);
                    }
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return relative;
    }

    /**
     * Reads only resultcode and resultdesc, wherever they appear and at any depth; if a tag is
     * repeated, the last one wins. Useful for responses that carry no payload beyond the status.
     */
    @NonNull
    public ResultBase getBaseResult(@NonNull String strData) {

        ResultBase resultBase = new ResultBase();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(strData.getBytes());
        try {
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        setCommonValue(resultBase, tagName, xmlPullParser);
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBase;
    }

}
