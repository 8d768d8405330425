/*
 * Defines the app's color constants and wraps content in a Material 3 theme built from a dark
 * scheme only.
 */
package de.gardano.hardfm.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val Night = Color(0xFF05060A)
val Accent = Color(0xFF42DBF0)
val CardNight = Color(0xFF10131A)

@Composable
fun HardFmTheme(content: @Composable () -> Unit) {
  // Color roles not set here keep the defaults of darkColorScheme.
  val cs = darkColorScheme(
    primary = Accent,
    onPrimary = Color(0xFF00232B),
    background = Night,
    onBackground = Color.White,
    surface = CardNight,
    onSurface = Color.White,
    surfaceVariant = Color(0xFF1A1F29),
    onSurfaceVariant = Color.White.copy(alpha = 0.72f),
  )
  MaterialTheme(
    colorScheme = cs,
    content = content,
  )
}
