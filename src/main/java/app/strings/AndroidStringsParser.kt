/*
 * Reads an Android-style strings XML stream into an AndroidStrings with an XmlPullParser. parse
 * positions the parser on the root resources element, and parseResources walks its children,
 * passing string, plurals and string-array elements to their own parsers and skipping any other
 * element. Each element parser starts on its start tag and must leave the cursor on the matching
 * end tag, which the require calls check. Any exception is reported to CrashReporter and turned
 * into a null result, and the stream is closed in every case.
 */
package app.strings

import android.util.Xml
import app.analytics.CrashReporter
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser

class AndroidStringsParser {
    /**
     * With a null namespace, require and getAttributeValue match names without checking their
     * namespace.
     */
    private val namespace: String? = null

    private val emojiKeys = listOf(
        "emoji_1", "emoji_2", "emoji_3", "emoji_4", "emoji_5", "emoji_6", "emoji_7",
    )

    private fun parseResources(parser: XmlPullParser): AndroidStrings {
        val strings = mutableMapOf<String, String>()
        val plurals = mutableMapOf<String, Map<String, String>>()
        val arrays = mutableMapOf<String, Array<CharSequence>>()
        parser.require(XmlPullParser.START_TAG, namespace, "resources")
        // The child parsers consume their own end tags, so the first END_TAG seen here is the end
        // of resources; text between elements is skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "plurals" -> {
                    val (name, items) = parsePlurals(parser)
                    plurals[name] = items
                }
                "string" -> {
                    val (key, value) = parseString(parser)
                    // A repeated name replaces the earlier entry.
                    strings[key] = value
                }
                "string-array" -> {
                    val (name, items) = parseStringArray(parser)
                    arrays[name] = items
                }
                else -> skip(parser)
            }
        }
        return AndroidStrings(strings, plurals, arrays)
    }

    /**
     * Consumes the current element and all its descendants, leaving the cursor on its end tag; for
     * <a><b/></a> the depth goes 1, 2, 1, 0.
     */
    private fun skip(parser: XmlPullParser) {
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }

    private fun parsePlurals(parser: XmlPullParser): Pair<String, Map<String, String>> {
        parser.require(XmlPullParser.START_TAG, namespace, "plurals")
        val name = parser.getAttributeValue(namespace, "name")
        val items = parsePluralItems(parser)
        parser.require(XmlPullParser.END_TAG, namespace, "plurals")
        return Pair(name, items)
    }

    private fun parsePluralItems(parser: XmlPullParser): Map<String, String> {
        val items = mutableMapOf<String, String>()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            if (parser.name == "item") {
                val key = parser.getAttributeValue(namespace, "quantity")
                val value = readText(parser)
                items[key] = value
            }
        }
        return items
    }

    private fun parseString(parser: XmlPullParser): Pair<String, String> {
        parser.require(XmlPullParser.START_TAG, namespace, "string")
        val key = parser.getAttributeValue(namespace, "name")
        val value = readText(parser)
        parser.require(XmlPullParser.END_TAG, namespace, "string")
        return Pair(key, value)
    }

    private fun parseStringArray(parser: XmlPullParser): Pair<String, Array<CharSequence>> {
        parser.require(XmlPullParser.START_TAG, namespace, "string-array")
        val name = parser.getAttributeValue(namespace, "name")
        val items = parseStringArrayItems(parser)
        parser.require(XmlPullParser.END_TAG, namespace, "string-array")
        return Pair(name, items)
    }

    private fun parseStringArrayItems(parser: XmlPullParser): Array<CharSequence> {
        val items = mutableListOf<CharSequence>()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            if (parser.name == "item") {
                items += readText(parser)
            }
        }
        return items.toTypedArray()
    }

    /**
     * Expects the cursor on a start tag. For text, all double quotes are removed, \' becomes ' and
     * a literal \n becomes the line separator, so Don\'t "go" becomes Don't go; nextTag then moves
     * to the end tag. An empty element returns "" with the cursor already on its end tag.
     */
    private fun readText(parser: XmlPullParser): String {
        return if (parser.next() == XmlPullParser.TEXT) {
            parser.text
                .replace(Regex("[\"]"), "")
                .replace("\\'", "'")
                .replace("\\n", System.getProperty("line.separator") ?: "\n")
                .also { parser.nextTag() }
        } else {
            ""
        }
    }

    fun parse(file: InputStream): AndroidStrings? {
        file.use {
            return try {
                // A null encoding lets the parser detect it, and nextTag moves to the root start
                // tag that parseResources requires.
                Xml.newPullParser().apply {
                    setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    setInput(file, null)
                    nextTag()
                }.let { parser ->
                    parseResources(parser)
                }
            } catch (e: Exception) {
                // Malformed XML or an unexpected tag order ends up here, so the caller gets null
                // instead of an exception.
                CrashReporter.recordException(e)
                null
            }
        }
    }

    companion object
}
