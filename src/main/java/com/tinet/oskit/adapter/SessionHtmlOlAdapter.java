/*
 * Binds the items of one rich-text list, each HtmlLi to an HtmlLiViewHolder on a single item
 * layout. Each holder gets the item, the parent list node set through setUlOrOl and the item's
 * number counted from one.
 */
package com.tinet.oskit.adapter;

import android.view.View;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.adapter.holder.HtmlLiViewHolder;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.spanhtml.bean.Html;
import com.tinet.spanhtml.bean.HtmlLi;

/**
 * 富文本列表项适配器
 */
public class SessionHtmlOlAdapter extends TinetAdapter<HtmlLi, HtmlLiViewHolder> {
    private SessionClickListener listener;
    private Html ulOrOl;

    public void setUlOrOl(Html ulOrOl) {
        this.ulOrOl = ulOrOl;
    }

    public SessionHtmlOlAdapter(SessionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected HtmlLiViewHolder viewHolder(View view, int viewType) {
        return new HtmlLiViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(HtmlLiViewHolder holder, int position) {
        // Positions start at 0, so the third row (position 2) is numbered 3.
        int numb = position + 1;
        holder.update(getItem(position), ulOrOl, numb);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.frg_session_receive_html_li;
    }
}
