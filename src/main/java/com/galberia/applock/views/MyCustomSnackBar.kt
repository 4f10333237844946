/*
 * Inflates a snackbar layout into this LinearLayout and exposes setters for its message text, its
 * action button's click listener and its container background color. Each setter writes to the
 * inflated view when that view was found and also keeps the value in a field. The three child
 * views are looked up once in init.
 */
package com.galberia.applock.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.galberia.applock.R

class MyCustomSnackBar(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    private var message: String? = null
    private var buttonText: String? = null
    private var btnListener: View.OnClickListener? = null
    private var snackBackgroundColor: Int? = null

    private val container: View?
    private val messageView: TextView?
    private val actionButton: Button?

    init {
        View.inflate(context, R.layout.my_custom_snackbar, this)
        // findViewById returns null when the layout lacks an id, so these fields are nullable and
        // each setter's safe call then updates only the stored value.
        container = findViewById(R.id.container)
        messageView = findViewById(R.id.message)
        actionButton = findViewById(R.id.action_button)

        message?.let { setMessage(it) }
        buttonText?.let {
            (actionButton as TextView?)?.text = it
            buttonText = it
        }
        btnListener?.let { setBtnListener(it) }
        snackBackgroundColor?.let { setSnackBackgroundColor(it) }
    }

    /**
     * Shows the text on the message view and records it.
     */
    fun setMessage(msg: String) {
        (messageView as TextView?)?.text = msg
        message = msg
    }


    /**
     * Attaches the listener to the action button and records it.
     */
    fun setBtnListener(listener: View.OnClickListener) {
        (actionButton as TextView?)?.setOnClickListener(listener)
        this.btnListener = listener
    }

    /**
     * Tints the whole inflated container rather than this outer layout.
     */
    fun setSnackBackgroundColor(@ColorInt color: Int) {
        container?.setBackgroundColor(color)
        this.snackBackgroundColor = color
    }
}
