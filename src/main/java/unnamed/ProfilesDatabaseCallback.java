/*
 * Database callback whose behaviour is fixed by kind. Kind 0, used by INSTANCE and the no-argument
 * constructor, seeds a default profile when the database is created and passes onOpen to the base
 * class. Kind 1, set by the Clock constructor, passes onCreate to the base class. On each open it
 * deletes old finished work rows inside one transaction.
 */
package unnamed;

import androidx.work.Clock;

public final class ProfilesDatabaseCallback extends DatabaseCallback {
    public static final ProfilesDatabaseCallback INSTANCE = new ProfilesDatabaseCallback();
    /**
     * Chosen only by which constructor runs; 0 and 1 are the only values assigned.
     */
    public final byte kind;

    public ProfilesDatabaseCallback() {
        super();
        this.kind = 0;
    }

    @Override
    public void onCreate(WritableDatabase database) {
        switch (this.kind) {
            case 0:
                long currentTimeMillis = System.currentTimeMillis();
                // INSERT OR IGNORE leaves any existing row with id 1 untouched, so the seed runs
                // at most once. The row is named Main, colored cyan, has no PIN, and its createdAt
                // is the current time.
                database.execWithArgs("INSERT OR IGNORE INTO `" + "profiles" + "` (`id`, `name`, `color`, `isKids`, `pinHash`, `pinSalt`, `failedPinAttempts`, `pinLockedUntilMs`, `position`, `lastChannelRef`, `createdAt`) VALUES (?, ?, ?, 0, NULL, NULL, 0, 0, 0, NULL, ?)", new Object[]{1L, "Main", "cyan", Long.valueOf(currentTimeMillis)});
                return;
            default:
                super.onCreate(database);
                return;
        }
    }

    @Override
    public void onOpen(WritableDatabase database) {
        switch (this.kind) {
            case 0:
                super.onOpen(database);
                return;
            default:
                // markSuccessful runs before endTransaction, so the delete commits. If exec
                // throws, the finally block ends the transaction without it and the delete is
                // rolled back.
                database.beginTransaction();
                try {
                    // finished work older than one day without pending dependents
                    long currentTimeMillis = System.currentTimeMillis() - 86400000L;
                    // Example cutoff: with now at 200,000,000 ms, rows whose enqueue time plus
                    // retention falls below 113,600,000 qualify.
                    database.exec("DELETE FROM workspec WHERE state IN (2, 3, 5) AND (last_enqueue_time + minimum_retention_duration) < " + currentTimeMillis + " AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))");
                    database.markSuccessful();
                    return;
                } finally {
                    database.endTransaction();
                }
        }
    }

    /**
     * The clock is not stored; it only selects kind 1.
     */
    public ProfilesDatabaseCallback(Clock clock) {
        super();
        this.kind = 1;
    }
}
