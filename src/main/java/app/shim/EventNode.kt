package app.shim

/**
 * One event in a list of events waiting to be delivered; payload is the Runnable to run.
 */
class EventNode(@JvmField val payload: Any?, @JvmField var next: EventNode?)
