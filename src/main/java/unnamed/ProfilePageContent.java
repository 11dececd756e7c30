/*
 * Fills a lazy list with the settings page for one profile. With no profile it adds a single
 * placeholder item. Otherwise it adds a header item followed by sections keyed "who", "pin", "own"
 * and "delete", in that order. Each item wraps a small object holding the profile and the states
 * it reads or writes, so the sections share pinDialog, owner and deleting with the caller.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import com.fenrevel.mobile.R;
import kotlin.Unit;

public final class ProfilePageContent implements Lambda1 {
    public final Profile profile;
    public final State activeProfileId;
    public final Lambda1 onEdit;
    public final Labels labels;
    public final long timestamp;
    public final MutableState pinDialog;
    public final State owner;
    public final MutableState deleting;

    public ProfilePageContent(Profile profile, MutableState activeProfileId, Lambda1 onEdit, Labels labels, long timestamp, MutableState pinDialog, MutableState owner, MutableState deleting) {
        this.profile = profile;
        this.activeProfileId = activeProfileId;
        this.onEdit = onEdit;
        this.labels = labels;
        this.timestamp = timestamp;
        this.pinDialog = pinDialog;
        this.owner = owner;
        this.deleting = deleting;
    }

    @Override
    public final Object invoke(Object obj) {

        LazyScope lazyColumn = (LazyScope) obj;
        Profile profile = this.profile;
        Unit result = Unit.INSTANCE;
        if (profile == null) {
            // With a null profile, only the empty-content item is added and no state is read.
            LazyScope.item(lazyColumn, null, SettingsSections.emptyContent, 3);
            return result;
        }
        boolean isCurrent;
        // isCurrent is true when the profile id equals the long held in activeProfileId. The header and
        // delete items both receive it.
        if (profile.id == ((Number) this.activeProfileId.getValue()).longValue()) {
            isCurrent = true;
        } else {
            isCurrent = false;
        }
        HeaderItem headerItem = new HeaderItem(profile, isCurrent, (byte) 2);
        LazyScope.item(lazyColumn, "head", new ComposableContent(789959945, true, headerItem), 2);
        DetailsItem detailsItem = new DetailsItem(profile, this.onEdit, this.labels, this.timestamp);
        // Only the pin section passes a title string resource; the other sections pass null.
        SettingsSections.section(lazyColumn, null, "who", null, new ComposableContent(-1408215895, true, detailsItem), 5);
        Integer pinTitle = R.string.set_pin_section;
        SettingsComposable pinItem = new SettingsComposable(profile, this.pinDialog, (byte) 13);
        SettingsSections.section(lazyColumn, pinTitle, "pin", null, new ComposableContent(-1229844782, true, pinItem), 4);
        OwnerItem ownerItem = new OwnerItem(this.owner, (byte) 2);
        SettingsSections.section(lazyColumn, null, "own", null, new ComposableContent(-1645171599, true, ownerItem), 5);
        DeleteItem deleteItem = new DeleteItem((byte) 1, profile, this.deleting, isCurrent);
        SettingsSections.section(lazyColumn, null, "delete", null, new ComposableContent(-2060498416, true, deleteItem), 5);
        return result;
    }
}
