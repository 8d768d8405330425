package de.gardano.hardfm.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import de.gardano.hardfm.art.Artwork
import de.gardano.hardfm.model.Station

/** The station's artwork at [size], with rounded corners. */
@Composable
fun StationLogo(station: Station, size: Dp) {
    val bitmap = remember(station.id) { Artwork.bitmap(station).asImageBitmap() }
    Image(
        bitmap = bitmap,
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(size * 0.24f)),
    )
}
