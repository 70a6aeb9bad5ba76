/*
 * DraftManager calls this with whether its undo and redo stacks hold any action.
 */
package draft

fun interface DraftStateListener {
    fun onDraftStateChanged(canUndo: Boolean, canRedo: Boolean)
}
