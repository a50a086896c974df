// Stands in for Pangle's DislikeInfo (com.bytedance.sdk.openadsdk): the reasons offered for "not interested".
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
