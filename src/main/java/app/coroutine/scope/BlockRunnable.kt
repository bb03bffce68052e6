/*
 * Adapts a Kotlin lambda to Runnable, calling it on each run.
 */
package app.coroutine.scope

class BlockRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}
