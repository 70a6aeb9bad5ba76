package draft

/**
 * Undo and redo history of an edit session. The last element of each stack is the next to run.
 */
class DraftManager {
    val undoStack: MutableList<DraftAction> = mutableListOf()
    val redoStack: MutableList<DraftAction> = mutableListOf()
    var stateListener: DraftStateListener? = null

    fun notifyStateChanged() {
        stateListener?.onDraftStateChanged(undoStack.isNotEmpty(), redoStack.isNotEmpty())
    }
}
