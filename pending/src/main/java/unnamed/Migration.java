/*
 * Stores a start and end version and sends a connection-based migration to migrateDatabase when
 * the connection is an rn4. A subclass must override one of the two methods, or a k03 is thrown.
 */
package unnamed;

public abstract class Migration {
    public final byte startVersion;
    public final byte endVersion;

    public Migration(int startVersion, int endVersion) {
        // The cast keeps only the low 8 bits, so versions above 127 wrap; for example, 200 becomes
        // -56.
        this.startVersion = (byte) startVersion;
        this.endVersion = (byte) endVersion;
    }

    public void migrateDatabase(ph1 database) {
        throw new k03("Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function.");
    }

    public void migrateConnection(r14 connection) {
        if (connection instanceof rn4) {
            this.migrateDatabase(((rn4) connection).l);
        } else {
            throw new k03("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
        }
    }
}
