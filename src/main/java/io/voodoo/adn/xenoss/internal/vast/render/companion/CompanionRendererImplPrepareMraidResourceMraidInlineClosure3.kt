package io.voodoo.adn.xenoss.internal.vast.render.companion

internal object CompanionRendererImplPrepareMraidResourceMraidInlineClosure3 : () -> Unit {
    override fun invoke() {}
}
