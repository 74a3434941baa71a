/*
 * Iterable over one of three source kinds, chosen by which constructor ran; iterator() switches on
 * kind to wrap an IterableSource in Kpt2_2, wrap the Iterator a Callback0 returns in NJJhy_2, or
 * else take the source's own Sequence iterator.
 */
package app.subscriptions;

import iteration.IterableSource;

import androidx.core.view.Kpt2_2;

import java.util.Iterator;

import callback.Callback0;
import id.Cursor2;
import kotlin.collections.NJJhy_2;
import kotlin.sequences.Sequence;

public final class MultiSourceIterable implements Iterable, Cursor2 {
  public final Object source;
  // Tells which constructor filled source: 0, 1 or 2.
  public final int kind;

  public MultiSourceIterable(IterableSource property) {
    super();
    this.kind = 0;
    this.source = property;
  }

  public MultiSourceIterable(final Callback0 generate) {
    super();
    this.kind = 1;
    this.source = generate;
  }

  public MultiSourceIterable(kotlin.text.YhZ_2 getter) {
    super();
    this.kind = 2;
    this.source = getter;
  }

  @Override
  public final Iterator iterator() {
    int kind = this.kind;
    switch (kind) {
      case 0:
        return new Kpt2_2((IterableSource) this.source);
      case 1:
        // The callback is invoked again on every iterator() call, so each iteration starts from a
        // fresh Iterator it produces.
        return new NJJhy_2(((Iterator) ((Callback0) this.source).invoke()));
      default:
        return ((Sequence) this.source).iterator();
    }
  }
}
