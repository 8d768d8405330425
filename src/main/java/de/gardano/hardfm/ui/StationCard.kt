/*
 * Draws a tappable 200dp station card in Compose by stacking layers: a cropped background image, a
 * darkening scrim, a faint tint in the station gradient and an oversized music-note watermark,
 * with a text and control column on top. The caller passes in the playback state (current,
 * playing, buffering) and an optional now-playing title. The card turns these into a live badge, a
 * play, pause or spinner control and a subtitle, and reports taps through onClick. One interaction
 * source carries press state both into the clickable and into a scale animation, so the card
 * shrinks slightly while held.
 */
package de.gardano.hardfm.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.gardano.hardfm.model.Station

@Composable
fun StationCard(
    station: Station,
    isCurrent: Boolean,
    isPlaying: Boolean,
    isBuffering: Boolean,
    nowPlayingTitle: String?,
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition; the clickable below emits presses into
    // it and collectIsPressedAsState reads them back as a Boolean state.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // Eases between 1 and 0.975 over 150 ms, so a 200dp tall card loses about 5dp of visual height
    // while pressed.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.975f else 1f,
        animationSpec = tween(150),
        label = "cardScale",
    )
    // One shape instance is shared by clip and border so the outline follows exactly the clipped
    // corners.
    val shape = RoundedCornerShape(28.dp)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .graphicsLayer {
                // Scale is read inside the layer lambda, so it only affects drawing: the layout
                // size stays fixed and neighbouring cards do not shift during the animation.
                scaleX = scale
                scaleY = scale
            }
            .clip(shape)
            .background(Brush.linearGradient(station.gradient))
            .border(
                width = if (isCurrent) 2.dp else 1.dp,
                brush = Brush.linearGradient(
                    listOf(
                        Color.White.copy(alpha = if (isCurrent) 0.7f else 0.28f),
                        Color.White.copy(alpha = 0.06f),
                    ),
                ),
                shape = shape,
            )
            .clickable(
                interactionSource = interaction,
                indication = LocalIndication.current,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Crop fills the whole card; backgroundAlignBottom decides which part survives the crop,
        // keeping the bottom edge instead of the centre.
        Image(
            painter = painterResource(id = station.backgroundRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alignment = if (station.backgroundAlignBottom) Alignment.BottomCenter else Alignment.Center,
        )
        // The scrim runs from almost clear at the top to 0.76 black at the bottom, where the white
        // name and subtitle sit.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.04f),
                            Color.Black.copy(alpha = 0.30f),
                            Color.Black.copy(alpha = 0.76f),
                        ),
                    ),
                ),
        )
        // Repaints the station gradient over the photo at 22% opacity, so the image picks up the
        // station's colours.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = 0.22f }
                .background(Brush.linearGradient(station.gradient)),
        )
        // The offset pushes the 164dp icon past the top-right corner, and the parent's clip cuts
        // off the overflow, leaving a partial watermark at 10% white.
        Icon(
            imageVector = Icons.Filled.MusicNote,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 46.dp, y = (-26).dp)
                .size(164.dp)
                .rotate(-8f),
            tint = Color.White.copy(alpha = 0.10f),
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
        ) {
            // Top row: the badge sits at the left and the play control is pushed to the right edge
            // by the weighted spacer.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // The badge is shown only when this card is the current station and it is playing,
                // not while merely selected or paused.
                LiveBadge(visible = isCurrent && isPlaying)
                Spacer(Modifier.weight(1f))
                PlayIndicator(isCurrent, isPlaying, isBuffering)
            }
            // This weighted spacer takes all free height, pushing the logo and titles to the
            // bottom of the card.
            Spacer(Modifier.weight(1f))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                StationLogo(station, size = 54.dp)
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    Text(
                        text = station.name,
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // A long now-playing title wraps to at most two lines, then ends in an
                    // ellipsis.
                    Text(
                        text = subtitle(station, isCurrent, nowPlayingTitle),
                        color = Color.White.copy(alpha = 0.82f),
                        fontSize = 14.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

// The current station shows its now-playing title when one is known, otherwise the tagline.
private fun subtitle(station: Station, isCurrent: Boolean, nowPlayingTitle: String?): String =
    if (isCurrent && !nowPlayingTitle.isNullOrBlank()) nowPlayingTitle else station.tagline

/**
 * Shows a 46dp translucent circle whose content depends on state. A spinner appears only when the
 * current station is buffering, a pause icon when it is current and playing, and a play icon in
 * every other case, including for non-current cards.
 */
@Composable
private fun PlayIndicator(isCurrent: Boolean, isPlaying: Boolean, isBuffering: Boolean) {
    Box(
        modifier = Modifier
            .size(46.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.18f))
            .border(1.dp, Color.White.copy(alpha = 0.38f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        when {
            // Buffering is tested first, so a current station that is both buffering and playing
            // shows the spinner rather than pause.
            isCurrent && isBuffering -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            }
            else -> {
                // The play arrow is shifted 1dp to the right while the pause icon stays centred;
                // both are 20dp white icons.
                Icon(
                    imageVector = if (isCurrent && isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp).offset(x = if (isCurrent && isPlaying) 0.dp else 1.dp),
                    tint = Color.White,
                )
            }
        }
    }
}
