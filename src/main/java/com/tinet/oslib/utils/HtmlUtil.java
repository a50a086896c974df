/*
 * Rewrites relative src attributes inside an HTML string into absolute addresses on Api.BASE_URL,
 * leaving values that start with "http" or "data:" unchanged.
 */
package com.tinet.oslib.utils;

import android.text.TextUtils;

import com.tinet.oslib.Api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {
    public static final String ARTICLE_IMAGE = "article/images";
    public static final String ARTICLE_IMAGE_PREF = Api.BASE_URL + "/api/kb/articles/images?filePath=";
    public static final String HTTP = "http";

    /**
     * 处理相对地址
     */
    public static String handleImageStr(String htmlString){
        // For each matched tag, a src value is taken from inside quotes, or up to whitespace or
        // '>' when unquoted. Example: src='article/images/a.png' becomes
        // src="<BASE_URL>/api/kb/articles/images?filePath=article/images/a.png", and src=/p.png
        // becomes src="<BASE_URL>/p.png".
        Pattern p_img = Pattern.compile("<[img|video].*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
        // The matcher keeps the original text, so reassigning htmlString below does not change
        // which tags are visited.
        Matcher m_img = p_img.matcher(htmlString);
        while (m_img.find()){
            String imgStr = m_img.group();
            Pattern p_src = Pattern.compile("src\\s*=\\s*[\"|']?(.*?)([\"|']|(?=[\\s>]))");
            Matcher m_src = p_src.matcher(imgStr);
            while (m_src.find()) {
                if (m_src.groupCount() < 2)
                    continue;
                String src = m_src.group(0);
                String url = m_src.group(1);
                if (!TextUtils.isEmpty(url) && !url.startsWith(HTTP) && !url.startsWith("data:")) {
                    if (url.startsWith(ARTICLE_IMAGE)) {
                        // String.replace rewrites every identical src text in the whole document,
                        // not only this tag, and always writes the new value in double quotes.
                        htmlString = htmlString.replace(src, "src=\"" + ARTICLE_IMAGE_PREF+url + "\"");
                    } else {
                        htmlString = htmlString.replace(src, "src=\"" + Api.BASE_URL+url + "\"");
                    }
                }
            }
        }
        return htmlString;
    }
}
