package observers;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/** An Rx completable observer that only cares how the work ended. */
public abstract class CompletionObserver implements CompletableObserver {
    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
