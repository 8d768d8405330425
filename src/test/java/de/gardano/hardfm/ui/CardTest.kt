package de.gardano.hardfm.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.drawToBitmap
import de.gardano.hardfm.model.Station
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val station = Station.all[0]
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun subtitleShowsTheTitleOnlyOnTheCurrentCardAndLiveOnlyWhilePlaying() {
        var isCurrent by mutableStateOf(false)
        var isPlaying by mutableStateOf(true)
        activity.setContent {
            StationCard(station, isCurrent, isPlaying, isBuffering = false, nowPlayingTitle = "Track", onClick = {})
        }
        compose.onNodeWithText(station.tagline).assertExists()
        // The picture's orange circle shows through the blue tint.
        val pixel = activity.window.decorView.drawToBitmap().getColor(240, 90)
        assertTrue(pixel.red() > pixel.blue())
        compose.onNodeWithText("Track").assertDoesNotExist()
        compose.onNodeWithText("LIVE").assertDoesNotExist()

        isCurrent = true
        compose.onNodeWithText("Track").assertExists()
        compose.onNodeWithText(station.tagline).assertDoesNotExist()
        compose.onNodeWithText("LIVE").assertExists()

        isPlaying = false
        compose.onNodeWithText("LIVE").assertDoesNotExist()
    }

    @Test
    fun nowPlayingShowsTheTitleAboveTheTaglineOrTheTaglineAlone() {
        var title by mutableStateOf<String?>("Track")
        activity.setContent { NowPlayingTitleContent(station)(title) }
        val titleTop = compose.onNodeWithText("Track").getUnclippedBoundsInRoot().top
        assertTrue(titleTop < compose.onNodeWithText(station.tagline).getUnclippedBoundsInRoot().top)

        title = " "
        compose.onNodeWithText(station.tagline).assertExists()
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).assertCountEquals(1)
    }
}
