package draft

/**
 * One recorded edit that the history can take back and apply again.
 */
interface DraftAction {
    fun undo(context: EditContext)

    fun redo(context: EditContext)
}
