package de.gardano.hardfm

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.gardano.hardfm.playback.PlaybackService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.net.Socket
import java.time.Duration

/** The host's part: the stream stand-in, PlaybackService bound, the main looper run. */
object Host {
    const val TITLE_1 = "Uptempo Set"
    const val TITLE_2 = "Classics Hour"
    private var standIn: Process? = null

    init {
        Runtime.getRuntime().addShutdownHook(Thread { stopStandIn() })
    }

    fun startStandIn() {
        if (standIn?.isAlive != true) {
            standIn = ProcessBuilder(
                System.getProperty("java.home") + "/bin/java", "stubs/StreamServer.java",
                "raw.pulse-fm.example=$TITLE_1", "stream1.pulse-fm.example=$TITLE_2",
            ).inheritIO().redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        }
        // Without running the looper: nothing connects meanwhile.
        while (runCatching { Socket("127.0.0.1", 443).close() }.isFailure) {
            check(standIn!!.isAlive) { "the stand-in stopped" }
            Thread.sleep(100)
        }
    }

    fun stopStandIn() {
        standIn?.apply { destroy(); waitFor() }
    }

    // Robolectric creates no service on bindService; this hands it the real one.
    fun bindPlaybackService(): ServiceController<PlaybackService> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val controller = Robolectric.buildService(PlaybackService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlaybackService::class.java),
            controller.get().onBind(null),
        )
        return controller
    }

    fun idleUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
