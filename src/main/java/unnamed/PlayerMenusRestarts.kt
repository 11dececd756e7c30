/*
 * Each class keeps the arguments that one PlayerMenus composable was called with. When compose
 * runs, it calls that composable again with those arguments, takes the Composer from its first
 * parameter and ignores the second. Every call passes the stored changed flags with bit 0 set, so
 * 6 becomes 7 and 7 stays 7. MainMenuLambda and TrackInfoLambda choose between two composables by
 * their kind byte; no other class reads its kind.
 */
package unnamed

/*
 * The restart lambdas of PlayerMenus' composables: each composes its function again with the
 * arguments it had. They come into the build with PlayerMenus.
 */

/** Kind 4 restarts mainMenu, kind 5 optionGroup. */
class MainMenuLambda(
    private val a: Any?, private val b: Any?, private val c: Any?, private val d: Any?, private val e: Any?,
    private val changed: Int, private val kind: Byte,
) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? {
        // Any kind other than 4 goes to optionGroup, not only 5, and the five stored values are
        // cast differently on each branch.
        if (kind.toInt() == 4) {
            // The stored fields are reached through this because the parameter a, the Composer,
            // shadows the field a.
            PlayerMenus.mainMenu(this.a as PlaybackViewModel, this.b as Lambda1, c as Callback, d as Callback, e as Callback?, a as Composer, changed or 1)
        } else {
            // Here c goes through uncast, and e is cast to Lambda1, where mainMenu takes it as
            // Callback?.
            PlayerMenus.optionGroup(this.a as String, this.b as ArrayList<*>, c, d as Callback, e as Lambda1, a as Composer, changed or 1)
        }
        // The result of either call is dropped and Unit is returned.
        return Unit
    }
}

class HeaderRestart(private val title: String, private val onBack: Callback, private val changed: Int) : ComposableFunction2 {
    /**
     * The first argument must be the Composer; null or any other type there makes the cast throw.
     */
    override fun compose(a: Any?, b: Any?): Any? = PlayerMenus.header(title, onBack, a as Composer, changed or 1)
}

class InfoRowRestart(@Suppress("UNUSED_PARAMETER") kind: Byte, private val changed: Int, private val title: String, private val value: String) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? = PlayerMenus.infoRow(title, value, a as Composer, changed or 1)
}

/** Kind 0 restarts trackInfo, kind 1 sleepTimerOptions. */
class TrackInfoLambda(private val vm: PlaybackViewModel, private val onBack: Callback, private val changed: Int, private val kind: Byte) : ComposableFunction2 {
    /**
     * Kind 0 gives trackInfo and every other kind gives sleepTimerOptions, both with the same view
     * model and back callback.
     */
    override fun compose(a: Any?, b: Any?): Any? =
        if (kind.toInt() == 0) PlayerMenus.trackInfo(vm, onBack, a as Composer, changed or 1)
        else PlayerMenus.sleepTimerOptions(vm, onBack, a as Composer, changed or 1)
}

class CheckableRowRestart(private val title: String, private val selected: Boolean, private val onClick: Callback, private val changed: Int) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? = PlayerMenus.checkableRow(title, selected, onClick, a as Composer, changed or 1)
}

/** Restarts bottomSheet. */
class FormatValues(
    private val vm: PlaybackViewModel, private val onDismiss: Callback, private val onPip: Callback,
    private val onMultiview: Callback?, private val changed: Int,
) : ComposableFunction2 {
    /**
     * The optional multiview callback is passed on as stored, null included.
     */
    override fun compose(a: Any?, b: Any?): Any? = PlayerMenus.bottomSheet(vm, onDismiss, onPip, onMultiview, a as Composer, changed or 1)
}

class MenuItemRestart(
    private val icon: Int, private val label: String, private val value: String?, private val showChevron: Boolean,
    private val onClick: Callback, private val changed: Int, private val defaults: Int,
) : ComposableFunction2 {
    /**
     * defaults goes through unchanged, while changed gets bit 0 set.
     */
    override fun compose(a: Any?, b: Any?): Any? = PlayerMenus.menuItem(icon, label, value, showChevron, onClick, a as Composer, changed or 1, defaults)
}

class SectionTitleRestart(private val title: String, private val changed: Int, @Suppress("UNUSED_PARAMETER") kind: Byte) : ComposableFunction2 {
    override fun compose(a: Any?, b: Any?): Any? = PlayerMenus.sectionTitle(title, a as Composer, changed or 1)
}

/** Restarts trackList (kind 0 after its early return, kind 1 at its end). */
class TrackListLambda(
    private val vm: PlaybackViewModel, private val type: Int, private val titleRes: Int, private val offLabelRes: Int?,
    private val autoLabelRes: Int?, private val onBack: Callback, private val changed: Int, private val defaults: Int,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : ComposableFunction2 {
    /**
     * Both kinds make the same call, so this one class serves both of trackList's exits, and null
     * label resources pass through as null.
     */
    override fun compose(a: Any?, b: Any?): Any? =
        PlayerMenus.trackList(vm, type, titleRes, offLabelRes, autoLabelRes, onBack, a as Composer, changed or 1, defaults)
}
