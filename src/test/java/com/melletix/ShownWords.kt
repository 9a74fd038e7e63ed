package com.melletix

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue

/** The words a view shows: its own text, or the texts of its shown descendants (a bare line shows none). */
fun View.shownWords(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownWords() }
    else -> emptyList()
}

fun assertShowsWords(vararg views: View) = views.forEach {
    assertTrue("${if (it.id != View.NO_ID) it.resources.getResourceEntryName(it.id) else it} shows no words", it.shownWords().isNotEmpty())
}

/** A keypad on the app's white screens: its digits are drawn dark enough to be read. */
fun assertKeysReadable(keypad: View) {
    val key = keypad.findViewById<TextView>(R.id.key_1)
    assertTrue("keys drawn in #${Integer.toHexString(key.currentTextColor)} on white", Color.luminance(key.currentTextColor) < 0.5f)
}
