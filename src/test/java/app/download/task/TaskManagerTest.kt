/*
 * Checks how TaskManager's enqueue and resume choose between keeping a task, replacing it and
 * rebuilding it from the stored row. Each test seeds manager.tasks or manager.store directly,
 * calls the method, then checks the returned task, what getTask gives for the id and whether a
 * future was registered in manager.futures. Task URLs point at a port with no listener, so any
 * download that does run fails quickly.
 */
package app.download.task

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TaskManagerTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own manager, task map and
     * executor.
     */
    private val manager = TaskManager(RuntimeEnvironment.getApplication(), null)

    /** A task whose download fails at once (nothing listens on port 1). */
    private fun task(status: Int, url: String = "http://127.0.0.1:1/a.jpg") =
        PathUtil.buildTask(url)!!.also { it.setStatus(status) }

    @After
    fun tearDown() {
        // shutdownNow interrupts the workers, including the thread that the first test keeps
        // asleep for 60 s.
        manager.executor.shutdownNow()
    }

    @Test
    fun enqueueKeepsADownloadingOrPausedTaskAndReplacesAnyOther() {
        manager.executor.shutdown()
        // The only worker is busy sleeping, so every download submitted afterwards stays queued
        // and its future stays pending, which lets the test observe it being cancelled.
        manager.executor = Executors.newSingleThreadExecutor().apply { submit { Thread.sleep(60_000) } }
        for (status in intArrayOf(2, 6)) {
            val kept = task(status)
            manager.tasks[kept.id] = kept
            // For a kept task (status 2, then 6), enqueue hands back the existing task and ignores
            // the new one; for a replaced task it returns null instead.
            assertSame(kept, manager.enqueue(task(0), null))
            assertSame(kept, manager.getTask(kept.id))
            // No future under the kept id means nothing was submitted for it.
            assertFalse(manager.futures.containsKey(kept.id))
        }
        val done = task(5)
        manager.tasks[done.id] = done
        val fresh = task(0)
        assertNull(manager.enqueue(fresh, null))
        assertSame(fresh, manager.getTask(done.id))
        assertTrue(manager.futures.containsKey(done.id))
        val waiting = manager.futures[done.id]!!
        // A second enqueue for the same id replaces the task again, and the future of the first,
        // still queued behind the sleeper, must come back cancelled.
        assertNull(manager.enqueue(task(0), null))
        assertTrue(waiting.isCancelled)
    }

    @Test
    fun resumeResubmitsOnlyAPausedTaskOrRebuildsTheStoredRow() {
        val failed = task(4)
        manager.tasks[failed.id] = failed
        // A task at status 4 is returned as it is, its status untouched and nothing submitted;
        // only once it is set to 6 does resume register a future.
        assertSame(failed, manager.resume(failed.id))
        assertEquals(4, failed.status)
        assertFalse(manager.futures.containsKey(failed.id))
        failed.setStatus(6)
        manager.resume(failed.id)
        assertTrue(manager.futures.containsKey(failed.id))

        val stored = task(6, "http://127.0.0.1:1/b.jpg")
        // Only the row in the store knows this id, so resume has to build a new task from it and
        // register it.
        manager.store.update(DownloadInfo(stored.id, stored.url, stored.saveDir, stored.fileName, 10, 5, 6))
        val rebuilt = manager.resume(stored.id)!!
        assertSame(rebuilt, manager.getTask(stored.id))
        // The rebuilt task arrives at the same filePath from the stored directory and file name.
        assertEquals(stored.filePath, rebuilt.filePath)
        assertTrue(manager.futures.containsKey(stored.id))
        // An id with neither a task nor a stored row gives null.
        assertNull(manager.resume("unknown"))
    }
}
