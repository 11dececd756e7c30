package unnamed;

import kotlin.Unit;

/**
 * Emits the value that belongs to one row of the player menu.
 */
public final class PlayerMenuAction implements Callback {
    /**
     * Type codes: 0 to 6 pass a menu section, 7 passes false, 8 passes true, and any other code
     * passes null.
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
                this.callback.invoke(MenuSection.AUDIO);
                break;
            case 1:
                this.callback.invoke(MenuSection.SUBTITLES);
                break;
            case 2:
                this.callback.invoke(MenuSection.QUALITY);
                break;
            case 3:
                this.callback.invoke(MenuSection.SIZE);
                break;
            case 4:
                this.callback.invoke(MenuSection.SPEED);
                break;
            case 5:
                this.callback.invoke(MenuSection.SLEEP);
                break;
            case 6:
                this.callback.invoke(MenuSection.INFO);
                break;
            case 7:
                this.callback.invoke(Boolean.FALSE);
                break;
            case 8:
                this.callback.invoke(Boolean.TRUE);
                break;
            default:
                this.callback.invoke(null);
        }
        // Always returns the unit result, whatever the type.
        return Unit.INSTANCE;
    }
}
