package de.gardano.hardfm

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import de.gardano.hardfm.model.Station
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val service = Host.bindPlaybackService()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun setUp() {
        Host.startStandIn()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun tearDown() {
        scenario.close()
        service.destroy()
        Host.startStandIn()
    }

    @Test
    fun showsEveryStation() {
        for (station in Station.all) {
            compose.onNodeWithText(station.name).assertExists()
            compose.onNodeWithText(station.tagline).assertExists()
        }
    }

    @Test
    fun tapPlaysTheStationAndThePanelPausesAndStops() {
        compose.onNodeWithText(Station.all[0].name).performClick()
        Host.idleUntil { service.get().state.value.title != null }
        compose.onNodeWithText("LIVE").assertExists()
        // The card's subtitle and the panel's title.
        compose.onAllNodesWithText(Host.TITLE_1).assertCountEquals(2)

        compose.onNodeWithContentDescription("Pause").performScrollTo().performClick()
        Host.idleUntil { !service.get().state.value.isPlaying }
        compose.onNodeWithContentDescription("Play").assertExists()
        compose.onNodeWithText("LIVE").assertDoesNotExist()

        compose.onNodeWithContentDescription("Stop").performScrollTo().performClick()
        compose.onNodeWithContentDescription("Stop").assertDoesNotExist()
    }

    @Test
    fun errorShowsItsTextUntilDismissed() {
        Host.stopStandIn()
        compose.onNodeWithText(Station.all[1].name).performClick()
        Host.idleUntil { service.get().state.value.error != null }
        val error = service.get().state.value.error!!
        compose.onNodeWithText(error).assertExists()

        compose.onNodeWithText("Dismiss").performClick()
        compose.onNodeWithText(error).assertDoesNotExist()
    }
}
