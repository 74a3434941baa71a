/*
 * Sequence holding a div, its expression resolver, two callbacks and an index; each iterator()
 * call builds a new SequenceConfigIterator from this config's div and resolver.
 */
package app.subscriptions;

import com.yandex.div.json.expressions.coJ_2;
import com.yandex.div2.zpt5_2;

import callback.Callback1;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class SequenceConfig implements Sequence {

  public final zpt5_2 div;

  public final coJ_2 expressionResolver;

  public final Callback1 first;

  public final Callback1 second;

  public final int index;

  public SequenceConfig(zpt5_2 div, coJ_2 expressionResolver, Callback1 first,
      Callback1 second, int index) {
    super();
    this.div = div;
    this.expressionResolver = expressionResolver;
    this.first = first;
    this.second = second;
    this.index = index;
  }

  /**
   * Copy-style update: returns a new instance with only the first callback replaced, leaving this
   * one unchanged since every field is final.
   */
  public final SequenceConfig withFirst(Callback1 first) {
    return new SequenceConfig(this.div, this.expressionResolver, first, this.second, this.index);
  }

  @Override
  public final Iterator iterator() {
    return new SequenceConfigIterator(this, this.div, this.expressionResolver);
  }
}
