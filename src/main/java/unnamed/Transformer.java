/*
 * Maps its argument either to a copy with one boolean set to enabled or to a visibility test, with
 * the branch chosen by the mode fixed at construction. invoke casts the argument to Settings,
 * PanelState, ContextMenuItemOld, Style or compares it with Visibility.Hidden, depending on mode.
 * A mode paired with an object of the wrong type therefore fails with ClassCastException. The
 * Settings branches differ only in which argument slot carries enabled and in their trailing
 * integer arguments.
 */
package unnamed;

public final class Transformer implements Lambda1 {

	/**
	 * Selects the branch in invoke; only the values 0 to 17 have their own case.
	 */
	public final byte mode;
	/**
	 * Value written into the chosen copy, or used as the override in case 7.
	 */
	public final boolean enabled;

	@Override
	public final Object invoke(Object other) {
		// Any mode outside 0 to 17, including negative bytes, falls to the default branch and
		// copies a Style.
		switch (mode) {
			case 0:
				// The trailing integers travel with the slot that carries enabled, so moving
				// enabled to another slot without changing them alters what the copy receives.
				return Settings.copy((Settings) other, null, null, enabled, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -2049, -1, 8191);
			case 1:
				return Settings.copy((Settings) other, null, null, false, enabled, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -4097, -1, 8191);
			case 2:
				return Settings.copy((Settings) other, null, null, false, false, null, enabled, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -16385, -1, 8191);
			case 3:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, enabled, -1, -1, 7935);
			case 4:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, enabled, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -65, 8191);
			case 5:
				// PanelState takes enabled as its first argument after the source object.
				return PanelState.copy((PanelState) other, enabled, 0, 0, null, null, 0, 0, 0L, 4087);
			case 6:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, enabled, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -129, 8191);
			case 7:
				// Returns true when enabled is set or the argument is anything other than
				// Visibility.Hidden; enabled false with Hidden gives false.
				return Boolean.valueOf(enabled || other != Visibility.Hidden);
			case 8:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, enabled, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -131073, 8191);
			case 9:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, enabled, null, 0, 0L, 0, 0, null, null, 0, false, -1, -262145, 8191);
			case 10:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, enabled, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -2, 8191);
			case 11:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, enabled, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -65537, -1, 8191);
			case 12:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, enabled, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -536870913, -1, 8191);
			case 13:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, enabled, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -5, 8191);
			case 14:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, enabled, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -131073, -1, 8191);
			case 15:
				return Settings.copy((Settings) other, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, enabled, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -1025, 8191);
			case 16:
				// ContextMenuItemOld takes enabled in its third argument, with 55 as the trailing
				// integer.
				return ContextMenuItemOld.copy((ContextMenuItemOld) other, null, null, enabled, 55);
			case 17: {
				Style style = (Style) other;
				// Case 17 puts enabled in the first boolean slot of Style.copy, with trailing
				// integer 23.
				return Style.copy(style, enabled, false, 23);
			}
			default: {
				Style style = (Style) other;
				// The default branch puts enabled in the second boolean slot instead, with
				// trailing integer 15.
				return Style.copy(style, false, enabled, 15);
			}
		}
	}

	public Transformer(byte mode, boolean enabled) {
		super();
		this.mode = mode;
		this.enabled = enabled;
	}

}
