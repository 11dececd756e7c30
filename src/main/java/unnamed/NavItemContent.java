/*
 * Item lambda for a lazy list. It receives the item scope, index, composer and change flags, and
 * works out which inputs changed. When nothing requires it, the item is skipped; otherwise it
 * emits a clickable column 74 wide for items[index]. The click action is remembered and rebuilt
 * only when the index or onSelect changes. isCompact affects only the label colour of entries that
 * are not selected.
 */
package unnamed;

import kotlin.Unit;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.ui.text.TextStyle;

import java.util.List;
import kotlin.jvm.functions.Function4;

/**
 * Draws one entry of the list, its logo above its name, tinted when it is the selected one.
 */
public final class NavItemContent implements Function4 {

    public NavItemContent(List items, int selectedIndex, Lambda1 onSelect,
            boolean isCompact) {
        super();
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.isCompact = isCompact;
    }

    public final List items;
    /**
     * Compared with each item's index to decide which entry is highlighted.
     */
    public final int selectedIndex;
    public final Lambda1 onSelect;
    public final boolean isCompact;

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope scope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int dirty;
        // Bits 1 and 2 of changed hold the scope's status. When both are 0, the composer is asked,
        // recording 4 for changed and 2 for same.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Does the same for the index in bits 4 and 5: 32 when changed, 16 when same.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body runs unless dirty masked with 0x93 equals 146, that is bits 1, 4 and 7 set and
        // bit 0 clear. In that case shouldExecute decides, and a false answer skips to the group
        // end. For example, dirty 18 masks to 18 and runs.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            ChannelItem entry = (ChannelItem) this.items.get(index);
            composer.startReplaceGroup(-1705432000);
            boolean selected = index == this.selectedIndex;
            ModifierRoot modifier = ModifierRoot.INSTANCE;
            UiModifier sized = Sizes.width(modifier, 74.0F);
            Lambda1 onSelect = this.onSelect;
            boolean onSelectChanged = composer.changed(onSelect);
            // For example, index bits of 16 give 16 ^ 48 = 32, which is not above 32, so only a
            // changed onSelect forces a rebuild. Bits of 32 force one at once.
            boolean invalid = ((dirty & 0x70 ^ 0x30) > 32 && composer.changed(index)
                    || (dirty & 0x30) == 32) | onSelectChanged;
            Object onClick = composer.rememberedValue();
            // The empty slot on first composition also builds the action.
            if (invalid || onClick == Composer.Companion.getEmpty()) {
                onClick = new IndexedSelectAction(onSelect, index, (byte) 1);
                composer.updateRememberedValue(onClick);
            }
            UiModifier clickable = UiExtensions.clickable(sized, (Callback) onClick);
            AlignmentValue alignment = SharedConstants.CENTER_HORIZONTALLY;
            StackMeasurePolicy policy = ColumnPolicies.measurePolicy(Arrangements.TOP, alignment, composer, 48);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, clickable);
            // The column node is created on insertion and reused otherwise. Its measure policy,
            // locals, key hash and modifier are then written in that order.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(NodeConstructors.Constructor);
            } else {
                composer.useNode();
            }
            StringResources.set(SharedConstants.SET_MEASURE_POLICY, composer, policy);
            StringResources.set(SharedConstants.SET_LOCALS, composer, locals);
            Integer keyHashValue = keyHash;
            StringResources.set(SharedConstants.SET_KEY_HASH, composer, keyHashValue);
            StringResources.updateHash(composer);
            StringResources.set(SharedConstants.SET_MODIFIER, composer, materialized);
            LiveChannel channel = entry.channel;
            String name = channel.name;
            String logoUrl = channel.logoUrl;
            ColorValue tint;
            // Only the selected entry passes the accent colour as a tint; the others pass null.
            if (selected) {
                long accent = Palette.accent();
                tint = new ColorValue(accent);
            } else {
                tint = null;
            }
            // The logo is 64 tall and wide inside the 74-wide column, with a 6-high spacer below
            // it.
            LogoImage.render(name, logoUrl, 64.0F, null, tint, composer, 384, 8);
            Spacers.spacer(composer, Sizes.height(modifier, 6.0F));
            String label = entry.channel.name;
            TextStyle style = ((Typography) composer.consume(TypographyKt.getLocalTypography())).getLabelSmall();
            long color;
            // The selected label takes the accent colour, whatever isCompact says.
            if (selected) {
                color = Palette.accent();
            } else {
                color = this.isCompact ? Palette.secondaryText : Palette.primaryText;
            }
            TextRenderer.text(label, null, color, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, style,
                    composer, 0, 24960, 110586);
            // Closes the reusable node and then the replace group opened above.
            composer.end(true);
            composer.end(false);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
