/*
 * Resolves an Executor from a ComponentContainer and wraps it as a coroutine dispatcher, choosing
 * the lookup qualifier from an integer kind. The container's create call simply forwards to
 * createDispatcher, so each registration yields a new dispatcher wrapper around the shared
 * executor. Four ready-made instances cover kinds 0 to 3.
 */
package app.rating

import app.rating.di.ComponentFactory
import app.rating.di.Qualified
import app.rating.di.container.ComponentContainer
import app.rating.di.qualifiers.BackgroundQualifier
import app.rating.di.qualifiers.ComputeQualifier
import app.rating.di.qualifiers.DefaultQualifier
import app.rating.di.qualifiers.IoQualifier
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class ExecutorFactory(
    @JvmField val kind: Int,
) : ComponentFactory<Any> {

    /**
     * Typed as Any to satisfy ComponentFactory<Any>, but the value is always the
     * CoroutineDispatcher from createDispatcher.
     */
    override fun create(container: ComponentContainer): Any {
        return createDispatcher(container)
    }

    // Looks up the executor registered under the qualifier that matches this kind
    fun createDispatcher(container: ComponentContainer): CoroutineDispatcher = (container.get(
        Qualified(
            when (kind) {
                // Any kind outside 0..2, such as 3 or 7, falls through to DefaultQualifier. The
                // cast to Executor throws ClassCastException if the container returns another
                // type.
                0 -> IoQualifier::class.java
                1 -> BackgroundQualifier::class.java
                2 -> ComputeQualifier::class.java
                else -> DefaultQualifier::class.java
            },
            Executor::class.java
        )
    ) as Executor).asCoroutineDispatcher()

    /**
     * Shared instances built with kinds 0 to 3, one per qualifier branch.
     */
    companion object {
        @JvmField
        val ioExecutor =
            ExecutorFactory(0)
        @JvmField
        val backgroundExecutor =
            ExecutorFactory(1)
        @JvmField
        val computeExecutor =
            ExecutorFactory(2)
        @JvmField
        val defaultExecutor =
            ExecutorFactory(3)
    }
}
