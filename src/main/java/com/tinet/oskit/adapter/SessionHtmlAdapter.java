/*
 * Lays out parsed HTML content as a list, choosing a row layout and a matching holder for each
 * kind of node. getItemViewType maps each Html node's class to a layout id, and viewHolder gets
 * that id back as viewType and picks the holder subclass from it, so the two chains must use the
 * same ids. Every row view that is created also reports long presses to an optional listener set
 * through setLongClickLisenter.
 */
package com.tinet.oskit.adapter;

import android.view.View;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.adapter.holder.HtmlContentAudioViewHolder;
import com.tinet.oskit.adapter.holder.HtmlContentFileViewHolder;
import com.tinet.oskit.adapter.holder.HtmlContentImageViewHolder;
import com.tinet.oskit.adapter.holder.HtmlContentOlViewHolder;
import com.tinet.oskit.adapter.holder.HtmlContentRichTextViewHolder;
import com.tinet.oskit.adapter.holder.HtmlContentVideoViewHolder;
import com.tinet.oskit.adapter.holder.HtmlContentViewHolder;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.spanhtml.bean.Html;
import com.tinet.spanhtml.bean.HtmlImage;
import com.tinet.spanhtml.bean.HtmlLink;
import com.tinet.spanhtml.bean.HtmlOl;
import com.tinet.spanhtml.bean.HtmlTextList;
import com.tinet.spanhtml.bean.HtmlUl;
import com.tinet.spanhtml.bean.HtmlVideo;

/**
 * 富文本适配器
 */
public class SessionHtmlAdapter extends TinetAdapter<Html, HtmlContentViewHolder> {
    private SessionClickListener listener;

    public SessionHtmlAdapter(SessionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read when a long press happens, not when the holder is built, so setting it later still
     * applies to rows that already exist.
     */
    private LongClickLisenter longClickLisenter;

    public void setLongClickLisenter(LongClickLisenter longClickLisenter) {
        this.longClickLisenter = longClickLisenter;
    }

    @Override
    protected HtmlContentViewHolder viewHolder(View view, int viewType) {
        // Stays null when viewType matches none of the layouts below.
        HtmlContentViewHolder results = null;
        if (viewType == R.layout.frg_session_receive_html_text) {
            results = new HtmlContentRichTextViewHolder(view, listener);
        } else if (viewType == R.layout.frg_session_receive_html_video) {
            results = new HtmlContentVideoViewHolder(view, listener);
        } else if (viewType == R.layout.frg_session_receive_html_file) {
            results = new HtmlContentFileViewHolder(view, listener);
        } else if (viewType == R.layout.frg_session_receive_html_audio) {
            results = new HtmlContentAudioViewHolder(view, listener);
        } else if (viewType == R.layout.frg_session_receive_html_image) {
            results = new HtmlContentImageViewHolder(view, listener);
        } else if (viewType == R.layout.frg_session_receive_html_ol) {
            results = new HtmlContentOlViewHolder(view, listener);
        }
        //长按
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickLisenter != null) {
                    longClickLisenter.LongClickLisenter();
                }
                // Returning false leaves the long press unconsumed, so the view's other long-press
                // handling can still run after the listener.
                return false;
            }
        });
        return results;
    }

    @Override
    public int getItemViewType(int position) {
        // A node of any class not tested below falls back to the rich text layout.
        int layout = R.layout.frg_session_receive_html_text;
        Html html = getItem(position);
        if (html instanceof HtmlTextList || html instanceof HtmlLink) {
            layout = R.layout.frg_session_receive_html_text;
        } else if (html instanceof HtmlImage) {
            layout = R.layout.frg_session_receive_html_image;
        } else if (html instanceof HtmlVideo) {
            layout = R.layout.frg_session_receive_html_video;
        } else if (html instanceof HtmlOl || html instanceof HtmlUl) {
            layout = R.layout.frg_session_receive_html_ol;
        }
        return layout;
    }

    /**
     * 长按监听
     */
    public interface LongClickLisenter {
        void LongClickLisenter();
    }
}
