/*
 * Builds an ordered-list model from an ol node: the style attribute is stored as is, each child is
 * parsed through JsoupUtil.parseElement into a temporary list, and only the HtmlLi entries are
 * kept in lis.
 */
package com.tinet.spanhtml.bean;

import com.tinet.spanhtml.JsoupUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Node;

/**
 * <br/>
 * <ol></ol>
 */

public class HtmlOl implements Html {

    private ArrayList<HtmlLi> lis;
    private String style;

    public ArrayList<HtmlLi> getLis() {
        return lis;
    }

    public void setLis(ArrayList<HtmlLi> lis) {
        this.lis = lis;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * False before parse runs, when lis is null, and also after parsing an ol that has no li
     * children.
     */
    public boolean hasLi() {
        return lis != null && lis.size() > 0;
    }

    @Override
    public void parse(Node node) {
        setStyle(JsoupUtil.getAttribute(node, "style"));
        List<Node> nodes = node.childNodes();
        ArrayList<Html> htmls = new ArrayList<Html>();
        if (nodes != null && nodes.size() > 0) {
            for (Node childNode : nodes) {
                JsoupUtil.parseElement(childNode, null, htmls);
            }
        }
        // A new list replaces the old one on every parse, so repeated calls never accumulate
        // items.
        setLis(new ArrayList<HtmlLi>());
        if (htmls.size() > 0) {
            for (Html html : htmls) {
                if (html instanceof HtmlLi) {
                    getLis().add((HtmlLi) html);
                }
            }
        }
    }
}
