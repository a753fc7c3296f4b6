/*
 * Parses XML from a stream, a repaired file or a string into a Doc, which maps each element's
 * upper-cased dotted path to the list of elements found at that path. The constructor attaches one
 * DataHandler to a SAX XMLReader as its content, DTD, entity and error handler. Before each parse,
 * readXML puts a fresh Doc in mDoc, and the handler fills that shared field as events arrive, so
 * calls on one instance must not overlap. When a stream parse fails and a file path is given,
 * checkXml rewrites each line's text through checkCoreNode and replaceCoreChar, masking characters
 * that break XML, and the result is parsed once more. Every failure returns null, and callers walk
 * the result with Doc.get and Element.get.
 */
package com.obletec.mgsdk.network.presenter.util;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML工具类
 */
public class XML
{
    /**
     * mXMLReader
     */
    private XMLReader mXMLReader = null;
    
    /**
     * mDoc
     */
    private Doc mDoc = null;  
    
    /**
     * xml标签字符
     */
    private String[] mEntities = new String[] { "&lt;", "&gt;", "&amp;", "&apos;", "&quot;", "&#xd;" };
    
    /**
     * 构造器
     */
    public XML()
    {
        // One handler instance fills all four roles, so its element stack and the mDoc it writes
        // serve one parse at a time. If building the reader throws, mXMLReader stays null, and
        // each later readXML call fails inside its try block and returns null.
        DataHandler dataHandler = new DataHandler();
        try
        {
            mXMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            mXMLReader.setDTDHandler(dataHandler); 
            mXMLReader.setContentHandler(dataHandler);
            mXMLReader.setEntityResolver(dataHandler);
            mXMLReader.setErrorHandler(dataHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * 功能简述: 以流的方式读取xml<br />
     * 功能详细描述:<br />
     * 注意:<br />
     * @param inputStream
     * @return
     */
    public Doc readXML(InputStream inputStream)
    {        
        // With no path, a parse error gives null and no repair is tried.
        return readXML(inputStream, null);
    }
    
    /**
     * 
     * 功能简述: 流读取<br />
     * 功能详细描述:<br />
     * 注意:<br />
     * @param inputStream
     * @param path
     * @return
     */
    public Doc readXML(InputStream inputStream, String path)
    {  
        // The new Doc must be in mDoc before parse starts, because DataHandler writes straight
        // into the outer mDoc; the method returns this field's value once parsing ends.
        mDoc = new Doc();
        try
        {
            InputSource inputSource = new InputSource(inputStream);
            inputSource.setEncoding("UTF-8");
            mXMLReader.parse(inputSource);
        }
        catch (SAXParseException e)
        {
            NLog.i("checkXml", "SAXParseException");   
            
            e.printStackTrace();
            // After a parse error the reader is replaced, and restartXML closes the caller's
            // stream before any retry; on success the stream is left open.
            mDoc = null;  
            
            restartXML(inputStream);
            
            // The repair runs at most once per XML instance: isCheckXml is cleared before the
            // recursive call, so if the repaired text still fails, the nested call skips this
            // branch and returns null. The retry reads the file at path again, not the stream
            // passed in.
            if (isCheckXml && path != null && path.length() > 0)
            {
                isCheckXml = false;
                InputStream inputStream2 = checkXml(path);
                
                if (inputStream2 != null)
                {
                    // The nested call sets mDoc itself; assigning its return value here stores the
                    // same result.
                    mDoc = readXML(inputStream2, path);
                }
                else
                {
                    NLog.i("checkXml", "finCheck is null");
                }
            }
        }
        catch (Exception e)
        {
            NLog.i("checkXml", "Exception");   
            
            e.printStackTrace();
            mDoc = null;
        }
        catch (Error e)
        {
            // Errors thrown during parsing also become a null result; only their message is
            // logged, with no stack trace.
            NLog.i("checkXml", "error:" + e.getMessage());
            mDoc = null;
        }
        
        return mDoc;
    }
    
    /**
     * 
     * 功能简述: 以字符串方式读取<br />
     * 功能详细描述:<br />
     * 注意:<br />
     * @param str
     * @return
     */
    public Doc readXML(String str)
    {
        // Same contract as the stream version but with no repair path: a parse failure returns
        // null, and Errors are not caught here.
        mDoc = new Doc();
        try
        {
            InputSource inputSource = new InputSource(new ByteArrayInputStream(str.getBytes()));
            inputSource.setEncoding("UTF-8");
            mXMLReader.parse(inputSource);
        }
        catch (SAXParseException e)
        {
            NLog.i("checkXml", "SAXParseException");   
            
            e.printStackTrace();
            mDoc = null;  
        }
        catch (Exception e)
        {
            NLog.i("checkXml", "Exception");   
            
            e.printStackTrace();
            mDoc = null;
        }
        return mDoc;
    }
    
    /**
     * 
     * 功能简述: 重置<br />
     * 功能详细描述:<br />
     * 注意:<br />
     * @param inputStream
     */
    private void restartXML(InputStream inputStream)
    {
        // The reader is cleared first, so if building a new one fails it stays null instead of
        // keeping the reader that failed.
        mXMLReader = null;
        DataHandler dataHandler = new DataHandler();
        try
        {
            inputStream.close();
            mXMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            mXMLReader.setDTDHandler(dataHandler); 
            mXMLReader.setContentHandler(dataHandler);
            mXMLReader.setEntityResolver(dataHandler);
            mXMLReader.setErrorHandler(dataHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * 功能简述: 检查XML<br />
     * 功能详细描述:<br />
     * 注意:<br />
     * @param path
     * @return
     */
    private InputStream checkXml(String path)
    {
        // Returns null when anything in the try block throws, whether reading the file or a
        // substring index out of range on a line that does not fit the expected shape, because one
        // catch covers the whole loop.
        InputStream result = null;
        
        BufferedReader bufferedReader = null;
        String readLine = null;
        
        try
        {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)), "UTF-8"));            
            
            StringBuffer sb = new StringBuffer();
            
            while ((readLine = bufferedReader.readLine()) != null )
            {
                // A line is rewritten only if it is not blank and text follows its first '>'; when
                // the line has no '>', indexOf gives -1 and the second test reduces to a nonzero
                // length.
                if (readLine.trim().length() > 0 && (readLine.length() > readLine.indexOf(">") + 1))
                {
                    // The end index assumes a line of the form <tag>text</tag>: the opening tag
                    // spans indexOf('>') - indexOf('<') + 1 characters and the closing tag one
                    // more for its slash. For "<a>x</a>", '>' is at 2, '<' at 0 and the length is
                    // 8, so the text runs from 3 to 8 - 2 - 2 = 4, giving "x".
                    String coreNode = readLine.substring(readLine.indexOf(">") + 1, readLine.length()-(readLine.indexOf(">") - readLine.indexOf("<")) - 2);
                    
                    coreNode = checkCoreNode(coreNode);
                    
                    // checkCoreNode returns exactly coreNode's length, so resuming at indexOf('>')
                    // + 1 + coreNode.length() keeps the closing tag and whatever follows it
                    // unchanged.
                    readLine = readLine.substring(0, readLine.indexOf(">") + 1) 
                             + coreNode + readLine.substring(readLine.indexOf(">") + 1 + coreNode.length(), readLine.length());
                }
                
                // readLine strips line endings, so each line, the last included, gets a "\n" in
                // the output.
                sb.append(readLine + "\n");
            }
            
            // The text is re-encoded as UTF-8 to match the encoding readXML sets on its input
            // source.
            result = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                    bufferedReader = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }
    
    /**
     * 
     * 功能简述: 检查core<br />
     * 功能详细描述:<br />
     * 注意:<br />
     * @param nodeCont
     * @return
     */
    private String checkCoreNode(String nodeCont) 
    {
        // The text is split on "]]>" so that CDATA sections survive while other text is escaped.
        // Each piece is escaped outside any "<![CDATA[" it contains, then rejoined with "]]>" or
        // "???". The result always has nodeCont's length: extra characters are cut off and missing
        // ones are padded with '?'.
        StringBuffer sb = new StringBuffer();
        
        String[] plattings = nodeCont.split("]]>");  
        
        String regx = "]]>";
        int num = 0;
        for (int i = 0; i < plattings.length; i++)
        {
            regx = "]]>";

            // num marks the end of this piece plus the separator that followed it in nodeCont; it
            // is clamped below the length so the substring check stays in range for the last
            // piece.
            num += plattings[i].length() + 3;
            
            if ( num > nodeCont.length())
            {
                num = nodeCont.length() - 1;
            }
            
            String plat = plattings[i];
            
            if ( plat.indexOf("<![CDATA[") == -1)
            {
                // A "]]>" that follows a piece with no CDATA opening is masked as "???". For
                // "x]]>y", piece "x" gets num 4, "x]]>" ends with "]]>", so "x???" is appended;
                // "y" follows, and the final cut to length 5 gives "x???y".
                if (num > 0 && nodeCont.substring(0, num).endsWith("]]>"))
                {
                    regx = "???";
                }
                plat = replaceCoreChar(plat);
            }
            else
            {
                plat = replaceCoreChar(plat.substring(0, plat.indexOf("<![CDATA[")))
                    + plat.substring(plat.indexOf("<![CDATA["), plat.length());
            }
            
            sb.append(plat);
            // A separator is appended after the last piece too, and the length trim below removes
            // it. For "a<b" the builder holds "a?b]]>" and is cut to "a?b".
            sb.append(regx);
        }
        
        String result = sb.toString();
        if (sb.toString().length() > nodeCont.length())
        {
            result = sb.toString().substring(0, nodeCont.length());
        }
        else
        {
            // Padding happens when split drops trailing empty pieces. For example, "a]]>]]>"
            // splits to just "a", builds "a]]>", and is padded with "???" to length 7.
            int len = nodeCont.length() - sb.toString().length();
            
            for (int i = 0; i < len; i++)
            {
                sb.append("?");
            }
            
            result = sb.toString();
        }
        return result;
    }
    
    /**
     * 
     * 功能简述: 替换xml关键字符<br />
     * 功能详细描述:<br />
     * 注意:<br />
     * @param info
     * @return
     */
    private String replaceCoreChar(String info) 
    { 
        // Length is preserved: each '<', and each '&' that does not begin an entry of mEntities,
        // becomes a single '?'. checkCoreNode and checkXml depend on this. A null input is
        // returned unchanged.
        StringBuffer sb = new StringBuffer();
        
        if (null != info && info.indexOf("<") != -1)
        {
            // replaceAll takes a regex, but "<" has no special meaning in one, so every '<' is
            // replaced.
            info = info.replaceAll("<", "?");
        }
        
        if (null != info && info.indexOf("&") != -1) 
        { 
            boolean skip = true;
            char[] content = info.toCharArray(); 
            int xmlSize = content.length;
            
            for (int i = 0; i < xmlSize; i++) 
            { 
                // An '&' is kept only when it starts one of mEntities. Any other reference,
                // including other numeric ones, becomes '?'. For "a&b&lt;" the result is
                // "a?b&lt;".
                if ('&' == content[i]) 
                { 
                    String str = info.substring(i, xmlSize);
                    
                    for (int j = 0; j < mEntities.length; j++) 
                    { 
                        if (str.startsWith(mEntities[j])) 
                        { 
                            skip = false; 
                            
                            break; 
                        } 
                    } 
                    
                    if (skip)
                    {
                        content[i] = '?';
                    }
                    else
                    {
                        // skip is reset after each kept '&' so that the next '&' is tested afresh.
                        skip = true; 
                    }//if... 
                }//if... 
                
                sb.append(content[i]);
                
            }//for... 
            
            info = sb.toString();
        }//if... 
        
        return info; 
    }
    
    /**
     * Set to false before the single repair retry and never set back, so an instance repairs at
     * most one file in its lifetime.
     */
    private boolean isCheckXml = true;
    /**
     * DataHandler类
     */
    private class DataHandler extends DefaultHandler
    {
        /**
         * 当前XML的元素栈
         */
        private Stack<Doc.Element> mElements = null;
        /**
         * 当前元素
         */
        private Doc.Element mElement = null;
        
        /**
         * 开始文档
         */
        @Override
        public void startDocument() throws SAXException
        {
            super.startDocument();
            // Resetting here lets a reused handler start each document with no current element and
            // an empty parent stack.
            mElement = null;
            
            mElements = new Stack<Doc.Element>();;         
        }
        
        /**
         * 结束文档
         */
        @Override
        public void endDocument() throws SAXException
        {
            super.endDocument();
            
            mElements = null;
            mElement = null;
        }
        
        /**
         * 开始元素
         */
        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException
        {   
            // A new element's key is its parent's key, plus "[n]" when the parent is not first at
            // its key, then "." and the upper-cased local name. For <a><b/><b><c/></b></a> the
            // keys are A, A.B, A.B with index 1, and A.B[1].C. The parent is pushed so that
            // endElement can restore it.
            String extendKey = "";
            if (mElement != null)
            {
                String fatherKey = mElement.getExtendKey();
                extendKey = mElement.getIndex() == 0 ? (fatherKey + ".") : (fatherKey + "[" + String.valueOf(mElement.getIndex()) + "].");
                mElements.push(mElement);
            }
            
            mElement = mDoc.newElement();
            mElement.setName(localName);
            mElement.setExtendKey(extendKey + localName.toUpperCase());
            
            // The index counts elements with the same key that have already closed, since lists
            // are filled in endElement; the second <b> finds a one-element list and gets index 1.
            ArrayList<Doc.Element> valueList = mDoc.getHashMap().get(mElement.getExtendKey());
            if (valueList != null)
            {
                mElement.setIndex(valueList.size());
            }
            
            // The attribute map is created only when at least one attribute exists, so an element
            // without attributes keeps null. Names are upper-cased so that getAttribute matches
            // them regardless of case.
            for (int i = 0; i < attr.getLength(); i++)
            {
                if (i == 0)
                {
                    mElement.setAttributes(new HashMap<String, String>());
                }
                
                mElement.getAttributes().put(attr.getLocalName(i).toUpperCase(), attr.getValue(i));
            }
        }
        
        /**
         * 结束元素
         */
        @Override
        public void endElement(String namespaceURI, String localName, String qName) throws SAXException
        {    
            String key = mElement.getExtendKey();
            // Index 0 marks the first element at this key, which creates and stores the list;
            // later elements append to it, so lists hold elements in closing order.
            if (mElement.getIndex() == 0)
            {
                ArrayList<Doc.Element> valueList = new ArrayList<Doc.Element>();
                if (valueList != null)
                {
                    valueList.add(mElement);
                }
                mDoc.getHashMap().put(key, valueList); 
            }
            else
            {
                ArrayList<Doc.Element> valueList = mDoc.getHashMap().get(key);
                if (valueList != null)
                {
                    valueList.add(mElement);
                }
            }
            
            // When the root closes the stack is empty, so mElement stays the root until
            // endDocument clears it.
            if (!mElements.isEmpty())
            {
                mElement = mElements.pop();
            }
        }
        
        /**
         * 字符事件
         */
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
            // SAX may split one text run into several calls, and setValue appends, so the value is
            // all character data directly inside the element, whitespace between its child
            // elements included.
            mElement.setValue(String.valueOf(ch, start, length));
        }
        
        /**
         * 外部实体一律解析为空内容，不读取外部资源
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException
        {
            return new InputSource(new StringReader(""));
        }
        
        @Override
        public void error(SAXParseException e) throws SAXException
        {
             // DefaultHandler.error does nothing, so recoverable errors are only printed and
             // parsing goes on; fatal errors reach DefaultHandler.fatalError, which throws and
             // ends the parse with the SAXParseException that readXML catches.
             super.error(e);
             e.printStackTrace();
        }
    }
    
    /**
     * XML文档类
     */
    public static class Doc implements Serializable
    {
        /**
         * XML元素类
         */
        public class Element
        {
            /**
             * tag
             */
            private final String mTag = "XMLElement";            
            /**
             * mName
             */
            private String mName = null;
            /**
             * mAttributes
             */
            private HashMap<String, String> mAttributes = null;
            /**
             * mValue
             */
            private String mValue = null;
            /**
             * mExtendKey
             */
            private String mExtendKey = null;
            /**
             * mIndex
             */
            private int mIndex = 0;
            
            /**
             * 
             * 功能简述: 设置名称<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @param name
             */
            private void setName(String name)
            {
                mName = name;
            }
            /**
             * 
             * 功能简述: 获取名称<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @return
             */
            public String getName()
            {
                return mName;
            }
            
            /**
             * 
             * 功能简述: 设置属性<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @param attributes
             */
            private void setAttributes(HashMap<String, String> attributes)
            {
                mAttributes = attributes;
            }
            
            /**
             * 
             * 功能简述: 获取属性<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @return
             */
            private HashMap<String, String> getAttributes()
            {
                return mAttributes;
            }
            
            /**
             * 
             * 功能简述: 获取属性值<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @param name
             * @return
             */
            public String getAttribute(String name)
            {
                String value = null;
                if (name != null && mAttributes != null)
                {
                    // Upper-casing matches how startElement stored the names; the result is null
                    // when the element had no attributes or name is null.
                    value = mAttributes.get(name.toUpperCase());
                }
                return value;
            }
            
            /**
             * 
             * 功能简述: 设置字符值<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @param value
             */
            private void setValue(String value)
            {
                // mValue stays null for an element with no character data; the first chunk is
                // added to an empty string.
                if (mValue == null)
                {
                    mValue = "";
                }
                mValue += value;
            }
            
            /**
             * 
             * 功能简述: 获取字符值<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @return
             */
            public String getValue()
            {
                return mValue;
            }
            
            /**
             * 
             * 功能简述: 设置扩展key<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @param extendKey
             */
            private void setExtendKey(String extendKey)
            {
                mExtendKey = extendKey;
            }
            
            /**
             * 
             * 功能简述: 获取扩展key<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @return
             */
            private String getExtendKey()
            {
                return mExtendKey;
            }
            
            /**
             * 
             * 功能简述: 设置索引<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @param index
             */
            private void setIndex(int index)
            {
                mIndex = index;
            }
            
            /**
             * 
             * 功能简述: 获取索引<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @return
             */
            private int getIndex()
            {
                return mIndex;
            }
            
            /**
             * 构造器
             */
            public Element()
            {

            }
            
            /**
             * 
             * 功能简述: 获取子节点<br />
             * 功能详细描述:<br />
             * 注意:<br />
             * @param name
             * @return
             */
            public ArrayList<Doc.Element> get(String name)
            {
                // The child key is rebuilt the same way startElement built it: for the second <b>
                // above, "A.B" with index 1 gives "A.B[1].C". Only direct children are found, and
                // name must not be null; the result is null when no such child exists.
                String key = mExtendKey;
                if (mIndex > 0)
                {
                    key += "[" + String.valueOf(mIndex) + "]";
                }
                key += "." + name.toUpperCase();
                // mHashMap belongs to the enclosing Doc, reachable because Element is an inner
                // class created through Doc.newElement.
                return mHashMap.get(key);
            }
            
            /**
             * 
             * 功能简述: 获取调试信息<br />
             * 功能详细描述:<br />
             * 注意:<br />
             */
            public void debugInfo()
            {
                NLog.i(mTag, "-----------------------------------------------------");
                // Null fields are logged as "[null]" so that a missing name, value or key can be
                // told apart from an empty one.
                String tempName = (mName == null ? "[null]" : mName);
                NLog.i(mTag, "Element name: " + tempName);
                NLog.i(mTag, "Element attributes list: ");
                if (mAttributes == null)
                {
                    NLog.i(mTag, "    [null]");
                }
                else
                {
                    for (String key : mAttributes.keySet())
                    {
                        String value = mAttributes.get(key);
                        if (value == null)
                        {
                            value = "[null]";
                        }
                        NLog.i(mTag, "    " + key + ": " + value);
                    }
                }
                String tempValue = (mValue == null ? "[null]" : mValue);
                NLog.i(mTag, "Element value: " + tempValue);
                String tempKey = (mExtendKey == null ? "[null]" : mExtendKey);
                NLog.i(mTag, "Element extendKey: " + tempKey);
                NLog.i(mTag, "Element index: " + String.valueOf(mIndex));
                NLog.i(mTag, "-----------------------------------------------------");
            }
        }
        
        /**
         * mHashMap
         */
        private HashMap<String, ArrayList<Doc.Element>> mHashMap = null;
        
        /**
         * 
         * 功能简述: 获取内部对应的哈希列表<br />
         * 功能详细描述:<br />
         * 注意:<br />
         * @return
         */
        private HashMap<String, ArrayList<Doc.Element>> getHashMap()
        {
            return mHashMap;
        }
        
        /**
         * 
         * 功能简述: 新元素<br />
         * 功能详细描述:<br />
         * 注意:<br />
         * @return
         */
        private Doc.Element newElement()
        {
            return new Doc.Element();
        }
        
        /**
         * 
         * 功能简述: 默认初始化<br />
         * 功能详细描述:<br />
         * 注意:<br />
         */
        public Doc()
        {
            // The map's lists are the same objects that get and Element.get return, not copies.
            mHashMap = new HashMap<String, ArrayList<Doc.Element>>();
        }
        
        /**
         * 
         * 功能简述: 获取节点下的所有子节点<br />
         * 功能详细描述:<br />
         * 注意:<br />
         * @param name
         * @return
         */
        public ArrayList<Doc.Element> get(String name)
        {
            // Takes a full dotted path, for example "a.b" for every <b> directly under root <a>;
            // parts for later siblings must be written as stored, like "a.b[1].c".
            return mHashMap.get(name.toUpperCase());
        }
        
        /**
         * 
         * 功能简述: 清除<br />
         * 功能详细描述:<br />
         * 注意:<br />
         */
        public void clear()
        {
            if (mHashMap != null)
            {
                // Each list is emptied before the map is cleared, so lists that callers got
                // earlier through get become empty too.
                Collection collection = mHashMap.values();
                Iterator iterator = collection.iterator();
                while(iterator.hasNext())
                {
                    ArrayList List = (ArrayList)iterator.next();
                    if (List != null)
                    {
                        List.clear();
                    }
                }
                mHashMap.clear();
            }
        }
    }
}
