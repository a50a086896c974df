/*
 * Holds inline Html pieces in order and renders them into one SpannableStringBuilder; items are
 * added through the ArrayList methods, since parse does nothing.
 */
package com.tinet.spanhtml.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.tinet.spanhtml.listener.HtmlListener;

import java.util.ArrayList;

import org.jsoup.nodes.Node;

public class HtmlTextList extends ArrayList<Html> implements Html {

    @Override
    public void parse(Node node) {
    }

    public boolean hasContent() {
        return this.size() > 0;
    }

    /**
     * Returns null, not an empty builder, when the list is empty; entries other than HtmlText or
     * HtmlLink add nothing, and only links receive htmlListener and isThrottle.
     */
    public SpannableStringBuilder convert(
            Context context, HtmlListener htmlListener, boolean isThrottle) {
        if (!hasContent()) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Html html : this) {
            if (html instanceof HtmlText) {
                ((HtmlText) html).convert(context, builder);
            } else if (html instanceof HtmlLink) {
                ((HtmlLink) html).convert(context, builder, htmlListener, isThrottle);
            }
        }
        return builder;
    }
}
