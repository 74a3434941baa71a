/*
 * Orders items of type my by the Integer each resolves to through TextRangeHelper.resolveValue,
 * and lets ToastUtil.compareValues decide which comes first.
 */
package app.div.text;

import app.media.ToastUtil;

import com.yandex.div.json.expressions.coJ_2;
import com.yandex.div2.my;

import java.util.Comparator;

public final class DivItemComparator implements Comparator {
    public final TextRangeHelper utils;
    public final DivTextView itemProvider;
    public final coJ_2 expressionResolver;

    public DivItemComparator(TextRangeHelper divData, DivTextView view, coJ_2 expressionResolver) {
        this.utils = divData;
        this.itemProvider = view;
        this.expressionResolver = expressionResolver;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // The cast is unchecked, so comparing anything other than my throws ClassCastException.
        my divItem = (my) obj;
        DivTextView divView = this.itemProvider;
        // Both sides resolve with the same defaultValue and resolver, which keeps the two results
        // comparable.
        int defaultValue = divView.defaultValue;
        coJ_2 expressionResolver = this.expressionResolver;
        Integer num = TextRangeHelper.resolveValue(defaultValue, divItem, expressionResolver);
        my divItem2 = (my) obj2;
        return ToastUtil.compareValues(num, TextRangeHelper.resolveValue(divView.defaultValue, divItem2, expressionResolver));
    }
}
