package app.alarms

// One scheduled phone alarm, as kept in the schedule manifest.
data class AlarmEntry(
    val id: String,
    val owner: String,
    val key: String,
    val title: String,
    val atEpochMillis: Long,
    val sound: String,
    val subtitle: String,
    val prayer: String,
) {
    // Changes whenever anything the scheduled alarm shows or fires on changes.
    fun fingerprint(): String = listOf(title, atEpochMillis, sound, subtitle, prayer).joinToString("\u0000")
}
