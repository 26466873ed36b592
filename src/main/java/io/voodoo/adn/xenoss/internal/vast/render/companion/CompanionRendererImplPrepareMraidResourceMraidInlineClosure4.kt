package io.voodoo.adn.xenoss.internal.vast.render.companion

internal object CompanionRendererImplPrepareMraidResourceMraidInlineClosure4 : () -> Unit {
    override fun invoke() {}
}
