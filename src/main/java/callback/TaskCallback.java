package callback;

/**
 * A deferred piece of work that holds its own arguments and runs when runTask is called.
 */
public interface TaskCallback {
	void runTask();
}
