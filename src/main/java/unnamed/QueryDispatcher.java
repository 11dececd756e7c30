package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Unit;

public final class QueryDispatcher implements Continuable {

    public final byte kind;

    public final String key;

    public QueryDispatcher(String key, byte kind) {
        this.kind = kind;
        this.key = key;
    }

    // Runs the operation selected by kind, using the stored key as its argument.
    @Override
    public final Object apply(Object obj) {
        // Each case casts obj to the type that kind expects, so a mismatched argument throws
        // ClassCastException. The shared locals start as null and are returned as they are by
        // cases that find nothing.
        String str = this.key;
        Unit unit = Unit.INSTANCE;
        String str2 = null;
        Long l = null;
        Object object = null;
        switch (this.kind) {
            case 0:
                String str3 = (String) obj;
				// Calling getClass() on null throws NullPointerException, so this and the later
				// getClass() calls reject a null argument before any work is done.
				str3.getClass();
                // Returns the key only when the argument is shorter than 8 characters, otherwise
                // null.
                return str3.length() < 8 ? str : object;
            case 1:
                PropertyWriter propertyWriter = (PropertyWriter) obj;
                PropertyDescriptor[] propertyDescriptorArr = PropertyTable.descriptors;
                // Stores a new ValueHolder under k first, then the key under d.
                PropertyKey propertyKey = PropertyKeys.k;
                PropertyDescriptor propertyDescriptor = propertyDescriptorArr[3];
				ValueHolder propertyValue = new ValueHolder();
                propertyKey.getClass();
                propertyWriter.put(propertyKey, propertyValue);
                PropertyKey propertyKey2 = PropertyKeys.d;
                PropertyDescriptor propertyDescriptor2 = propertyDescriptorArr[2];
                propertyKey2.getClass();
                propertyWriter.put(propertyKey2, str);
                return unit;
            case 2:
				PropertyWriter propertyWriter2 = (PropertyWriter) obj;
                PropertyTable.writeString(propertyWriter2, str);
                return unit;
            case 3:
                IntPairEntry intPairEntry = (IntPairEntry) obj;
                // The trimmed key replaces the third field, and a key that is empty after trimming
                // becomes null rather than "". Every other field is copied from the given entry,
                // and its b field must not be null.
                CharSequence charSequenceTrim = StringsUtils.K0(str);
                String string = charSequenceTrim.toString();
                if (!(string.length() > 0)) {
                    string = null;
                }
                long l2 = intPairEntry.a;
                String str4 = intPairEntry.b;
				Integer num = intPairEntry.d;
				String str5 = intPairEntry.e;
                String str6 = intPairEntry.f;
                str4.getClass();
                return new IntPairEntry(l2, str4, string, num, str5, str6);
            case 4:
                Settings2 settings2 = (Settings2) obj;
				settings2.getClass();
                // Settings2.copy builds a new instance from the given one, so the argument is left
                // unchanged. The key goes in the first string slot, and the trailing int arguments
                // are passed exactly as written.
                return Settings2.copy(settings2, this.key, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -513, -1, 8191);
            case 5:
                Settings2 settings22 = (Settings2) obj;
				settings22.getClass();
                // Same copy as kind 4, but the key goes in the second string slot, with a
                // different first trailing int.
                return Settings2.copy(settings22, null, this.key, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1025, -1, 8191);
            case 6:
                Settings2 settings23 = (Settings2) obj;
				settings23.getClass();
                return Settings2.copy(settings23, null, null, false, false, this.key, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -8193, -1, 8191);
            case 7:
                PropertyWriter propertyWriter3 = (PropertyWriter) obj;
				PropertyDescriptor[] propertyDescriptorArr2 = PropertyTable.descriptors;
                PropertyKey propertyKey3 = PropertyKeys.d;
                PropertyDescriptor propertyDescriptor3 = PropertyTable.descriptors[2];
                propertyKey3.getClass();
                propertyWriter3.put(propertyKey3, str);
                return unit;
            case 8:
                Database dbVar = (Database) obj;
				dbVar.getClass();
                // Collects work_spec_id from every dependency row whose prerequisite is the key.
                // The list is empty, never null, when nothing matches.
                QueryStatement queryStatementPrepare = dbVar.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                try {
                    queryStatementPrepare.bindText(1, str);
                    ArrayList<String> arrayList = new ArrayList<>();
                    while (queryStatementPrepare.step()) {
                        arrayList.add(queryStatementPrepare.getText(0));
                    }
                    object = arrayList;
					return object;
                } finally {
                    // The statement is closed in finally, so it is released even when binding or
                    // stepping throws.
                    queryStatementPrepare.close();
                }
            case 9:
                Database dbVar2 = (Database) obj;
				dbVar2.getClass();
                // True when at least one dependency names the key as its prerequisite. If no row
                // comes back, the result is false.
                QueryStatement queryStatementPrepare2 = dbVar2.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                try {
                    queryStatementPrepare2.bindText(1, str);
                    boolean step = queryStatementPrepare2.step();
                    boolean z = false;
                    if (step && ((int) queryStatementPrepare2.getLong(0)) != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    queryStatementPrepare2.close();
                }
            case 10:
                Database dbVar3 = (Database) obj;
				dbVar3.getClass();
                // True when no prerequisite of the work spec named by the key has a state other
                // than 2, which includes having no prerequisites at all. Prerequisite ids with no
                // workspec row are not counted.
                QueryStatement queryStatementPrepare3 = dbVar3.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                try {
                    queryStatementPrepare3.bindText(1, str);
                    boolean step2 = queryStatementPrepare3.step();
                    boolean z2 = false;
                    if (step2 && ((int) queryStatementPrepare3.getLong(0)) != 0) {
                        z2 = true;
                    }
                    return z2;
                } finally {
                    queryStatementPrepare3.close();
                }
            case 11:
                Database dbVar4 = (Database) obj;
				dbVar4.getClass();
                // Kinds 11 and 12 run the same lookup: the first downloads row whose uid equals
                // the key, or null when none matches.
                QueryStatement queryStatementPrepare4 = dbVar4.prepare("SELECT * FROM downloads WHERE uid = ?");
                try {
                    queryStatementPrepare4.bindText(1, str);
                    // Columns are looked up by name before stepping, so the column order of SELECT
                    // * does not matter.
                    int iColumnIndexOf = SharedHelpers.columnIndexOf(queryStatementPrepare4, "id");
                    int iColumnIndexOf2 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "kind");
                    int iColumnIndexOf3 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "playlistId");
                    int iColumnIndexOf4 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "uid");
                    int iColumnIndexOf5 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "title");
                    int iColumnIndexOf6 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "subtitle");
                    int iColumnIndexOf7 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "sourceKey");
                    int iColumnIndexOf8 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "seriesKey");
                    int iColumnIndexOf9 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "season");
                    int iColumnIndexOf10 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "episode");
                    int iColumnIndexOf11 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "imageUrl");
                    int iColumnIndexOf12 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "durationSec");
                    int iColumnIndexOf13 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "container");
                    int iColumnIndexOf14 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "fileName");
                    int iColumnIndexOf15 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "storageDir");
                    int iColumnIndexOf16 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "wrappedKey");
                    int iColumnIndexOf17 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "iv");
                    int iColumnIndexOf18 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "status");
                    int iColumnIndexOf19 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "error");
                    int iColumnIndexOf20 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "sizeBytes");
                    int iColumnIndexOf21 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "bytesDone");
                    int iColumnIndexOf22 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "createdAt");
                    int iColumnIndexOf23 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "completedAt");
					int iColumnIndexOf24 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "expiresAt");
					int iColumnIndexOf25 = SharedHelpers.columnIndexOf(queryStatementPrepare4, "queuePosition");
                    if (queryStatementPrepare4.step()) {
                        // Columns checked with isNull map to null fields; the rest are read
                        // directly. Integer-typed fields are narrowed from long by an int cast,
                        // which truncates values outside the int range.
                        long j = queryStatementPrepare4.getLong(iColumnIndexOf);
                        String text = queryStatementPrepare4.getText(iColumnIndexOf2);
                        long j2 = queryStatementPrepare4.getLong(iColumnIndexOf3);
                        String text2 = queryStatementPrepare4.getText(iColumnIndexOf4);
                        String text3 = queryStatementPrepare4.getText(iColumnIndexOf5);
                        String text4 = queryStatementPrepare4.isNull(iColumnIndexOf6) ? null : queryStatementPrepare4.getText(iColumnIndexOf6);
                        String text5 = queryStatementPrepare4.getText(iColumnIndexOf7);
                        String text6 = queryStatementPrepare4.isNull(iColumnIndexOf8) ? null : queryStatementPrepare4.getText(iColumnIndexOf8);
                        Integer valueOf = queryStatementPrepare4.isNull(iColumnIndexOf9) ? null : Integer.valueOf((int) queryStatementPrepare4.getLong(iColumnIndexOf9));
                        Integer valueOf2 = queryStatementPrepare4.isNull(iColumnIndexOf10) ? null : Integer.valueOf((int) queryStatementPrepare4.getLong(iColumnIndexOf10));
                        String text7 = queryStatementPrepare4.isNull(iColumnIndexOf11) ? null : queryStatementPrepare4.getText(iColumnIndexOf11);
                        Integer valueOf3 = queryStatementPrepare4.isNull(iColumnIndexOf12) ? null : Integer.valueOf((int) queryStatementPrepare4.getLong(iColumnIndexOf12));
                        String text8 = queryStatementPrepare4.getText(iColumnIndexOf13);
                        String text9 = queryStatementPrepare4.getText(iColumnIndexOf14);
                        String text10 = queryStatementPrepare4.isNull(iColumnIndexOf15) ? null : queryStatementPrepare4.getText(iColumnIndexOf15);
                        String text11 = queryStatementPrepare4.getText(iColumnIndexOf16);
                        String text12 = queryStatementPrepare4.getText(iColumnIndexOf17);
                        String text13 = queryStatementPrepare4.getText(iColumnIndexOf18);
                        String text14 = queryStatementPrepare4.isNull(iColumnIndexOf19) ? null : queryStatementPrepare4.getText(iColumnIndexOf19);
                        long j3 = queryStatementPrepare4.getLong(iColumnIndexOf20);
                        long j4 = queryStatementPrepare4.getLong(iColumnIndexOf21);
                        long j5 = queryStatementPrepare4.getLong(iColumnIndexOf22);
                        Long lValueOf = queryStatementPrepare4.isNull(iColumnIndexOf23) ? null : Long.valueOf(queryStatementPrepare4.getLong(iColumnIndexOf23));
                        // The shared local l is set only here, so a NULL expiresAt reaches the
                        // constructor as null.
                        if (!queryStatementPrepare4.isNull(iColumnIndexOf24)) {
                            l = Long.valueOf(queryStatementPrepare4.getLong(iColumnIndexOf24));
                        }
                        object = new DownloadItem(j, text, j2, text2, text3, text4, text5, text6, valueOf, valueOf2, text7, valueOf3, text8, text9, text10, text11, text12, text13, text14, j3, j4, j5, lValueOf, l, queryStatementPrepare4.getLong(iColumnIndexOf25));
                    }
					return object;
                } finally {
                    queryStatementPrepare4.close();
                }
            case 12:
                Database dbVar5 = (Database) obj;
				dbVar5.getClass();
                // Same row mapping as kind 11.
                QueryStatement queryStatementPrepare5 = dbVar5.prepare("SELECT * FROM downloads WHERE uid = ?");
                try {
                    queryStatementPrepare5.bindText(1, str);
                    int iColumnIndexOf26 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "id");
                    int iColumnIndexOf27 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "kind");
                    int iColumnIndexOf28 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "playlistId");
                    int iColumnIndexOf29 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "uid");
                    int iColumnIndexOf30 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "title");
                    int iColumnIndexOf31 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "subtitle");
                    int iColumnIndexOf32 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "sourceKey");
                    int iColumnIndexOf33 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "seriesKey");
                    int iColumnIndexOf34 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "season");
                    int iColumnIndexOf35 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "episode");
                    int iColumnIndexOf36 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "imageUrl");
                    int iColumnIndexOf37 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "durationSec");
                    int iColumnIndexOf38 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "container");
                    int iColumnIndexOf39 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "fileName");
                    int iColumnIndexOf40 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "storageDir");
                    int iColumnIndexOf41 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "wrappedKey");
                    int iColumnIndexOf42 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "iv");
                    int iColumnIndexOf43 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "status");
                    int iColumnIndexOf44 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "error");
                    int iColumnIndexOf45 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "sizeBytes");
                    int iColumnIndexOf46 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "bytesDone");
                    int iColumnIndexOf47 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "createdAt");
                    int iColumnIndexOf48 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "completedAt");
					int iColumnIndexOf49 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "expiresAt");
					int iColumnIndexOf50 = SharedHelpers.columnIndexOf(queryStatementPrepare5, "queuePosition");
                    if (queryStatementPrepare5.step()) {
                        long j6 = queryStatementPrepare5.getLong(iColumnIndexOf26);
                        String text15 = queryStatementPrepare5.getText(iColumnIndexOf27);
                        long j7 = queryStatementPrepare5.getLong(iColumnIndexOf28);
                        String text16 = queryStatementPrepare5.getText(iColumnIndexOf29);
                        String text17 = queryStatementPrepare5.getText(iColumnIndexOf30);
                        String text18 = queryStatementPrepare5.isNull(iColumnIndexOf31) ? null : queryStatementPrepare5.getText(iColumnIndexOf31);
                        String text19 = queryStatementPrepare5.getText(iColumnIndexOf32);
                        String text20 = queryStatementPrepare5.isNull(iColumnIndexOf33) ? null : queryStatementPrepare5.getText(iColumnIndexOf33);
                        Integer valueOf4 = queryStatementPrepare5.isNull(iColumnIndexOf34) ? null : Integer.valueOf((int) queryStatementPrepare5.getLong(iColumnIndexOf34));
                        Integer valueOf5 = queryStatementPrepare5.isNull(iColumnIndexOf35) ? null : Integer.valueOf((int) queryStatementPrepare5.getLong(iColumnIndexOf35));
                        String text21 = queryStatementPrepare5.isNull(iColumnIndexOf36) ? null : queryStatementPrepare5.getText(iColumnIndexOf36);
                        Integer valueOf6 = queryStatementPrepare5.isNull(iColumnIndexOf37) ? null : Integer.valueOf((int) queryStatementPrepare5.getLong(iColumnIndexOf37));
                        String text22 = queryStatementPrepare5.getText(iColumnIndexOf38);
                        String text23 = queryStatementPrepare5.getText(iColumnIndexOf39);
                        String text24 = queryStatementPrepare5.isNull(iColumnIndexOf40) ? null : queryStatementPrepare5.getText(iColumnIndexOf40);
                        String text25 = queryStatementPrepare5.getText(iColumnIndexOf41);
                        String text26 = queryStatementPrepare5.getText(iColumnIndexOf42);
                        String text27 = queryStatementPrepare5.getText(iColumnIndexOf43);
                        String text28 = queryStatementPrepare5.isNull(iColumnIndexOf44) ? null : queryStatementPrepare5.getText(iColumnIndexOf44);
                        long j8 = queryStatementPrepare5.getLong(iColumnIndexOf45);
                        long j9 = queryStatementPrepare5.getLong(iColumnIndexOf46);
                        long j10 = queryStatementPrepare5.getLong(iColumnIndexOf47);
                        Long lValueOf2 = queryStatementPrepare5.isNull(iColumnIndexOf48) ? null : Long.valueOf(queryStatementPrepare5.getLong(iColumnIndexOf48));
                        if (!queryStatementPrepare5.isNull(iColumnIndexOf49)) {
                            l = Long.valueOf(queryStatementPrepare5.getLong(iColumnIndexOf49));
                        }
                        object = new DownloadItem(j6, text15, j7, text16, text17, text18, text19, text20, valueOf4, valueOf5, text21, valueOf6, text22, text23, text24, text25, text26, text27, text28, j8, j9, j10, lValueOf2, l, queryStatementPrepare5.getLong(iColumnIndexOf50));
                    }
					return object;
                } finally {
                    queryStatementPrepare5.close();
                }
            case 13:
                Database dbVar6 = (Database) obj;
				dbVar6.getClass();
                // Returns the first epg_sources row whose url equals the key, or null when none
                // exists.
                QueryStatement queryStatementPrepare6 = dbVar6.prepare("SELECT * FROM epg_sources WHERE url = ? LIMIT 1");
                try {
                    queryStatementPrepare6.bindText(1, str);
                    int iColumnIndexOf51 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "id");
                    int iColumnIndexOf52 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "name");
                    int iColumnIndexOf53 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "url");
                    int iColumnIndexOf54 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "enabled");
                    int iColumnIndexOf55 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "priority");
                    int iColumnIndexOf56 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "timeOffsetMinutes");
                    int iColumnIndexOf57 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "fullScan");
                    int iColumnIndexOf58 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "lastUpdatedAt");
                    int iColumnIndexOf59 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "lastError");
                    int iColumnIndexOf60 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "lastChannelCount");
                    int iColumnIndexOf61 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "lastProgrammeCount");
                    int iColumnIndexOf62 = SharedHelpers.columnIndexOf(queryStatementPrepare6, "activeGeneration");
                    if (queryStatementPrepare6.step()) {
                        long j11 = queryStatementPrepare6.getLong(iColumnIndexOf51);
                        String text29 = queryStatementPrepare6.getText(iColumnIndexOf52);
                        String text30 = queryStatementPrepare6.getText(iColumnIndexOf53);
                        // enabled and fullScan are stored as integers, and any nonzero value reads
                        // as true.
                        boolean z3 = ((int) queryStatementPrepare6.getLong(iColumnIndexOf54)) != 0;
                        int i = (int) queryStatementPrepare6.getLong(iColumnIndexOf55);
                        int i2 = (int) queryStatementPrepare6.getLong(iColumnIndexOf56);
                        boolean z4 = ((int) queryStatementPrepare6.getLong(iColumnIndexOf57)) != 0;
                        Long lValueOf3 = queryStatementPrepare6.isNull(iColumnIndexOf58) ? null : Long.valueOf(queryStatementPrepare6.getLong(iColumnIndexOf58));
                        // lastError reuses the shared str2, which stays null when the column is
                        // NULL.
                        if (!queryStatementPrepare6.isNull(iColumnIndexOf59)) {
                            str2 = queryStatementPrepare6.getText(iColumnIndexOf59);
                        }
                        object = new ChannelPosition(j11, text29, text30, z3, i, i2, z4, lValueOf3, str2, (int) queryStatementPrepare6.getLong(iColumnIndexOf60), (int) queryStatementPrepare6.getLong(iColumnIndexOf61), queryStatementPrepare6.getLong(iColumnIndexOf62));
                    }
					return object;
                } finally {
                    queryStatementPrepare6.close();
                }
            case 14:
                PropertyWriter propertyWriter4 = (PropertyWriter) obj;
				propertyWriter4.getClass();
                PropertyTable.writeString(propertyWriter4, str);
                return unit;
            case 15:
                PropertyWriter propertyWriter5 = (PropertyWriter) obj;
				propertyWriter5.getClass();
                PropertyTable.writeString(propertyWriter5, str);
                return unit;
            case 16:
                PropertyWriter propertyWriter6 = (PropertyWriter) obj;
				PropertyTable.writeString(propertyWriter6, str);
                // Writes the key first, then the int 5, through the same writer.
                PropertyTable.writeInt(propertyWriter6, 5);
                return unit;
            case 17:
                PropertyWriter propertyWriter7 = (PropertyWriter) obj;
				PropertyDescriptor[] propertyDescriptorArr3 = PropertyTable.descriptors;
                PropertyKey propertyKey4 = PropertyKeys.d;
                PropertyDescriptor propertyDescriptor4 = propertyDescriptorArr3[2];
                propertyKey4.getClass();
                propertyWriter7.put(propertyKey4, str);
                PropertyKey propertyKey5 = PropertyKeys.u;
                PropertyDescriptor propertyDescriptor5 = propertyDescriptorArr3[11];
                // Writes the key under d and resets u to 0.0f.
                Float valueOf7 = Float.valueOf(0.0f);
                propertyKey5.getClass();
                propertyWriter7.put(propertyKey5, valueOf7);
                return unit;
            case 18:
                MapRecord mapRecord = (MapRecord) obj;
				mapRecord.getClass();
                Map map = mapRecord.b;
				map.getClass();
                // Works on a copy, so the record's own map b is never modified. Removing a key
                // that is absent changes nothing.
                LinkedHashMap linkedHashMap = new LinkedHashMap(map);
                Map remaining = linkedHashMap;
                remaining.remove(str);
                switch (remaining.size()) {
                    case 0:
                        // When no entry is left, the shared Dispatchers.l map is used instead of
                        // an empty LinkedHashMap.
                        remaining = EmptyMapValue.INSTANCE;
                        break;
                    case 1:
                        Map.Entry entry = (Map.Entry) linkedHashMap.entrySet().iterator().next();
                        // When one entry is left, it is kept as a singleton map. With two or more,
                        // the LinkedHashMap copy keeps the original insertion order.
                        remaining = Collections.singletonMap(entry.getKey(), entry.getValue());
                        remaining.getClass();
                        break;
                }
                Map map2 = mapRecord.a;
				map2.getClass();
                // Fields a, c and d are carried over unchanged; only the map b is replaced.
                return new MapRecord(map2, remaining, mapRecord.c, mapRecord.d);
            case 19:
                String str9 = (String) obj;
				str9.getClass();
                // Returns the key when the argument does not normalize to a language code,
                // otherwise null.
                return AppConstants.normalizeLanguageCode(str9) == null ? str : object;
            case 20:
                Settings2 settings25 = (Settings2) obj;
				settings25.getClass();
                return Settings2.copy(settings25, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, this.key, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, Integer.MAX_VALUE, -1, 8191);
            case 21:
                Settings2 settings26 = (Settings2) obj;
				settings26.getClass();
                String str7 = this.key;
                String strNormalizeLanguageCode2 = AppConstants.normalizeLanguageCode(str7);
                String code = strNormalizeLanguageCode2;
                if (strNormalizeLanguageCode2 == null) {
                    // A key that does not normalize is stored as "" rather than null.
                    code = "";
                }
                return Settings2.copy(settings26, null, null, false, false, null, false, null, false, false, null, 0, 0, false, code, null, false, false, 0, 0, false, false, null, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1073741825, -1, 8191);
            case 22:
                String str8 = (String) obj;
				str8.getClass();
                // Returns the key when the argument is blank, otherwise null.
                if (StringsUtils.isNullOrBlank(str8)) {
                    str2 = this.key;
                }
                return str2;
            case 23:
                ItemData itemData = (ItemData) obj;
				itemData.getClass();
                // Copies the item with the key in one string slot, leaving every other field as
                // the copy's final mask decides.
                return ItemData.copy(itemData, null, false, 0, null, null, null, null, 0, 0, this.key, null, null, null, null, null, null, null, 0L, 16769023);
            case 24:
                Settings2 settings28 = (Settings2) obj;
				settings28.getClass();
                return Settings2.copy(settings28, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, null, this.key, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -513, 8191);
            case 25:
                ItemData itemData2 = (ItemData) obj;
				itemData2.getClass();
                // The blank check is on the key itself, since str is this.key. A blank key is
                // passed as null.
                if (!StringsUtils.isNullOrBlank(str)) {
                    str2 = this.key;
                }
                return ItemData.copy(itemData2, null, false, 0, null, str2, null, null, 0, 0, null, null, null, null, null, null, null, null, 0L, 16777087);
            case 26:
                Settings2 settings29 = (Settings2) obj;
				settings29.getClass();
                return Settings2.copy(settings29, null, null, false, false, null, false, null, false, false, null, 0, 0, false, null, null, false, false, 0, 0, false, false, this.key, null, false, null, null, false, false, null, 0, 0L, 0, 0, null, null, 0, false, -1, -257, 8191);
            case 27:
                ItemData itemData3 = (ItemData) obj;
				itemData3.getClass();
                // Same blank-to-null rule as kind 25, in a different slot.
                if (!StringsUtils.isNullOrBlank(str)) {
                    str2 = this.key;
                }
                return ItemData.copy(itemData3, null, false, 0, null, null, null, str2, 0, 0, null, null, null, null, null, null, null, null, 0L, 16776703);
            case 28:
                ItemData itemData4 = (ItemData) obj;
				itemData4.getClass();
                return ItemData.copy(itemData4, null, false, 0, null, null, null, null, 0, 0, null, this.key, null, null, null, null, null, null, 0L, 16760831);
            default:
                // Handles every kind above 28 and every negative byte.
                ItemData itemData5 = (ItemData) obj;
				itemData5.getClass();
                return ItemData.copy(itemData5, null, false, 0, this.key, null, null, null, 0, 0, null, null, null, null, null, null, null, null, 0L, 16777151);
        }
    }
}
