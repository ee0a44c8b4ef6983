package app.notes.ui

/**
 * The sort orders of the note lists, in the order of the sort menu. The preference sort_order
 * stores the ordinal as text; UPDATED_DESC (ordinal 5) is the default.
 */
enum class SortOrder {
    TITLE_ASC,
    TITLE_DESC,
    CREATED_ASC,
    CREATED_DESC,
    UPDATED_ASC,
    UPDATED_DESC,
    SCHEDULE_ASC,
    SCHEDULE_DESC
}
