/*
 * Shows a list of strings as card text with the light layout, one AdditionalViewHolder per entry;
 * each holder gets the constructor's click listener and receives its row's string through update.
 */
package com.tinet.oskit.adapter;

import android.view.View;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.adapter.holder.AdditionalViewHolder;
import com.tinet.oskit.listener.SessionClickListener;

/**
 * 卡片文本适配器
 */
public class SessioncardAdapter extends TinetAdapter<String, AdditionalViewHolder> {
    private SessionClickListener listener;
    private String additional;

    public void setUlOrOl(String additional) {
        this.additional = additional;
    }



    public SessioncardAdapter(SessionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected AdditionalViewHolder viewHolder(View view, int viewType) {
        return new AdditionalViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(AdditionalViewHolder holder, int position) {
        holder.update(getItem(position));


    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns this same layout id, so there is a single view type.
        return R.layout.frg_session_card_tv;
    }
}
