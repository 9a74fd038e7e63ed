/*
 * Ten string resources used as event-name hints, one per constant, with a helper that picks one of
 * them at random.
 */
package com.melletix.presentation.event.create

import androidx.annotation.StringRes
import com.melletix.R
import java.util.Random

enum class CreateEventRandomName(
  @StringRes
  var stringRes: Int
) {
  RANDOM_NAME_1(R.string.event_add_random_hint_1),
  RANDOM_NAME_2(R.string.event_add_random_hint_2),
  RANDOM_NAME_3(R.string.event_add_random_hint_3),
  RANDOM_NAME_4(R.string.event_add_random_hint_4),
  RANDOM_NAME_5(R.string.event_add_random_hint_5),
  RANDOM_NAME_6(R.string.event_add_random_hint_6),
  RANDOM_NAME_7(R.string.event_add_random_hint_7),
  RANDOM_NAME_8(R.string.event_add_random_hint_8),
  RANDOM_NAME_9(R.string.event_add_random_hint_9),
  RANDOM_NAME_10(R.string.event_add_random_hint_10);

  companion object {
    /**
     * nextInt(size) returns 0 to size-1, so with ten constants the index runs 0 to 9; for example,
     * 3 picks RANDOM_NAME_4. Each call creates a new Random.
     */
    fun pickRandom(): CreateEventRandomName = values()[Random().nextInt(values().size)]
  }
}
