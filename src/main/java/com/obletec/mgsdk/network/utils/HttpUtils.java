/*
 * Builds names from a URL's `String.hashCode()`. The image name delegates to the file name, which
 * appends the given extension, or ".null" when the extension is absent and the URL is non-empty. A
 * null URL yields null.
 */
package com.obletec.mgsdk.network.utils;

import com.obletec.mgreadsdkbase.utils.StringUtil;

public class HttpUtils {
    public static String getImageName(String url, String extName){
        return getFileName(url, extName);
    }

    public static String getFileName(String url, String extName){
        if(extName == null && StringUtil.isNullOrEmpty(url) == false){
            return url.hashCode() + ".null";
        }else if(url != null){
            return url.hashCode() + extName;
        }else{
            return null;
        }
    }

    public static String getHashCodeStr(String url){
        if(url != null){
            return String.valueOf(url.hashCode());
        }else{
            return null;
        }
    }
}
