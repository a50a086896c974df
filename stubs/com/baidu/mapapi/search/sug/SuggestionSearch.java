// Stands in for Baidu's SuggestionSearch. There is no Baidu search service here: the keyword itself comes back as
// the one suggestion, in the city asked for (no point known).
package com.baidu.mapapi.search.sug;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    public interface OnGetSuggestionResultListener {
        void onGetSuggestionResult(SuggestionResult result);
    }

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (listener == null || option.keyword == null) return false;
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = option.keyword;
        info.city = option.city;
        info.address = option.keyword;
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        list.add(info);
        // Answers inside this call; Baidu's answers later, over the network.
        listener.onGetSuggestionResult(new SuggestionResult(list));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
