// Stand-in for Anko's async helpers (org.jetbrains.anko: AnkoAsyncContext, doAsync, uiThread), which no
// registry serves: the task runs on a background executor, uiThread runs on the main looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val executor = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors())

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit<Unit> {
        try { context.task() } catch (t: Throwable) { t.printStackTrace() }
    }
}

// Runs f on the main thread if the receiver is still alive; false when it has been collected.
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else Handler(Looper.getMainLooper()).post { f(ref) }
    return true
}
