/*
 * Receives the outcome of text input: either a confirmed sticker or a cancellation.
 */
package album.picker.edit

interface TextInputListener {
    fun onTextInputConfirmed(textLayerInfo: EditResult)

    fun onTextInputCancelled()
}
