/*
 * Draws a square ARGB bitmap for a station: a diagonal gradient from the station's colors, two
 * faint concentric rings, a near-opaque white rounded tile in the centre and a row of five rounded
 * bars tinted with the second gradient color. bitmap() memoizes by station id, so the first size
 * rendered for an id is the one kept, and later calls with another size get that same bitmap.
 */
package de.gardano.hardfm.art

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.ui.graphics.toArgb
import de.gardano.hardfm.model.Station

/**
 * Renders station artwork (gradient background, two rings and a rounded tile
 * with a sound-bars glyph). It is drawn once per station and cached by station id.
 */
object Artwork {

    /**
     * Keyed by station id only; nothing in this object ever removes an entry.
     */
    private val cache = HashMap<String, Bitmap>()

    fun bitmap(station: Station, size: Int = 512): Bitmap =
        cache.getOrPut(station.id) { render(station, size) }

    private fun render(station: Station, size: Int): Bitmap {
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val s = size.toFloat()
        val colors = station.gradient.map { it.toArgb() }.toIntArray()

        // Gradient background
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Null positions spread the colors evenly along the top-left to bottom-right diagonal.
            shader = LinearGradient(0f, 0f, s, s, colors, null, Shader.TileMode.CLAMP)
        }
        canvas.drawRect(0f, 0f, s, s, bg)

        // Outer ring decorations
        val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = s * 0.012f
            // White at alpha 0x1A, about 10% opacity.
            color = 0x1AFFFFFF
        }
        canvas.drawCircle(s / 2f, s / 2f, s * 0.30f, ring)
        canvas.drawCircle(s / 2f, s / 2f, s * 0.22f, ring)

        // Central glyph plate
        val plate = s * 0.48f
        val left = (s - plate) / 2f
        val rect = RectF(left, left, left + plate, left + plate)
        val plateP = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xF2FFFFFF.toInt() }
        canvas.drawRoundRect(rect, plate * 0.24f, plate * 0.24f, plateP)

        // Sound-bars glyph row
        val heights = floatArrayOf(0.28f, 0.44f, 0.62f, 0.44f, 0.28f)
        val barW = plate * 0.075f
        val gap = plate * 0.045f
        // For size 512, plate is 245.76, barW 18.432 and gap 11.0592, so totalW is 92.16 + 44.2368
        // = 136.3968.
        val totalW = heights.size * barW + (heights.size - 1) * gap
        var x = rect.centerX() - totalW / 2f
        // Needs at least two gradient colors, or this index throws.
        val barP = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = colors[1] }
        for (h in heights) {
            val bh = plate * h
            canvas.drawRoundRect(
                RectF(x, rect.centerY() - bh / 2f, x + barW, rect.centerY() + bh / 2f),
                barW / 2f, barW / 2f, barP,
            )
            // Each bar is vertically centred on the tile, and the symmetric heights make the
            // tallest sit in the middle.
            x += barW + gap
        }
        return bmp
    }
}
