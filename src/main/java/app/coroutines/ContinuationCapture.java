/*
 * Continuation that records the outcome of a resumption: resumeWith clears the delegate link and
 * stores the value in result for a caller to read afterward.
 */
package app.coroutines;

import callback.Callback3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ContinuationCapture implements Continuation {
  public Callback3 block;
  public Continuation delegate;
  public Object state;

  public Object result;

  @Override
  public final CoroutineContext getContext() {
    return kotlin.coroutines.CoB_2.coI2;
  }

  @Override
  public final void resumeWith(Object result) {
    this.delegate = null;
    this.result = result;
  }
}
