package io.voodoo.adn.xenoss.internal.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import io.voodoo.adn.R

/**
 * Image-button view that applies an IconButtonRender and can swap between two icons. The init
 * block gives every instance the same background resource. render stores the icons, shows the
 * primary one and applies the tint, inside runCatching, so any failure is dropped silently and the
 * steps before it stay applied. The showPrimaryIcon and showSecondaryIcon methods do nothing until
 * render has stored icons, so call render first. setVisible uses GONE, so a hidden button takes no
 * layout space.
 */
internal class GenericIconButtonImpl(context: Context, attrs: AttributeSet?) :
    AppCompatImageButton(context, attrs),
    GenericIconButton {

    private var icons: ViewIcons? = null

    override val viewId: Int
        get() = id

    init {
        setBackgroundResource(R.drawable.xenoss__icon_button_bgd)
    }

    override fun setOnClick(onClick: () -> Unit) {
        setOnClickListener { onClick() }
    }

    override fun render(render: IconButtonRender) {
        runCatching {
            icons = render.icons
            showPrimaryIcon()

            imageTintList = ColorStateList.valueOf(render.tint)
        }
    }

    override fun showPrimaryIcon() {
        icons?.let { setImageResource(it.primary) }
    }

    override fun showSecondaryIcon() {
        icons?.let { setImageResource(it.secondary) }
    }

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
