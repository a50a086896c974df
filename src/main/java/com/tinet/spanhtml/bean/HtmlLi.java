/*
 * Parses an li node by passing each child node and one shared list to JsoupUtil.parseElement,
 * running that list through JsoupUtil.convertList, and keeping the first HtmlTextList it yields as
 * the item's text.
 */
package com.tinet.spanhtml.bean;

import com.tinet.spanhtml.JsoupUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Node;

/**
 * <li></li>
 */

public class HtmlLi implements Html {

    /**
     * 文字内容块列表
     */
    private HtmlTextList textList;

    public HtmlTextList getTextList() {
        return textList;
    }

    public void setTextList(HtmlTextList textList) {
        this.textList = textList;
    }

    @Override
    public void parse(Node node) {
        ArrayList<Html> allHtmls = new ArrayList<>();
        List<Node> nodes = node.childNodes();
        if (nodes != null && nodes.size() > 0) {
            for (Node childNode : nodes) {
                JsoupUtil.parseElement(childNode, null, allHtmls);
            }
        }
        // Only the first HtmlTextList found is kept; if none appears, textList keeps its earlier
        // value, which is null on a new object.
        ArrayList<Html> newList = JsoupUtil.convertList(allHtmls);    //链表处理
        if (newList != null && newList.size() > 0) {
            for (Html html : newList) {
                if (html instanceof HtmlTextList) {
                    setTextList((HtmlTextList) html);
                    break;
                }
            }
        }
    }
}
