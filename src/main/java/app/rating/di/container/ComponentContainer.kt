package app.rating.di.container

import app.rating.di.Qualified

/** Hands out the components registered under a qualified type. */
interface ComponentContainer {
    fun get(qualified: Qualified<*>): Any?
}
