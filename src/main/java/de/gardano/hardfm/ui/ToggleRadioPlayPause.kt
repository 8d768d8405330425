/*
 * Wraps RadioViewModel.togglePlayPause as a zero-argument function bound to the given receiver,
 * usable wherever a () -> Unit is expected.
 */
package de.gardano.hardfm.ui

import de.gardano.hardfm.playback.RadioViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
class ToggleRadioPlayPause(
  receiver: Any,
) : FunctionReferenceImpl(0, receiver, RadioViewModel::class.java, "togglePlayPause", "togglePlayPause()V", 0),
  () -> Unit {
  /**
   * The receiver must be a RadioViewModel, or this cast throws ClassCastException.
   */
  override fun invoke() {
    (receiver as RadioViewModel).togglePlayPause()
  }
}
