/*
 * Renders the centered now-playing text for one fixed station, taking the current track title as a
 * nullable argument each time it is invoked. A usable title is stacked above a dimmer, smaller
 * tagline; otherwise the tagline alone is shown at title size.
 */
package de.gardano.hardfm.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.gardano.hardfm.model.Station

class NowPlayingTitleContent(
  private val station: Station,
) : @Composable (String?) -> Unit {
  @Composable
  override fun invoke(title: String?) {
    Column(
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The 7dp top gap applies in both branches.
      Spacer(Modifier.height(7.dp))
      // With a track title, show it above the tagline; otherwise show only the tagline
      if (!title.isNullOrBlank()) {
        // Long titles wrap to at most two lines, then end in an ellipsis.
        Text(
          text = title,
          color = Color.White.copy(alpha = 0.92f),
          fontSize = 15.sp,
          fontWeight = FontWeight.SemiBold,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
          maxLines = 2,
        )
        Spacer(Modifier.height(4.dp))
        // Under a title, the tagline drops to 12sp at 0.55 alpha.
        Text(
          text = station.tagline,
          color = Color.White.copy(alpha = 0.55f),
          fontSize = 12.sp,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
          maxLines = 2,
        )
      } else {
        // Null, empty and whitespace-only titles all reach this branch, where the tagline gets
        // 15sp and a brighter 0.75 alpha.
        Text(
          text = station.tagline,
          color = Color.White.copy(alpha = 0.75f),
          fontSize = 15.sp,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
          maxLines = 2,
        )
      }
    }
  }
}
