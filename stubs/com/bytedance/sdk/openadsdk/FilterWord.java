// Stands in for Pangle's FilterWord (com.bytedance.sdk.openadsdk): one "not interested" reason (only the type is named).
package com.bytedance.sdk.openadsdk;

public class FilterWord {
}
