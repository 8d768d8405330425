/*
 * Binds to the playback service when created and unbinds when cleared. While connected, it copies
 * the service's state flow into its own state. A station chosen before the binding completes is
 * held and sent once the connection arrives. Other actions are dropped while no service is
 * connected, and the volume falls back to a default.
 */
package de.gardano.hardfm.playback

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import de.gardano.hardfm.model.Station
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Bridge for the UI: binds to [PlaybackService], mirrors its state into
 * [state] and forwards user actions. Owns no playback logic.
 */
class RadioViewModel(application: Application) : AndroidViewModel(application) {

    private val _state = MutableStateFlow(PlayerUiState())
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    private var service: PlaybackService? = null
    /**
     * Only true if bindService accepted the request; unbinding without a binding would throw.
     */
    private var isBound = false
    // Selected before the service was bound; applied once it connects.
    private var pendingStation: Station? = null
    private var collectionJob: Job? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of another type leaves the model unconnected and keeps any pending station.
            val svc = (binder as? PlaybackService.LocalBinder)?.service() ?: return
            service = svc
            // Cancels a collector left from an earlier connection, so that two collectors never
            // write into the state.
            collectionJob?.cancel()
            collectionJob = viewModelScope.launch {
                svc.state.collect { _state.value = it }
            }
            // Cleared before the call, so that the same station is not sent again on a reconnect.
            pendingStation?.let {
                pendingStation = null
                svc.selectStation(it)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            collectionJob?.cancel()
            // Resets to an empty state, so the UI doesn't show a stale station as playing.
            _state.value = PlayerUiState()
        }
    }

    init {
        val ctx = getApplication<Application>()
        isBound = ctx.bindService(
            Intent(ctx, PlaybackService::class.java),
            connection,
            Context.BIND_AUTO_CREATE,
        )
    }

    fun selectStation(station: Station) {
        val svc = service
        // Only the latest choice made while unbound is kept.
        if (svc == null) pendingStation = station else svc.selectStation(station)
    }

    fun togglePlayPause() { service?.togglePlayPause() }
    fun stop() { service?.stopPlayback() }
    fun retry() { service?.retry() }
    fun clearError() { service?.clearError() }

    /**
     * 0.8 is reported until the service is connected.
     */
    fun volumePercent(): Float = service?.volumePercent() ?: 0.8f
    fun setVolume(percent: Float) { service?.setVolumePercent(percent) }

    override fun onCleared() {
        collectionJob?.cancel()
        if (isBound) {
            getApplication<Application>().unbindService(connection)
            isBound = false
        }
        super.onCleared()
    }
}
