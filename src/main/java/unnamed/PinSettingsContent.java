package unnamed;

import com.fenrevel.mobile.R;
import kotlin.Unit;

/**
 * Builds the profile settings list in this order: header, details, pin, owner and delete sections.
 */
public final class PinSettingsContent implements Continuable {
    public final Profile pinState;
    public final ObservableState pinLength;
    public final Continuable nested;
    public final Labels labels;
    public final long timestamp;
    public final MutableLiveState onSave;
    public final ObservableState ownState;
    public final MutableLiveState onDelete;

    public PinSettingsContent(Profile profileSelection, MutableLiveState mutableLiveState, Continuable continuable, Labels labels, long timestamp, MutableLiveState mutableLiveState2, MutableLiveState mutableLiveState3, MutableLiveState mutableLiveState4) {
        this.pinState = profileSelection;
        this.pinLength = mutableLiveState;
        this.nested = continuable;
        this.labels = labels;
        this.timestamp = timestamp;
        this.onSave = mutableLiveState2;
        this.ownState = mutableLiveState3;
        this.onDelete = mutableLiveState4;
    }

    @Override
    public final Object invoke(Object obj) {

        LazyScope lazyColumn = (LazyScope) obj;
        Profile profile = this.pinState;
        Unit result = Unit.INSTANCE;
        // With no profile, the list holds only the empty-content item.
        if (profile == null) {
            LazyScope.item(lazyColumn, null, SettingsSections.emptyContent, 3);
            return result;
        }
        boolean isCurrent;
        // isCurrent is true when the profile id equals the long held in pinLength. The header and
        // delete items both receive it.
        if (profile.id == ((Number) this.pinLength.getValue()).longValue()) {
            isCurrent = true;
        } else {
            isCurrent = false;
        }
        HeaderItem headerItem = new HeaderItem(profile, isCurrent, (byte) 2);
        // The keys "head", "who", "pin", "own" and "delete" identify the items, so they must stay
        // distinct and unchanged for list state to follow each item.
        LazyScope.item(lazyColumn, "head", new ComposableLambda(789959945, true, headerItem), 2);
        DetailsItem detailsItem = new DetailsItem(profile, this.nested, this.labels, this.timestamp);
        SettingsSections.section(lazyColumn, null, "who", null, new ComposableLambda(-1408215895, true, detailsItem), 5);
        Integer pinTitle = R.string.set_pin_section;
        SettingsComposable pinItem = new SettingsComposable(profile, this.onSave, (byte) 13);
        SettingsSections.section(lazyColumn, pinTitle, "pin", null, new ComposableLambda(-1229844782, true, pinItem), 4);
        OwnerItem ownerItem = new OwnerItem(this.ownState, (byte) 2);
        SettingsSections.section(lazyColumn, null, "own", null, new ComposableLambda(-1645171599, true, ownerItem), 5);
        DeleteItem deleteItem = new DeleteItem((byte) 1, profile, this.onDelete, isCurrent);
        SettingsSections.section(lazyColumn, null, "delete", null, new ComposableLambda(-2060498416, true, deleteItem), 5);
        return result;
    }
}
