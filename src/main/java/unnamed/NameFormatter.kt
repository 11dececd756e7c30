package unnamed

/**
 * Cleans channel names: [prefixes] and [suffixes] are comma-separated lists ("UK:, US |" and
 * "HD, FHD"); [format] takes off the first listed prefix a name starts with and the first suffix it
 * ends with (case ignored), and trims what is left.
 */
class NameFormatter(prefixes: String, suffixes: String) {
    private val prefixes = split(prefixes)
    private val suffixes = split(suffixes)

    fun format(name: String): String {
        var result = name.trim()
        prefixes.firstOrNull { result.startsWith(it, ignoreCase = true) }?.let { result = result.substring(it.length).trim() }
        suffixes.firstOrNull { result.endsWith(it, ignoreCase = true) }?.let { result = result.dropLast(it.length).trim() }
        return result
    }

    private fun split(list: String) = list.split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
