package app.rating.di.qualifiers

/** The executor for blocking I/O. */
annotation class IoQualifier

/** The executor for background work. */
annotation class BackgroundQualifier

/** The executor for CPU-bound work. */
annotation class ComputeQualifier

/** The default executor. */
annotation class DefaultQualifier
