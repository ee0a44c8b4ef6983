package app.notes2

import java.util.Calendar

/**
 * How a scheduled note repeats: every `period` units of [calendarField]. The order is the order of
 * R.array.period_array (spinner position == ordinal), and NONE (no repeat) comes first.
 */
enum class PeriodType(@JvmField val calendarField: Int) {
    NONE(0),
    HOURS(Calendar.HOUR_OF_DAY),
    DAYS(Calendar.DAY_OF_YEAR),
    WEEKS(Calendar.WEEK_OF_YEAR),
    MONTHS(Calendar.MONTH),
    YEARS(Calendar.YEAR)
}
