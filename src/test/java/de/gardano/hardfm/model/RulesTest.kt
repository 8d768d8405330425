package de.gardano.hardfm.model

import de.gardano.hardfm.playback.PlayerUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
    @Test
    fun byIdFindsListedStationsOnly() {
        assertNull(Station.byId(null))
        assertNull(Station.byId("station-9"))
        assertEquals("Pulse-Fm Classics", Station.byId("station-2")?.name)
    }

    @Test
    fun unknownStationIdStillCountsAsChosen() {
        val state = PlayerUiState(stationId = "gone")
        assertNull(state.station)
        assertTrue(state.hasStation)
    }
}
