/*
 * Builds a modal loading dialog by inflating its layout, writing the builder's message into the
 * tip text and applying fixed cancel settings.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.eldaro.R

class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class Builder(private val context: Context) {
        private var message: String? = null
        private var cancelable: Boolean = false
        /**
         * Neither flag has a setter, so both stay false and every dialog ignores back presses and
         * outside touches.
         */
        private var canceledOnTouchOutside: Boolean = false

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun create(): LoadingDialog {
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent and attached later by setContentView.
            val view = inflater.inflate(R.layout.dialog_loading, null)
            val dialog = LoadingDialog(context, R.style.MyDialogStyle)
            val tipTextView = view.findViewById<TextView>(R.id.tipTextView)
            // Without setMessage, this sets null and the tip stays empty.
            tipTextView.text = message
            dialog.setContentView(view)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            return dialog
        }
    }
}
