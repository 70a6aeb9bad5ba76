/*
 * Five no-argument callbacks, one for each editing action and one for confirm.
 */
package app.imageedit;

public interface EditActionListener {
    void onGraffitiClicked();

    void onMosaicClicked();

    void onTextClicked();

    void onCropClicked();

    void onConfirmClicked();
}
