/*
 * Applies one operation to its argument, chosen by the kind byte given at construction and always
 * using the stored key string. Depending on kind, apply returns the key or null after a test,
 * writes the key through a PropertyWriter, or builds a modified copy of a Settings, ItemData,
 * IntPairEntry or MapRecord. Other kinds bind the key to a query over the dependency, downloads or
 * epg_sources tables and map the result. The expected argument type differs per kind, so a
 * mismatched argument fails with ClassCastException. Both fields are final, so every call on one
 * instance takes the same branch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class QueryDispatcher implements Lambda1 {

    /**
     * Selects the branch in apply. Values 0 to 28 each have their own case; every other value,
     * negatives included, runs the default ItemData copy.
     */
    public final byte kind;

    /**
     * The operand every branch uses: a returned value, a written property, a copied field, a
     * removed map key or a bound query parameter.
     */
    public final String key;

    public QueryDispatcher(String key, byte kind) {
        this.kind = kind;
        this.key = key;
    }

    // Runs the operation selected by kind, using the stored key as its argument.
    @Override
    public final Object apply(Object obj) {
        // Cases that read this.key instead of this local get the same value, since the field is
        // final.
        String key = this.key;
        Unit unit = Unit.INSTANCE;
        // These shared locals start as null; a case that fills one only under a condition returns
        // or passes null when the condition fails.
        String textOrNull = null;
        Long expiresAt = null;
        // Stays null unless a branch assigns it, so cases 0, 11, 12, 13 and 19 return null when
        // their test fails or no row matches.
        Object object = null;
        switch (this.kind) {
            case 0:
                String candidate = (String) obj;
				// getClass() is called only to throw NullPointerException on a null argument
				// before the value is used; later cases use the same idiom on their arguments.
				candidate.getClass();
                // For example, "abc" (length 3) returns the key, while any string of eight or more
                // characters returns null.
                return candidate.length() < 8 ? key : object;
            case 1:
                PropertyWriter propertyWriter = (PropertyWriter) obj;
                PropertyDescriptor[] propertyDescriptorArr = PropertyTable.descriptors;
                // Stores a new ValueHolder under liveRegion first, then the key under paneTitle.
                PropertyKey propertyKey = PropertyKeys.liveRegion;
                PropertyDescriptor propertyDescriptor = propertyDescriptorArr[3];
				// A new ValueHolder is created on every call, so separate calls never put the same
				// holder instance.
				ValueHolder propertyValue = new ValueHolder();
                // Each PropertyKey is null-checked before it is passed to put.
                propertyKey.getClass();
                propertyWriter.put(propertyKey, propertyValue);
                PropertyKey propertyKey2 = PropertyKeys.paneTitle;
                PropertyDescriptor propertyDescriptor2 = propertyDescriptorArr[2];
                propertyKey2.getClass();
                propertyWriter.put(propertyKey2, key);
                return unit;
            case 2:
				PropertyWriter propertyWriter2 = (PropertyWriter) obj;
                // Cases 2, 14 and 15 perform this same write; 14 and 15 also null-check the writer
                // first.
                PropertyTable.writeString(propertyWriter2, key);
                return unit;
            case 3:
                IntPairEntry intPairEntry = (IntPairEntry) obj;
                // The key is trimmed, and a blank result becomes null: "  ab " becomes "ab", while
                // "   " becomes "" and then null.
                CharSequence charSequenceTrim = StringsKt.trim(key);
                String string = charSequenceTrim.toString();
                if (!(string.length() > 0)) {
                    string = null;
                }
                long l2 = intPairEntry.a;
                String str4 = intPairEntry.b;
				Integer num = intPairEntry.d;
				String str5 = intPairEntry.e;
                String str6 = intPairEntry.f;
                // Throws NullPointerException when the entry's b is null, before any new entry is
                // built.
                str4.getClass();
                // The new entry keeps a, b, d, e and f from the argument and takes the trimmed
                // key, or null, in the third slot.
                return new IntPairEntry(l2, str4, string, num, str5, str6);
            case 4:
                Settings settings2 = (Settings) obj;
				settings2.getClass();
                // Settings.copy builds a new instance from the given one, so the argument is left
                // unchanged. The key goes in the first string slot, and the trailing int arguments
                // are passed exactly as written.
                return Settings.copy(settings2, this.key, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -513, -1, 8191);
            case 5:
                Settings settings22 = (Settings) obj;
				settings22.getClass();
                // Like case 4, except the key fills the second string slot and the first trailing
                // int differs.
                return Settings.copy(settings22, null, this.key, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1025, -1, 8191);
            case 6:
                Settings settings23 = (Settings) obj;
				settings23.getClass();
                // Here the key fills the fifth argument; apart from the first trailing int, the
                // other arguments follow case 4.
                return Settings.copy(settings23, null, null, false, false, this.key, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -8193, -1, 8191);
            case 7:
                PropertyWriter propertyWriter3 = (PropertyWriter) obj;
				PropertyDescriptor[] propertyDescriptorArr2 = PropertyTable.descriptors;
                PropertyKey propertyKey3 = PropertyKeys.paneTitle;
                PropertyDescriptor propertyDescriptor3 = PropertyTable.descriptors[2];
                propertyKey3.getClass();
                // Case 7 is the paneTitle half of case 1 without the liveRegion write; case 17
                // adds a traversalIndex write to it.
                propertyWriter3.put(propertyKey3, key);
                return unit;
            case 8:
                Database dependentsDb = (Database) obj;
				dependentsDb.getClass();
                // Each database case prepares its own statement and closes it in finally, so the
                // statement is released both on return and on any exception.
                QueryStatement dependents = dependentsDb.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                try {
                    // Parameter indexes are one-based, so index 1 binds the single ? in the SQL.
                    dependents.bindText(1, key);
                    ArrayList<String> workSpecIds = new ArrayList<>();
                    // Each matching row adds its first column to the list; a key with no
                    // dependents yields an empty list rather than null.
                    while (dependents.step()) {
                        workSpecIds.add(dependents.getText(0));
                    }
                    object = workSpecIds;
					return object;
                } finally {
                    dependents.close();
                }
            case 9:
                Database anyDependentDb = (Database) obj;
				anyDependentDb.getClass();
                // The query yields 1 or 0, which is turned into a Boolean result rather than
                // returned as a count.
                QueryStatement anyDependent = anyDependentDb.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                try {
                    anyDependent.bindText(1, key);
                    boolean step = anyDependent.step();
                    boolean found = false;
                    // The int cast reads the 0/1 value as the flag; if step finds no row, found
                    // stays false.
                    if (step && ((int) anyDependent.getLong(0)) != 0) {
                        found = true;
                    }
                    return found;
                } finally {
                    anyDependent.close();
                }
            case 10:
                Database prerequisitesDb = (Database) obj;
				prerequisitesDb.getClass();
                // True when no dependency row links this work spec to a prerequisite whose
                // workspec state is not 2. A work spec with no prerequisites also gives COUNT 0,
                // and so true.
                QueryStatement prerequisitesDone = prerequisitesDb.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                try {
                    prerequisitesDone.bindText(1, key);
                    boolean step2 = prerequisitesDone.step();
                    boolean done = false;
                    // For example, one prerequisite in state 1 gives COUNT 1, so the expression is
                    // 0 and done stays false.
                    if (step2 && ((int) prerequisitesDone.getLong(0)) != 0) {
                        done = true;
                    }
                    return done;
                } finally {
                    prerequisitesDone.close();
                }
            case 11:
                Database downloadsDb = (Database) obj;
				downloadsDb.getClass();
                QueryStatement downloadByUid = downloadsDb.prepare("SELECT * FROM downloads WHERE uid = ?");
                try {
                    downloadByUid.bindText(1, key);
                    // Column indexes are looked up by name once, before stepping, and every getter
                    // below uses them.
                    int idColumn = SharedHelpers.columnIndexOf(downloadByUid, "id");
                    int kindColumn = SharedHelpers.columnIndexOf(downloadByUid, "kind");
                    int playlistIdColumn = SharedHelpers.columnIndexOf(downloadByUid, "playlistId");
                    int uidColumn = SharedHelpers.columnIndexOf(downloadByUid, "uid");
                    int titleColumn = SharedHelpers.columnIndexOf(downloadByUid, "title");
                    int subtitleColumn = SharedHelpers.columnIndexOf(downloadByUid, "subtitle");
                    int sourceKeyColumn = SharedHelpers.columnIndexOf(downloadByUid, "sourceKey");
                    int seriesKeyColumn = SharedHelpers.columnIndexOf(downloadByUid, "seriesKey");
                    int seasonColumn = SharedHelpers.columnIndexOf(downloadByUid, "season");
                    int episodeColumn = SharedHelpers.columnIndexOf(downloadByUid, "episode");
                    int imageUrlColumn = SharedHelpers.columnIndexOf(downloadByUid, "imageUrl");
                    int durationSecColumn = SharedHelpers.columnIndexOf(downloadByUid, "durationSec");
                    int containerColumn = SharedHelpers.columnIndexOf(downloadByUid, "container");
                    int fileNameColumn = SharedHelpers.columnIndexOf(downloadByUid, "fileName");
                    int storageDirColumn = SharedHelpers.columnIndexOf(downloadByUid, "storageDir");
                    int wrappedKeyColumn = SharedHelpers.columnIndexOf(downloadByUid, "wrappedKey");
                    int ivColumn = SharedHelpers.columnIndexOf(downloadByUid, "iv");
                    int statusColumn = SharedHelpers.columnIndexOf(downloadByUid, "status");
                    int errorColumn = SharedHelpers.columnIndexOf(downloadByUid, "error");
                    int sizeBytesColumn = SharedHelpers.columnIndexOf(downloadByUid, "sizeBytes");
                    int bytesDoneColumn = SharedHelpers.columnIndexOf(downloadByUid, "bytesDone");
                    int createdAtColumn = SharedHelpers.columnIndexOf(downloadByUid, "createdAt");
                    int completedAtColumn = SharedHelpers.columnIndexOf(downloadByUid, "completedAt");
					int expiresAtColumn = SharedHelpers.columnIndexOf(downloadByUid, "expiresAt");
					int queuePositionColumn = SharedHelpers.columnIndexOf(downloadByUid, "queuePosition");
                    // Only the first matching row is read; if there is none, object stays null and
                    // null is returned.
                    if (downloadByUid.step()) {
                        long id = downloadByUid.getLong(idColumn);
                        String itemKind = downloadByUid.getText(kindColumn);
                        long playlistId = downloadByUid.getLong(playlistIdColumn);
                        String uid = downloadByUid.getText(uidColumn);
                        String title = downloadByUid.getText(titleColumn);
                        // Nullable columns are checked with isNull first and become null; the
                        // other columns are read directly.
                        String subtitle = downloadByUid.isNull(subtitleColumn) ? null : downloadByUid.getText(subtitleColumn);
                        String sourceKey = downloadByUid.getText(sourceKeyColumn);
                        String seriesKey = downloadByUid.isNull(seriesKeyColumn) ? null : downloadByUid.getText(seriesKeyColumn);
                        // Integer-valued columns are read as long and cast to int before boxing.
                        Integer season = downloadByUid.isNull(seasonColumn) ? null : Integer.valueOf((int) downloadByUid.getLong(seasonColumn));
                        Integer episode = downloadByUid.isNull(episodeColumn) ? null : Integer.valueOf((int) downloadByUid.getLong(episodeColumn));
                        String imageUrl = downloadByUid.isNull(imageUrlColumn) ? null : downloadByUid.getText(imageUrlColumn);
                        Integer durationSec = downloadByUid.isNull(durationSecColumn) ? null : Integer.valueOf((int) downloadByUid.getLong(durationSecColumn));
                        String container = downloadByUid.getText(containerColumn);
                        String fileName = downloadByUid.getText(fileNameColumn);
                        String storageDir = downloadByUid.isNull(storageDirColumn) ? null : downloadByUid.getText(storageDirColumn);
                        String wrappedKey = downloadByUid.getText(wrappedKeyColumn);
                        String iv = downloadByUid.getText(ivColumn);
                        String status = downloadByUid.getText(statusColumn);
                        String error = downloadByUid.isNull(errorColumn) ? null : downloadByUid.getText(errorColumn);
                        long sizeBytes = downloadByUid.getLong(sizeBytesColumn);
                        long bytesDone = downloadByUid.getLong(bytesDoneColumn);
                        long createdAt = downloadByUid.getLong(createdAtColumn);
                        // completedAt is boxed so that a NULL column stays null, while createdAt
                        // is read as a primitive long.
                        Long completedAt = downloadByUid.isNull(completedAtColumn) ? null : Long.valueOf(downloadByUid.getLong(completedAtColumn));
                        // The shared local expiresAt is set only here, so a NULL expiresAt reaches the
                        // constructor as null.
                        if (!downloadByUid.isNull(expiresAtColumn)) {
                            expiresAt = Long.valueOf(downloadByUid.getLong(expiresAtColumn));
                        }
                        // queuePosition is read inline as the last constructor argument.
                        object = new DownloadItem(id, itemKind, playlistId, uid, title, subtitle, sourceKey, seriesKey, season, episode, imageUrl, durationSec, container, fileName, storageDir, wrappedKey, iv, status, error, sizeBytes, bytesDone, createdAt, completedAt, expiresAt, downloadByUid.getLong(queuePositionColumn));
                    }
					return object;
                } finally {
                    downloadByUid.close();
                }
            case 12:
                Database sameDownloadsDb = (Database) obj;
				sameDownloadsDb.getClass();
                // Same query and row mapping as case 11, line for line; keep both in step when the
                // downloads columns change.
                QueryStatement sameDownloadByUid = sameDownloadsDb.prepare("SELECT * FROM downloads WHERE uid = ?");
                try {
                    sameDownloadByUid.bindText(1, key);
                    int idColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "id");
                    int kindColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "kind");
                    int playlistIdColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "playlistId");
                    int uidColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "uid");
                    int titleColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "title");
                    int subtitleColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "subtitle");
                    int sourceKeyColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "sourceKey");
                    int seriesKeyColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "seriesKey");
                    int seasonColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "season");
                    int episodeColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "episode");
                    int imageUrlColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "imageUrl");
                    int durationSecColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "durationSec");
                    int containerColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "container");
                    int fileNameColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "fileName");
                    int storageDirColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "storageDir");
                    int wrappedKeyColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "wrappedKey");
                    int ivColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "iv");
                    int statusColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "status");
                    int errorColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "error");
                    int sizeBytesColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "sizeBytes");
                    int bytesDoneColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "bytesDone");
                    int createdAtColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "createdAt");
                    int completedAtColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "completedAt");
					int expiresAtColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "expiresAt");
					int queuePositionColumn = SharedHelpers.columnIndexOf(sameDownloadByUid, "queuePosition");
                    if (sameDownloadByUid.step()) {
                        long id = sameDownloadByUid.getLong(idColumn);
                        String itemKind = sameDownloadByUid.getText(kindColumn);
                        long playlistId = sameDownloadByUid.getLong(playlistIdColumn);
                        String uid = sameDownloadByUid.getText(uidColumn);
                        String title = sameDownloadByUid.getText(titleColumn);
                        String subtitle = sameDownloadByUid.isNull(subtitleColumn) ? null : sameDownloadByUid.getText(subtitleColumn);
                        String sourceKey = sameDownloadByUid.getText(sourceKeyColumn);
                        String seriesKey = sameDownloadByUid.isNull(seriesKeyColumn) ? null : sameDownloadByUid.getText(seriesKeyColumn);
                        Integer season = sameDownloadByUid.isNull(seasonColumn) ? null : Integer.valueOf((int) sameDownloadByUid.getLong(seasonColumn));
                        Integer episode = sameDownloadByUid.isNull(episodeColumn) ? null : Integer.valueOf((int) sameDownloadByUid.getLong(episodeColumn));
                        String imageUrl = sameDownloadByUid.isNull(imageUrlColumn) ? null : sameDownloadByUid.getText(imageUrlColumn);
                        Integer durationSec = sameDownloadByUid.isNull(durationSecColumn) ? null : Integer.valueOf((int) sameDownloadByUid.getLong(durationSecColumn));
                        String container = sameDownloadByUid.getText(containerColumn);
                        String fileName = sameDownloadByUid.getText(fileNameColumn);
                        String storageDir = sameDownloadByUid.isNull(storageDirColumn) ? null : sameDownloadByUid.getText(storageDirColumn);
                        String wrappedKey = sameDownloadByUid.getText(wrappedKeyColumn);
                        String iv = sameDownloadByUid.getText(ivColumn);
                        String status = sameDownloadByUid.getText(statusColumn);
                        String error = sameDownloadByUid.isNull(errorColumn) ? null : sameDownloadByUid.getText(errorColumn);
                        long sizeBytes = sameDownloadByUid.getLong(sizeBytesColumn);
                        long bytesDone = sameDownloadByUid.getLong(bytesDoneColumn);
                        long createdAt = sameDownloadByUid.getLong(createdAtColumn);
                        Long completedAt = sameDownloadByUid.isNull(completedAtColumn) ? null : Long.valueOf(sameDownloadByUid.getLong(completedAtColumn));
                        if (!sameDownloadByUid.isNull(expiresAtColumn)) {
                            expiresAt = Long.valueOf(sameDownloadByUid.getLong(expiresAtColumn));
                        }
                        object = new DownloadItem(id, itemKind, playlistId, uid, title, subtitle, sourceKey, seriesKey, season, episode, imageUrl, durationSec, container, fileName, storageDir, wrappedKey, iv, status, error, sizeBytes, bytesDone, createdAt, completedAt, expiresAt, sameDownloadByUid.getLong(queuePositionColumn));
                    }
					return object;
                } finally {
                    sameDownloadByUid.close();
                }
            case 13:
                Database epgSourcesDb = (Database) obj;
				epgSourcesDb.getClass();
                // LIMIT 1 returns at most one source, even if several rows share the url.
                QueryStatement sourceByUrl = epgSourcesDb.prepare("SELECT * FROM epg_sources WHERE url = ? LIMIT 1");
                try {
                    sourceByUrl.bindText(1, key);
                    int idColumn = SharedHelpers.columnIndexOf(sourceByUrl, "id");
                    int nameColumn = SharedHelpers.columnIndexOf(sourceByUrl, "name");
                    int urlColumn = SharedHelpers.columnIndexOf(sourceByUrl, "url");
                    int enabledColumn = SharedHelpers.columnIndexOf(sourceByUrl, "enabled");
                    int priorityColumn = SharedHelpers.columnIndexOf(sourceByUrl, "priority");
                    int timeOffsetMinutesColumn = SharedHelpers.columnIndexOf(sourceByUrl, "timeOffsetMinutes");
                    int fullScanColumn = SharedHelpers.columnIndexOf(sourceByUrl, "fullScan");
                    int lastUpdatedAtColumn = SharedHelpers.columnIndexOf(sourceByUrl, "lastUpdatedAt");
                    int lastErrorColumn = SharedHelpers.columnIndexOf(sourceByUrl, "lastError");
                    int lastChannelCountColumn = SharedHelpers.columnIndexOf(sourceByUrl, "lastChannelCount");
                    int lastProgrammeCountColumn = SharedHelpers.columnIndexOf(sourceByUrl, "lastProgrammeCount");
                    int activeGenerationColumn = SharedHelpers.columnIndexOf(sourceByUrl, "activeGeneration");
                    // Only the first row is mapped; with no row, the result stays null.
                    if (sourceByUrl.step()) {
                        long id = sourceByUrl.getLong(idColumn);
                        String name = sourceByUrl.getText(nameColumn);
                        String url = sourceByUrl.getText(urlColumn);
                        // Stored as an integer, so any nonzero value maps to true: 1 gives true
                        // and 0 gives false; fullScan follows the same rule.
                        boolean enabled = ((int) sourceByUrl.getLong(enabledColumn)) != 0;
                        int priority = (int) sourceByUrl.getLong(priorityColumn);
                        int timeOffsetMinutes = (int) sourceByUrl.getLong(timeOffsetMinutesColumn);
                        boolean fullScan = ((int) sourceByUrl.getLong(fullScanColumn)) != 0;
                        Long lastUpdatedAt = sourceByUrl.isNull(lastUpdatedAtColumn) ? null : Long.valueOf(sourceByUrl.getLong(lastUpdatedAtColumn));
                        // lastError reuses the shared textOrNull, which stays null when the column is
                        // NULL.
                        if (!sourceByUrl.isNull(lastErrorColumn)) {
                            textOrNull = sourceByUrl.getText(lastErrorColumn);
                        }
                        // The two counts are cast to int, while activeGeneration stays a long.
                        object = new EpgSource(id, name, url, enabled, priority, timeOffsetMinutes, fullScan, lastUpdatedAt, textOrNull, (int) sourceByUrl.getLong(lastChannelCountColumn), (int) sourceByUrl.getLong(lastProgrammeCountColumn), sourceByUrl.getLong(activeGenerationColumn));
                    }
					return object;
                } finally {
                    sourceByUrl.close();
                }
            case 14:
                PropertyWriter propertyWriter4 = (PropertyWriter) obj;
				propertyWriter4.getClass();
                PropertyTable.writeString(propertyWriter4, key);
                return unit;
            case 15:
                PropertyWriter propertyWriter5 = (PropertyWriter) obj;
				propertyWriter5.getClass();
                PropertyTable.writeString(propertyWriter5, key);
                return unit;
            case 16:
                PropertyWriter propertyWriter6 = (PropertyWriter) obj;
				PropertyTable.writeString(propertyWriter6, key);
                // Writes the key and then the int 5, in that order, through the same writer.
                PropertyTable.writeInt(propertyWriter6, 5);
                return unit;
            case 17:
                PropertyWriter propertyWriter7 = (PropertyWriter) obj;
				PropertyDescriptor[] propertyDescriptorArr3 = PropertyTable.descriptors;
                PropertyKey propertyKey4 = PropertyKeys.paneTitle;
                PropertyDescriptor propertyDescriptor4 = propertyDescriptorArr3[2];
                propertyKey4.getClass();
                propertyWriter7.put(propertyKey4, key);
                PropertyKey propertyKey5 = PropertyKeys.traversalIndex;
                PropertyDescriptor propertyDescriptor5 = propertyDescriptorArr3[11];
                // Writes the key under paneTitle and resets traversalIndex to 0.0f.
                Float zero = Float.valueOf(0.0f);
                propertyKey5.getClass();
                propertyWriter7.put(propertyKey5, zero);
                return unit;
            case 18:
                MapRecord mapRecord = (MapRecord) obj;
				mapRecord.getClass();
                // Only the record's b map is edited; a is null-checked and reused as is.
                Map map = mapRecord.b;
				map.getClass();
                // Copying b into a new LinkedHashMap leaves the argument's map unchanged and keeps
                // insertion order.
                LinkedHashMap linkedHashMap = new LinkedHashMap(map);
                Map remaining = linkedHashMap;
                // Removing an absent key changes nothing, so the size switch then sees the
                // original count.
                remaining.remove(key);
                // Two or more remaining entries keep the LinkedHashMap. For example, {x=1, y=2}
                // minus x reaches case 1 and becomes singletonMap(y, 2).
                switch (remaining.size()) {
                    case 0:
                        // When no entry is left, the shared empty map of emptyMap() is used instead
                        // of an empty LinkedHashMap.
                        remaining = MapsKt.emptyMap();
                        break;
                    case 1:
                        // At this point remaining and linkedHashMap are the same object, so its
                        // single entry is the one left after the removal.
                        Map.Entry entry = (Map.Entry) linkedHashMap.entrySet().iterator().next();
                        remaining = Collections.singletonMap(entry.getKey(), entry.getValue());
                        remaining.getClass();
                        break;
                }
                Map map2 = mapRecord.a;
				map2.getClass();
                // Only b is replaced; a, c and d are passed through from the original record.
                return new MapRecord(map2, remaining, mapRecord.c, mapRecord.d);
            case 19:
                String language = (String) obj;
				language.getClass();
                // Returns the key when normalizeLanguageCode returns null for the argument, and
                // null when it returns a code.
                return AppConstants.normalizeLanguageCode(language) == null ? key : object;
            case 20:
                Settings settings25 = (Settings) obj;
				settings25.getClass();
                // The key fills the fifteenth argument, and the first trailing int is
                // Integer.MAX_VALUE instead of a negative value.
                return Settings.copy(settings25, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, this.key, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, Integer.MAX_VALUE, -1, 8191);
            case 21:
                Settings settings26 = (Settings) obj;
				settings26.getClass();
                String languageKey = this.key;
                // Here the stored key is normalized, whereas case 19 normalizes the argument.
                String normalized = AppConstants.normalizeLanguageCode(languageKey);
                String code = normalized;
                // A key that does not normalize is stored as an empty string rather than null.
                if (normalized == null) {
                    code = "";
                }
                // The normalized code fills the fourteenth argument.
                return Settings.copy(settings26, null, null, false, false, null, false, null, false, false, null, 0, 0, false, code, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1073741825, -1, 8191);
            case 22:
                String value = (String) obj;
				value.getClass();
                // Unlike cases 25 and 27, the blank check is on the argument: a blank argument
                // returns the key, and any other returns null.
                if (StringsUtils.isNullOrBlank(value)) {
                    textOrNull = this.key;
                }
                return textOrNull;
            case 23:
                ItemData itemData = (ItemData) obj;
				itemData.getClass();
                // The key fills the tenth argument; the final int is passed as written.
                return ItemData.copy(itemData, null, false, 0, null, null, null, null, 0, 0, this.key, null, null, null, null, null, null, null, 0L, 16769023);
            case 24:
                Settings settings28 = (Settings) obj;
				settings28.getClass();
                // The key fills the twenty-third argument, and the changed int is the
                // second-to-last rather than the third-to-last.
                return Settings.copy(settings28, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, this.key, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -513, 8191);
            case 25:
                ItemData itemData2 = (ItemData) obj;
				itemData2.getClass();
                // The blank check is on the key itself, since key is this.key. A blank key is
                // passed as null.
                if (!StringsUtils.isNullOrBlank(key)) {
                    textOrNull = this.key;
                }
                // The key, or null when it is blank, fills the fifth argument.
                return ItemData.copy(itemData2, null, false, 0, null, textOrNull, null, null, 0, 0, null, null, null, null, null, null, null, null, 0L, 16777087);
            case 26:
                Settings settings29 = (Settings) obj;
				settings29.getClass();
                // Like case 24, except the key fills the twenty-second argument and the
                // second-to-last int differs.
                return Settings.copy(settings29, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, this.key, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -257, 8191);
            case 27:
                ItemData itemData3 = (ItemData) obj;
				itemData3.getClass();
                if (!StringsUtils.isNullOrBlank(key)) {
                    textOrNull = this.key;
                }
                // Same blank-to-null rule as case 25, with the value in the seventh argument.
                return ItemData.copy(itemData3, null, false, 0, null, null, null, textOrNull, 0, 0, null, null, null, null, null, null, null, null, 0L, 16776703);
            case 28:
                ItemData itemData4 = (ItemData) obj;
				itemData4.getClass();
                // The key fills the eleventh argument.
                return ItemData.copy(itemData4, null, false, 0, null, null, null, null, 0, 0, null, this.key, null, null, null, null, null, null, 0L, 16760831);
            default:
                ItemData itemData5 = (ItemData) obj;
				itemData5.getClass();
                // Any kind outside 0 to 28 lands here and puts the key in the fourth argument.
                return ItemData.copy(itemData5, null, false, 0, this.key, null, null, null, 0, 0, null, null, null, null, null, null, null, null, 0L, 16777151);
        }
    }
}
