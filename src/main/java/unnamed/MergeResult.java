/*
 * Value object pairing two sync snapshots, mine and theirs, with a base map. equals, hashCode and
 * toString all cover the same three fields.
 */
package unnamed;

import java.util.HashMap;

public final class MergeResult {
    public final HashMap base;
    public final SyncSnapshot mine;
    public final SyncSnapshot theirs;

    public MergeResult(SyncSnapshot mine, SyncSnapshot theirs, HashMap base) {
        this.mine = mine;
        this.theirs = theirs;
        this.base = base;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MergeResult) {
                MergeResult mergeResult = (MergeResult) obj;
                // All three fields must be non-null; a null mine or theirs throws here.
                return this.mine.equals(mergeResult.mine) && this.theirs.equals(mergeResult.theirs) && this.base.equals(mergeResult.base);
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Same result as the usual chain (mine*31 + theirs)*31 + base, so equal results hash
        // equally.
        return this.base.hashCode() + (((this.mine.hashCode() * 31) + this.theirs.hashCode()) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "MergeResult(mine=" + this.mine + ", theirs=" + this.theirs + ", base=" + this.base + ")";
    }
}
