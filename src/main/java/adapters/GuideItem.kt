package adapters

import androidx.annotation.DrawableRes

/** One step of a guide: its heading, its text and its picture. */
class GuideItem(val title: String, val text: String, @DrawableRes val image: Int)
