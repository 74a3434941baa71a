package app.rating.di

/** A component type as registered under a qualifier annotation. */
data class Qualified<T>(val qualifier: Class<out Annotation>, val type: Class<T>)
