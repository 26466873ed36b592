package io.voodoo.adn.xenoss.internal.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view acting as a button, styled by render. It sets the text color and size (the textSize
 * setter takes sp), then casts the background to GradientDrawable. It mutates that drawable before
 * giving it a stroke of width 1.dp in the tint and a fill in backgroundTint, so other views
 * sharing the drawable state stay unchanged. runCatching drops any failure, such as a background
 * of another type. Hidden buttons are GONE.
 */
internal class GenericTextButtonImpl(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs),
    GenericTextButton {

    override val viewId: Int
        get() = id

    override fun setOnClick(onClick: () -> Unit) {
        setOnClickListener { onClick() }
    }

    override fun render(render: TextButtonRender) {
        runCatching {
            setTextColor(render.tint)
            textSize = render.textSize.toFloat()

            val background = background as GradientDrawable
            background.mutate()
            background.setStroke(1.dp, render.tint)
            background.setColor(render.backgroundTint)
        }
    }

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
