/*
 * Describes a radio station and holds the fixed catalog of stations, which other code looks up by
 * id. The gradient colors feed the artwork, which reads the second color, so each catalog entry
 * supplies three.
 */
package de.gardano.hardfm.model

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import de.gardano.hardfm.R

/** A radio station. Its artwork is drawn by [de.gardano.hardfm.art.Artwork]. */
data class Station(
    val id: String,
    val name: String,
    val tagline: String,
    val streamUrl: String,
    val gradient: List<Color>,
    @DrawableRes val backgroundRes: Int,
    val backgroundAlignBottom: Boolean = false,
) {
    companion object {
        val all = listOf(
            Station(
                id = "station-1",
                name = "Pulse-Fm Uptempo",
                tagline = "Uptempo, Hardcore, Hardstyle",
                streamUrl = "https://raw.pulse-fm.example/pulse-fm",
                gradient = listOf(Color(0xFF0A296B), Color(0xFF0D548C), Color(0xFF0A8599)),
                backgroundRes = R.drawable.sender1_background,
            ),
            Station(
                id = "station-2",
                name = "Pulse-Fm Classics",
                tagline = "Zeitlose Trance und Hardstyle Classiker",
                streamUrl = "https://stream1.pulse-fm.example/pulse-fm",
                gradient = listOf(Color(0xFF42125C), Color(0xFF8C1A6B), Color(0xFFE6476B)),
                backgroundRes = R.drawable.sender2_background,
                backgroundAlignBottom = true,
            ),
        )

        /**
         * Returns null for a null or unknown id; on duplicate ids, the first entry in the list
         * wins.
         */
        fun byId(id: String?): Station? = all.firstOrNull { it.id == id }
    }
}
