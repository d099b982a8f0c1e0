/*
 * Reports a dialog's dismissal with a success flag, optional message and untyped data.
 */
package app.callback

interface DialogDismissListener {
    fun onDialogDismissed(
        success: Boolean,
        message: String?,
        data: Any?
    )
}
