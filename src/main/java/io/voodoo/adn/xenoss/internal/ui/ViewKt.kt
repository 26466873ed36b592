/*
 * Lays out the ad's overlay buttons inside a ConstraintLayout and loads companion resources into a
 * StaticWebView. Each public alignChild overload takes size, alignment and margins from its render
 * object and passes the button's viewId to one private helper that rewrites that child's
 * constraints. resizeChild instead centres a view at a share of its parent. Both start by cloning
 * the parent's current constraints, so the other children keep theirs, and write the whole set
 * back at the end.
 */
@file:JvmName("ViewKt")

package io.voodoo.adn.xenoss.internal.ui

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import io.voodoo.adn.xenoss.internal.staticad.StaticWebView
import io.voodoo.adn.xenoss.internal.vast.model.VastResource

/** dp to px with the screen's density (no Context needed, so usable in enum initialisers). */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * 24 by 24 dp; at density 3.0 that is 72 by 72 px, with any fraction truncated by toInt.
 */
val DEFAULT_COUNTDOWN_BUTTON_SIZE = ViewSize(24.dp, 24.dp)

/**
 * 16 dp on all four sides; each corner placement uses only the two sides it touches.
 */
val DEFAULT_BUTTON_MARGINS = ViewMargins(16.dp, 16.dp, 16.dp, 16.dp)

internal fun alignChild(parent: ConstraintLayout, child: CountdownButton, render: CountdownButtonRender) =
    alignChild(parent, child.viewId, render.size, render.alignment, render.margins)

internal fun alignChild(parent: ConstraintLayout, child: GenericIconButton, render: IconButtonRender) =
    alignChild(parent, child.viewId, render.size, render.alignment, render.margins)

/** Sizes the child [viewId] of [parent] and puts it in the corner [alignment] names, [margins] off the edges. */
private fun alignChild(
    parent: ConstraintLayout,
    viewId: Int,
    size: ViewSize,
    alignment: ViewAlignment,
    margins: ViewMargins,
) {
    // Any alignment other than TOP_START or TOP_END counts as bottom, so BOTTOM_END leaves both
    // flags false and lands bottom-end.
    val top = alignment == ViewAlignment.TOP_START || alignment == ViewAlignment.TOP_END
    val start = alignment == ViewAlignment.TOP_START || alignment == ViewAlignment.BOTTOM_START
    ConstraintSet().run {
        clone(parent)
        // Drops the child's old connections so a previous corner cannot pull against the new one.
        clear(viewId)
        constrainWidth(viewId, size.width)
        constrainHeight(viewId, size.height)
        // TOP_END, for example, uses margins.top here and margins.end below; bottom and start are
        // ignored.
        if (top) connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margins.top)
        else connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, margins.bottom)
        if (start) connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margins.start)
        else connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margins.end)
        // Writes the edited set back, so the change shows on the next layout pass.
        applyTo(parent)
    }
}

/** Sizes [child] to [ratio] of [parent]'s width and height, centred in it. */
internal fun resizeChild(parent: ConstraintLayout, child: View, ratio: Float) = ConstraintSet().run {
    clone(parent)
    // MATCH_CONSTRAINT is what lets the percent sizes below take effect.
    constrainWidth(child.id, ConstraintSet.MATCH_CONSTRAINT)
    constrainHeight(child.id, ConstraintSet.MATCH_CONSTRAINT)
    // A ratio of 0.8 in a 1000 px wide parent gives an 800 px wide child.
    constrainPercentWidth(child.id, ratio)
    constrainPercentHeight(child.id, ratio)
    centerHorizontally(child.id, ConstraintSet.PARENT_ID)
    centerVertically(child.id, ConstraintSet.PARENT_ID)
    applyTo(parent)
}

/**
 * No-op when the view has no ViewGroup parent.
 */
internal fun View.detachFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

internal fun alignChild(parent: ConstraintLayout, child: GenericTextButton, render: TextButtonRender) =
    alignChild(parent, child.viewId, render.size, render.alignment, render.margins)

/** Loads a companion [resource] as a page: an image or script for a static file, an iframe, or the HTML itself. */
internal fun StaticWebView.loadVastResource(resource: VastResource, widthPx: Int?, heightPx: Int?) {
    // Width 300 with no height gives `width="300"`; with both null no size attributes are written.
    val size = listOfNotNull(widthPx?.let { "width=\"$it\"" }, heightPx?.let { "height=\"$it\"" }).joinToString(" ")
    // A static resource whose creativeType contains "javascript" is loaded as a script; any other
    // static type becomes an img.
    val body = when (resource) {
        is VastResource.Static -> if (resource.resource.creativeType.contains("javascript")) {
            "<script src=\"${resource.resource.resource}\"></script>"
        } else {
            "<img src=\"${resource.resource.resource}\" $size>"
        }
        is VastResource.IFrame -> "<iframe src=\"${resource.url}\" $size frameborder=\"0\" scrolling=\"no\"></iframe>"
        is VastResource.HTML -> resource.html
    }
    // Zero body margin puts the content flush with the WebView's top-left corner.
    loadDataWithBaseURL(null, "<html><body style=\"margin:0\">$body</body></html>", "text/html", "UTF-8", null)
}
