/*
 * Three no-argument callbacks for undo, redo and cancel actions.
 */
package app.imageedit;

public interface UndoRedoListener {
    void onUndoClicked();

    void onRedoClicked();

    void onCancelClicked();
}
