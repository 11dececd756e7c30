/*
 * Composes one entry of items by index, with variant choosing one of two replace-group keys and
 * the byte handed to bc5 and cc5. Each call first checks its arguments for change through the
 * Composer. It then either reads the item and calls uk0.m with the item's strings and two
 * remembered objects, or skips to the group end. The remembered objects are rebuilt only when
 * state, content or the item changes, so uk0.m receives the same instances on passes where none of
 * them changed.
 */
package unnamed;

import java.util.List;
import kotlin.Unit;

public final class ComposeItemLambda implements ComposableFunction4 {
    public final byte variant;
    public final List items;
    public final qi1 state;
    public final ComposableFunction2 content;

    public ComposeItemLambda(List list, qi1 state, ComposableFunction2 content, byte variant) {
        this.variant = variant;
        this.items = list;
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object o(Object obj, Object obj2, Object obj3, Object obj4) {
        // i, i2 and i3 hold the constants 1, 16 and 2, which both branches use as the skip bit and
        // the two no-change marks.
        int i = 1;
        int i2 = 16;
        int i3 = 2;
        // Looked up once per call and compared by identity, not equals, with each rememberedValue
        // result.
        oa5 emptyMarker = Composer.Companion.getEmpty();
        switch (this.variant) {
            case 0:
                p82 scope = (p82) obj;
                int intValue = ((Number) obj2).intValue();
                Composer that = (Composer) obj3;
                int intValue2 = ((Number) obj4).intValue();
                // When bits 1-2 are clear, 4 is set if changed(scope) reports a change, otherwise 2.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= that.changed(scope) ? 4 : i3;
                }
                // Likewise for bits 16-32, using changed on the index.
                if ((intValue2 & 48) == 0) {
                    intValue2 |= that.changed(intValue) ? 32 : i2;
                }
                // Masking with 147 keeps the values 1, 2, 16 and 128; the result is 146 only when
                // 2, 16 and 128 are set and 1 is clear. Example: an incoming 128 with both changed
                // calls reporting no change becomes 128 | 2 | 16 = 146, so the second argument is
                // false and the first is 0.
                if (that.shouldExecute(intValue2 & i, (intValue2 & 147) != 146)) {
                    // intValue comes from obj2 and must be a valid index into items, since
                    // List.get rejects any other value.
                    sa5 item = (sa5) this.items.get(intValue);
                    // The startReplaceGroup key differs per variant; each startReplaceGroup is closed by end(false) below.
                    that.startReplaceGroup(606838362);
                    String str = item.b;
                    String str2 = item.c;
                    // Uses | so changed and changedInstance both run every time.
                    boolean z = that.changed(this.state) | that.changedInstance(item);
                    Object object = that.rememberedValue();
                    // Builds a new bc5 only on a change or when rememberedValue returns Composer.Empty; otherwise the
                    // stored value is reused.
                    if (z || object == emptyMarker) {
                        object = new bc5(this.state, item, (byte) 0);
                        that.updateRememberedValue(object);
                    }
                    String str3 = item.d;
                    // The two rememberedValue reads happen in the same order on every executed
                    // pass, so each read lines up with the same stored object as on the previous
                    // pass.
                    boolean z2 = that.changed(this.content) | that.changedInstance(item);
                    Object object2 = that.rememberedValue();
                    if (z2 || object2 == emptyMarker) {
                        object2 = new cc5(this.content, item, (byte) 0);
                        that.updateRememberedValue(object2);
                    }
                    // item.b, item.c and item.d go in as the first, second and fifth arguments,
                    // and both remembered objects are cast to oi1, so they must be oi1 instances.
                    uk0.m(str, str2, (oi1) object, null, str3, null, (oi1) object2, null, that, 0, 168);
                    that.end(false);
                } else {
                    that.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Differs from case 0 only in the startReplaceGroup key and the byte passed to bc5 and cc5.
            default:
                // Taken for every variant other than 0, not only for 1.
                p82 scope2 = (p82) obj;
                int intValue3 = ((Number) obj2).intValue();
                Composer that2 = (Composer) obj3;
                int intValue4 = ((Number) obj4).intValue();
                if ((intValue4 & 6) == 0) {
                    intValue4 |= that2.changed(scope2) ? 4 : i3;
                }
                if ((intValue4 & 48) == 0) {
                    intValue4 |= that2.changed(intValue3) ? 32 : i2;
                }
                if (that2.shouldExecute(intValue4 & 1, (intValue4 & 147) != 146)) {
                    sa5 item2 = (sa5) this.items.get(intValue3);
                    that2.startReplaceGroup(-817392313);
                    String str4 = item2.b;
                    String str5 = item2.c;
                    boolean z3 = that2.changed(this.state) | that2.changedInstance(item2);
                    Object object3 = that2.rememberedValue();
                    if (z3 || object3 == emptyMarker) {
                        object3 = new bc5(this.state, item2, (byte) 1);
                        that2.updateRememberedValue(object3);
                    }
                    String str6 = item2.d;
                    boolean z4 = that2.changed(this.content) | that2.changedInstance(item2);
                    Object object4 = that2.rememberedValue();
                    if (z4 || object4 == emptyMarker) {
                        object4 = new cc5(this.content, item2, (byte) 1);
                        that2.updateRememberedValue(object4);
                    }
                    uk0.m(str4, str5, (oi1) object3, null, str6, null, (oi1) object4, null, that2, 0, 168);
                    that2.end(false);
                } else {
                    that2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
