package de.gardano.hardfm.playback

import de.gardano.hardfm.model.Station

/**
 * Immutable snapshot of the player's state, provided by [PlaybackService] and
 * mirrored into [RadioViewModel].
 */
data class PlayerUiState(
    val stationId: String? = null,
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val title: String? = null,
    val error: String? = null,
) {
    /**
     * Resolved on every access; null for an unknown id, so hasStation can be true while station is
     * null.
     */
    val station: Station? get() = Station.byId(stationId)
    val hasStation: Boolean get() = stationId != null
}
