/*
 * "ffffffff" becomes -1 through toInt; non-hex digits throw NumberFormatException.
 */
package ids

// Notification ids derived from an alarm id: its first 8 hex digits.
object NotificationIds {
    fun fromKey(id: String): Int = id.take(8).toLong(16).toInt()
}
