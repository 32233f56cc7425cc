/*
 * Lets a tracker report Inactive, the only state defined, to a callback whenever its condition
 * holds.
 */
package tracking

/**
 * The activity states that a tracker reports.
 */
enum class ActivityState { Inactive }

/**
 * The condition under which a tracker reports its target inactive.
 */
fun interface TrackerCondition {
    fun isMet(): Boolean
}

/**
 * Reports state changes to [onStateChanged] when [condition] is met.
 */
class ActivityTracker(
    @JvmField val condition: TrackerCondition,
    @JvmField val onStateChanged: (ActivityState) -> Unit,
)
