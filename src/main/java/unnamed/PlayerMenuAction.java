package unnamed;

import kotlin.Unit;

/**
 * Emits the value that belongs to one row of the player menu.
 */
public final class PlayerMenuAction implements Callback {
    /**
     * Type codes: 0 to 6 emit a menu section, 7 emits false, 8 emits true, and any other code
     * emits null.
     */
    public final byte type;
    public final Lambda1 callback;

    public PlayerMenuAction(Lambda1 callback, byte type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                this.callback.emit(MenuSection.AUDIO);
                break;
            case 1:
                this.callback.emit(MenuSection.SUBTITLES);
                break;
            case 2:
                this.callback.emit(MenuSection.QUALITY);
                break;
            case 3:
                this.callback.emit(MenuSection.SIZE);
                break;
            case 4:
                this.callback.emit(MenuSection.SPEED);
                break;
            case 5:
                this.callback.emit(MenuSection.SLEEP);
                break;
            case 6:
                this.callback.emit(MenuSection.INFO);
                break;
            case 7:
                this.callback.emit(Boolean.FALSE);
                break;
            case 8:
                this.callback.emit(Boolean.TRUE);
                break;
            default:
                this.callback.emit(null);
        }
        // Always returns the unit result, whatever the type.
        return Unit.INSTANCE;
    }
}
