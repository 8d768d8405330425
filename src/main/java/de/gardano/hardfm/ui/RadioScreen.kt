package de.gardano.hardfm.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.gardano.hardfm.R
import de.gardano.hardfm.model.Station
import de.gardano.hardfm.playback.RadioViewModel

@Composable
fun RadioScreen(viewModel: RadioViewModel) {
    val state by viewModel.state.collectAsState()
    Image(
        painter = painterResource(id = R.drawable.start_background),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        state.error?.let { error ->
            Row(panel(Color(0xFF5C1A24)), verticalAlignment = Alignment.CenterVertically) {
                Text(text = error, color = Color.White, modifier = Modifier.weight(1f))
                TextButton(onClick = viewModel::retry) { Text("Retry", color = Accent) }
                TextButton(onClick = remember(viewModel) { ClearRadioError(viewModel) }) {
                    Text("Dismiss", color = Color.White)
                }
            }
        }
        Station.all.forEach { station ->
            val isCurrent = state.stationId == station.id
            StationCard(
                station = station,
                isCurrent = isCurrent,
                isPlaying = state.isPlaying,
                isBuffering = state.isBuffering,
                nowPlayingTitle = state.title,
                // A tap on the current station pauses or resumes it; another card switches.
                onClick = { if (isCurrent) viewModel.togglePlayPause() else viewModel.selectStation(station) },
            )
        }
        state.station?.let { station ->
            Column(panel(CardNight), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = station.name, color = Color.White, style = MaterialTheme.typography.titleMedium)
                val titleContent = remember(station) { NowPlayingTitleContent(station) }
                // Called from a lambda: as the content itself, the class lacks the Function3 bridge
                // method (AbstractMethodError).
                Crossfade(targetState = state.title) { title -> titleContent(title) }
                Row {
                    IconButton(onClick = remember(viewModel) { ToggleRadioPlayPause(viewModel) }) {
                        if (state.isPlaying) {
                            WhiteIcon(Icons.Filled.Pause, R.string.notification_pause)
                        } else {
                            WhiteIcon(Icons.Filled.PlayArrow, R.string.notification_play)
                        }
                    }
                    IconButton(onClick = viewModel::stop) { WhiteIcon(Icons.Filled.Stop, R.string.notification_stop) }
                }
                var volume by remember { mutableFloatStateOf(viewModel.volumePercent()) }
                Slider(value = volume, onValueChange = { volume = it; viewModel.setVolume(it) })
            }
        }
    }
}

private fun panel(color: Color) =
    Modifier.fillMaxWidth().background(color, RoundedCornerShape(16.dp)).padding(horizontal = 16.dp, vertical = 8.dp)

@Composable
private fun WhiteIcon(icon: ImageVector, description: Int) =
    Icon(imageVector = icon, contentDescription = stringResource(description), tint = Color.White)
