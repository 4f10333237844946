package com.galberia.applock.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/** The check box of a settings row; the row's click changes it. */
class MyCheckBox(context: Context, attrs: AttributeSet) : AppCompatCheckBox(context, attrs)
