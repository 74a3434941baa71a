package app.rating.di

import app.rating.di.container.ComponentContainer

/** Builds a component from what the container holds. */
fun interface ComponentFactory<T> {
    fun create(container: ComponentContainer): T
}
