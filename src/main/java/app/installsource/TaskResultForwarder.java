/*
 * Copies a finished task's outcome into a completion source: the result on success, otherwise the
 * exception when one is present. A task that is neither successful nor carries an exception leaves
 * the completer unset, and the continuation itself always yields null.
 */
package app.installsource;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Copies the outcome of a finished task into a {@link TaskCompletionSource}.
 * Mode 1 uses the strict setters, the other modes the try-variants.
 */
public final class TaskResultForwarder implements Continuation {

  public final int mode;

  public final TaskCompletionSource completer;

  public TaskResultForwarder(final int mode, TaskCompletionSource completer) {
    this.mode = mode;this.completer = completer;
  }

  @Override
  public final Object then(Task task) {
     int mode = this.mode;
     TaskCompletionSource completer = this.completer;
     // Mode 0 and every unmatched mode behave identically; with the strict setters of mode 1, a
     // completer that is already complete throws IllegalStateException, whereas the try-variants
     // just return false.
     switch (mode) {
        case 0:
           if (task.isSuccessful()) {
              completer.trySetResult(task.getResult());
           } else if (task.getException() != null) {
              completer.trySetException(task.getException());
           }

           // Returning null means any task chained after this continuation resolves to null, not
           // to the forwarded result.
           return null;
        case 1:
           if (task.isSuccessful()) {
              completer.setResult(task.getResult());
           } else if (task.getException() != null) {
              completer.setException(task.getException());
           }

           return null;
        default:
           if (task.isSuccessful()) {
              completer.trySetResult(task.getResult());
           } else if (task.getException() != null) {
              completer.trySetException(task.getException());
           }

           return null;
     }
  }
}
