package lorvario

/**
 * The AI friends tab's list.
 */
data class LorvaRioList(val friends: List<LorvaRio> = emptyList())
