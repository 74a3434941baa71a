package tasks

/** Hands a thread its task: NamedThreadFactory gives threads this wrapper, not the raw runnable. */
class RunnableWrapper(@JvmField val runnable: Runnable) : Runnable {
    override fun run() = runnable.run()
}
