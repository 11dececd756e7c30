/*
 * Immutable dialog request holding an optional title and two callbacks, compared and hashed by all
 * three fields.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ChooseAction implements DialogRequest {
    /**
     * May be null; the other two fields are dereferenced directly by equals and hashCode.
     */
    public final String title;
    public final Function2 onChosen;
    public final Function0 onCancel;

    public ChooseAction(String title, Function2 onChosen, Function0 onCancel) {
        this.title = title;
        this.onChosen = onChosen;
        this.onCancel = onCancel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ChooseAction) {
                ChooseAction other = (ChooseAction) obj;
                // title may be null and is compared through Intrinsics.areEqual; onChosen and onCancel must be
                // non-null.
                if (Intrinsics.areEqual(this.title, other.title) && this.onChosen.equals(other.onChosen) && this.onCancel.equals(other.onCancel)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.title;
        int hashCode;
        if (str == null) {
            hashCode = 0;
        } else {
            hashCode = str.hashCode();
        }
        // Combines the hashes as (titleHash * 31 + onChosen hash) * 31 + onCancel hash, with a
        // null title counting as 0, matching the fields that equals compares.
        int hashCode2 = (this.onChosen.hashCode() + (hashCode * 31)) * 31;
        return this.onCancel.hashCode() + hashCode2;
    }

    @Override
    public final String toString() {
        // The label reads Choose rather than the class name, and a null title prints as null.
        return "Choose(title=" + this.title + ", onChosen=" + this.onChosen + ", onCancel=" + this.onCancel + ")";
    }
}
