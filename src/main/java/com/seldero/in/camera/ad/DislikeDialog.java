/*
 * Shows the ad's dislike reasons as a plain text list. The constructor takes the reasons from the
 * DislikeInfo, and onCreate builds a ListView over them. A tap on a row hands that reason to the
 * listener, if one is set, and then closes the dialog. The listener is read when the row is
 * tapped, so it can be set before or after the dialog is shown.
 */
package com.seldero.in.camera.ad;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

/** Banner ad "not interested" dialog: lists the reasons; choosing one tells the listener and closes. */
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * The adapter and the click handler index this same list, so a row's position maps straight to
     * its reason.
     */
    private final List<FilterWord> mFilterWords;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        mFilterWords = dislikeInfo.getFilterWords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(getContext());
        // ArrayAdapter shows each row as the FilterWord's toString() text.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mFilterWords));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mOnDislikeItemClick != null) {
                mOnDislikeItemClick.onItemClick(mFilterWords.get(position));
            }
            // Closes the dialog whether or not a listener is set.
            dismiss();
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
