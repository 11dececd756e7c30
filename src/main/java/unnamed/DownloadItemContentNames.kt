package unnamed

import androidx.compose.ui.Alignment

/*
 * Compose names under the names DownloadItemContent calls them by; each hands the work to the
 * real library through the naming layer.
 */

/** A column's Alignment.Start, and ComposeUiNode's setters. */
object UiConstants {
    @JvmField val ALIGN_START = ColumnAlign(Alignment.Start)
    @JvmField val SET_MEASURE_POLICY = SharedConstants.SET_MEASURE_POLICY
    @JvmField val SET_LOCALS = SharedConstants.SET_LOCALS
    @JvmField val SET_KEY_HASH = SharedConstants.SET_KEY_HASH
    @JvmField val SET_MODIFIER = SharedConstants.SET_MODIFIER
}

/** ComposeUiNode.Companion (read for its class only). */
object UiNodeCompanion

/** Updater.set, the node's key hash, and stringResource. */
object ComposeOps {
    @JvmStatic fun setNodeValue(setter: Function2<*, *, *>, composer: UiComposer, value: Any?) = NodeUpdater.set(setter, composer, value)
    @JvmStatic fun syncKeyHash(composer: UiComposer) = NodeUpdater.updateKeyHash(composer)
    @JvmStatic fun stringResource(id: Int, composer: UiComposer): String = StringResources.stringResource(id, composer)
}

/** A composable slot of (scope, onDismiss) with the Composer and flags (a Function4), called as [render]. */
interface ContentSlot : Function4<Any?, Any?, Any?, Any?, Any?> {
    fun render(scope: Any?, onDismiss: Any?, composer: Any?, changed: Any?): Any? = invoke(scope, onDismiss, composer, changed)
}
