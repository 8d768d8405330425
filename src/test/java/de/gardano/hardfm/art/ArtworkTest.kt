package de.gardano.hardfm.art

import androidx.compose.ui.graphics.toArgb
import de.gardano.hardfm.model.Station
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArtworkTest {
    @Test
    fun oneBitmapPerStationWithTheBarsInTheSecondGradientColour() {
        val (first, second) = Station.all
        val bitmap = Artwork.bitmap(first)
        assertEquals(512 to 512, bitmap.width to bitmap.height)
        assertSame(bitmap, Artwork.bitmap(first, size = 64))
        assertNotSame(bitmap, Artwork.bitmap(second))
        // The middle, tallest bar covers the centre.
        assertEquals(first.gradient[1].toArgb(), bitmap.getPixel(256, 256))
    }
}
