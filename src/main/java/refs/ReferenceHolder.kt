package refs

/**
 * A mutable slot, mostly holding a WeakReference to a listener or an owner.
 */
class ReferenceHolder(@JvmField var reference: Any?, @JvmField val kind: Int)
