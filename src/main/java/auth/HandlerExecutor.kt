package auth

import android.os.Handler
import java.util.concurrent.Executor

/**
 * Runs each command on the handler's thread (the main looper before API 28).
 */
class HandlerExecutor(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
