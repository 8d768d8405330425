package de.gardano.hardfm.playback

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.gardano.hardfm.Host
import de.gardano.hardfm.R
import de.gardano.hardfm.model.Station
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    private val service = Host.bindPlaybackService()
    // Created before the service connects, as in the app.
    private val viewModel = RadioViewModel(app)

    @Before
    fun setUp() = Host.startStandIn()

    @After
    fun tearDown() {
        service.destroy()
        Host.startStandIn()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun play(station: Station, title: String) {
        viewModel.selectStation(station)
        Host.idleUntil { viewModel.state.value == PlayerUiState(station.id, isPlaying = true, title = title) }
    }

    @Test
    fun stationChosenBeforeConnectingPlaysAndSwitchingDropsTheOldTitle() {
        // Dropped: no service yet.
        viewModel.setVolume(0.1f)
        assertEquals(0.8f, viewModel.volumePercent())
        play(Station.all[0], Host.TITLE_1)
        assertEquals(0.8f, service.get().volumePercent())
        viewModel.selectStation(Station.all[1])
        assertEquals(PlayerUiState("station-2", isBuffering = true), viewModel.state.value)
        play(Station.all[1], Host.TITLE_2)
    }

    @Test
    fun toggleDoesNothingWithoutStationElsePausesAndResumes() {
        idle()
        viewModel.togglePlayPause()
        assertEquals(PlayerUiState(), viewModel.state.value)
        play(Station.all[0], Host.TITLE_1)
        viewModel.togglePlayPause()
        Host.idleUntil { viewModel.state.value == PlayerUiState("station-1", title = Host.TITLE_1) }
        play(Station.all[0], Host.TITLE_1)
    }

    @Test
    fun stopResetsTheStateAndRemovesTheNotification() {
        play(Station.all[0], Host.TITLE_1)
        viewModel.stop()
        idle()
        assertEquals(PlayerUiState(), viewModel.state.value)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun volumeReachesThePlayer() {
        idle()
        viewModel.setVolume(0.3f)
        assertEquals(0.3f, service.get().volumePercent())
        assertEquals(0.3f, viewModel.volumePercent())
    }

    @Test
    fun unreachableStreamGivesAnErrorThatClearsAndRetryPlaysAgain() {
        Host.stopStandIn()
        viewModel.selectStation(Station.all[1])
        Host.idleUntil { viewModel.state.value.error != null }
        val failed = viewModel.state.value
        assertEquals(PlayerUiState("station-2", error = failed.error), failed)
        viewModel.clearError()
        idle()
        assertEquals(PlayerUiState("station-2"), viewModel.state.value)
        Host.startStandIn()
        viewModel.retry()
        Host.idleUntil { viewModel.state.value.isPlaying }
    }

    @Test
    fun notificationShowsTheStationAndItsPauseActionPauses() {
        viewModel.selectStation(Station.all[0])
        idle()
        val live = shadowOf(manager).allNotifications.single()
        assertEquals(app.getString(R.string.notification_live), live.extras.getString(Notification.EXTRA_TEXT))
        play(Station.all[0], Host.TITLE_1)
        val playing = shadowOf(manager).allNotifications.single()
        assertEquals(app.getString(R.string.channel_playback), manager.getNotificationChannel(playing.channelId).name)
        assertEquals(R.drawable.ic_stat_radio, playing.smallIcon.resId)
        assertNotNull(playing.getLargeIcon())
        assertEquals(Station.all[0].name, playing.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Host.TITLE_1, playing.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Pause", "Stop"), playing.actions.map { it.title })
        // The system starts the service with the action's intent.
        service.get().onStartCommand(shadowOf(playing.actions[0].actionIntent).savedIntent, 0, 1)
        Host.idleUntil { !viewModel.state.value.isPlaying }
        assertEquals("Play", shadowOf(manager).allNotifications.single().actions[0].title)
    }
}
