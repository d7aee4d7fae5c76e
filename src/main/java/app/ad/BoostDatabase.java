/*
 * Caches ad items in a local SQLite database and reads them back for the rest of the app. Writes
 * enter through processAction, which hands items to applyChanges; that method turns items into
 * path and entry records with buildRecords, then, under writeLock, deletes the rows for every item
 * key and stores the new records through savePathRecords and saveEntryRecords, plus an optional
 * list of names. Click URLs are encrypted with Cipher2 and cipherKey before storage, and
 * queryBoth, queryPathsRaw, queryEntriesRaw, queryEntriesByName and groupByKey decrypt them on the
 * way out. Reads build SQL from the template constants plus a key list from joinKeys, bind the
 * type from Hashes.getType, pass rows through filterPathsByType or filterItemsByType, and drop
 * rows with no click URL. All access goes through the single instance from getInstance and its one
 * lazily opened database field.
 */
package app.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton SQLiteOpenHelper; every method shares the one database handle, and only the write
 * sequences in applyChanges and replaceStates are serialized by writeLock, while reads run without
 * it.
 */
public class BoostDatabase extends SQLiteOpenHelper {
    /**
     * Set once by getInstance and never reset, so the helper lives as long as the process.
     */
    private static BoostDatabase instance;
    private static final String sqlHead = StringDecoder.decode("");
    /**
     * Passed as the limit argument of the paged query in queryNames.
     */
    public static final String queryLimit = StringDecoder.decode("");
    /**
     * Key given to every Cipher2.encrypt and Cipher2.decrypt call in this class, on stored click
     * URLs and on state content.
     */
    public static final String cipherKey = StringDecoder.decode("");
    /**
     * Bound with a single name argument in queryEntriesByName; the other prefixes below are picked
     * by mode: sqlKindZero, sqlPrefixOne and sqlEntriesTwo for entries in modes 0, 1 and 2,
     * sqlKindZeroItems, sqlPrefixTwo and sqlItemsOne for paths, and sqlItemsZero, sqlKindThree and
     * sqlItemsTwo for items.
     */
    public static final String sqlByName = StringDecoder.decode("");
    public static final String sqlPrefixOne = StringDecoder.decode("");
    public static final String sqlPrefixTwo = StringDecoder.decode("");
    public static final String sqlTail = StringDecoder.decode("");
    public static final String sqlKindThree = StringDecoder.decode("");
    public static final String sqlKindZero = StringDecoder.decode("");
    public static final String sqlKindZeroItems = StringDecoder.decode("");
    public static final String sqlItemsZero = StringDecoder.decode("");
    public static final String sqlItemsTwo = StringDecoder.decode("");
    public static final String sqlItemsOne = StringDecoder.decode("");
    public static final String sqlEntriesTwo = StringDecoder.decode("");
    public static final String sqlSpare = StringDecoder.decode("");
    /**
     * Entries serve as table names: index 7 holds value hashes, 5 encrypted click URLs, 14 hashes
     * of the first URL piece, 0 md5 or extra paired with a version, 4 image and sign rows, 12 the
     * rows linking key, link, version and image ids, 9 entry rows, 13 names and 10 states.
     */
    public static final String[] sqlTemplates = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    /**
     * Returned as is by getLegacySqlTemplates; nothing else in this class reads it.
     */
    private static final String[] legacySqlTemplates = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    /**
     * Held across the delete, persist and name steps of applyChanges and across the whole rewrite
     * in replaceStates, so two writers cannot interleave their deletes and inserts.
     */
    private static final Object writeLock = new Object();

    /**
     * Opened lazily by openDatabase and reused by every method; each transaction begun on it is
     * ended in a finally block of the same method.
     */
    private SQLiteDatabase database = null;

    /**
     * Private so that getInstance is the only way to build the helper; the null factory means
     * default cursors, and databaseVersion is the schema version passed to SQLiteOpenHelper.
     */
    private BoostDatabase(Context context) {
        super(context, StringDecoder.decode(""), null, databaseVersion);
    }

    /**
     * Reopens the handle when it was never opened or has been closed; getWritableDatabase can
     * throw, and every caller calls this inside its own try block.
     */
    private void openDatabase() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    /**
     * Flattens items into records, one per extra: an item gets a PathRecord for each extra when
     * its status is not -1 and an EntryRecord for each extra when its duration is not -1, so an
     * item with three extras and both values set adds three of each. Each item's title must parse
     * as a long, otherwise the NumberFormatException propagates out of applyChanges before
     * writeLock is taken.
     */
    private void buildRecords(List<AdItem> items, int mode, List<PathRecord> pathRecords, List<EntryRecord> entryRecords) {
        for (AdItem item : items) {
            List<AdItem.Extra> extraList = item.extras;
            // Items without extras add no records, although applyChanges still deletes the rows
            // for their keys.
            if (extraList != null && !extraList.isEmpty()) {
                for (AdItem.Extra extraItem : extraList) {
                    String name = extraItem.value;
                    // Hashed once per extra and shared by the path and the entry record, so both
                    // end up under the same value hash.
                    String rel = KeyHasher.hash(name);
                    if (item.status != -1) {
                        PathRecord pathRecord = new PathRecord();
                        pathRecord.recordId = Long.valueOf(item.title);
                        pathRecord.md5 = item.md5;
                        pathRecord.valueHash = rel;
                        pathRecord.status = item.status;
                        pathRecord.imageUrl = item.imageUrl;
                        pathRecord.sign = item.sign;
                        pathRecord.expireTime = item.expireTime;
                        pathRecord.mode = mode;
                        // Normalized here so that the later split, hashing and encryption in the
                        // save methods all work on the same text.
                        pathRecord.clickUrl = TextNormalizer.normalize(item.clickUrl);
                        pathRecord.version = item.version;
                        pathRecord.priority = item.priority;
                        pathRecord.timestamp = item.timestamp;
                        pathRecords.add(pathRecord);
                    }
                    if (item.duration != -1) {
                        EntryRecord entryRecord = new EntryRecord();
                        entryRecord.recordId = Long.valueOf(item.title);
                        entryRecord.extra = item.extra;
                        entryRecord.valueHash = rel;
                        entryRecord.duration = item.duration;
                        entryRecord.name = extraItem.name;
                        entryRecord.expireTime = item.expireTime;
                        entryRecord.mode = mode;
                        entryRecord.clickUrl = TextNormalizer.normalize(item.clickUrl);
                        // Entry records always carry version 1, so saveEntryRecords looks up
                        // version rows by the item's extra paired with 1.
                        entryRecord.version = 1;
                        entryRecords.add(entryRecord);
                    }
                }
            }
        }
    }

    // Keys that prefix an item's click URL are dropped before the items are applied.
    private void removeCoveredKeys(List<String> list, List<AdItem> items) {
        // A null key list means nothing is applied at all, not even the items.
        if (list == null) {
            return;
        }
        // Removals go to a copy so that the inner loop can keep iterating the caller's list while
        // keys drop out.
        List<String> remainingKeys = new ArrayList<>(list);
        if (items != null && !items.isEmpty()) {
            for (AdItem item : items) {
                if (TextUtils.isEmpty(item.clickUrl)) {
                    continue;
                }
                for (String key : list) {
                    if (item.clickUrl.startsWith(key)) {
                        // Every key that is a prefix of some item's click URL is removed; for keys
                        // a and ab and a URL abc, both go. ArrayList.remove drops one occurrence
                        // per call, so a duplicated key is removed once for each item that matches
                        // it.
                        remainingKeys.remove(key);
                    }
                }
            }
            // Items are applied in mode 1 and the keys left over are inserted as names; with null
            // or empty items nothing is written at all.
            applyChanges(items, 1, remainingKeys);
        }
    }

    /**
     * Stores each path record in one transaction by resolving a chain of ids: the key id from
     * table 7 by value hash, the link id from table 5 by encrypted URL (inserting a URL row tied
     * to a hash id from table 14), the version id from table 0 and the image id from table 4. It
     * then inserts or updates the table 12 row for the key and link pair. An exception in any
     * record rolls back every record in the list.
     */
    private void savePathRecords(List<PathRecord> list) {
        Cursor query = null;
        try {
            openDatabase();
            database.beginTransaction();
            for (PathRecord pathRecord : list) {
                query = database.rawQuery(StringDecoder.decode("") + sqlTemplates[7] + StringDecoder.decode(""), new String[]{pathRecord.valueHash});
                long keyId;
                if (query.moveToFirst()) {
                    // The id is read as an int and widened to long.
                    keyId = query.getInt(query.getColumnIndex(StringDecoder.decode("")));
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode(""), pathRecord.valueHash);
                    // CONFLICT_IGNORE makes insertWithOnConflict return -1 instead of throwing if
                    // a matching row appeared, and that -1 would then be used as the key id.
                    keyId = database.insertWithOnConflict(sqlTemplates[7], null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
                closeCursor(query);
                // Splits the plain URL and hashes its first piece, or the second when the URL
                // starts with the separator and split leaves an empty first piece; an empty URL
                // splits to one empty piece, which is hashed as it is.
                String[] split = pathRecord.clickUrl.split(StringDecoder.decode(""));
                String hash = "";
                if (split != null && split.length > 0) {
                    hash = split[0].length() == 0 && split.length > 1 ? KeyHasher.hash(split[1]) : KeyHasher.hash(split[0]);
                }
                // The record's field is overwritten with ciphertext, and the table 5 lookup
                // compares ciphertext, so an existing URL row is found only if the same plain URL
                // encrypts to the same text.
                pathRecord.clickUrl = Cipher2.encrypt(pathRecord.clickUrl, cipherKey);
                Cursor urlQuery = database.rawQuery(StringDecoder.decode("") + sqlTemplates[5] + StringDecoder.decode(""), new String[]{pathRecord.clickUrl});
                long linkId;
                if (!urlQuery.moveToFirst()) {
                    Cursor hashQuery = database.rawQuery(StringDecoder.decode("") + sqlTemplates[14] + StringDecoder.decode(""), new String[]{hash});
                    ContentValues contentValues = new ContentValues();
                    long hashId;
                    if (!hashQuery.moveToFirst()) {
                        contentValues.put(StringDecoder.decode(""), hash);
                        hashId = database.insertWithOnConflict(sqlTemplates[14], null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        hashId = hashQuery.getLong(hashQuery.getColumnIndex(StringDecoder.decode("")));
                    }
                    contentValues.clear();
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(pathRecord.recordId));
                    contentValues.put(StringDecoder.decode(""), pathRecord.clickUrl);
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(hashId));
                    contentValues.put(StringDecoder.decode(""), Integer.valueOf(pathRecord.mode));
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(pathRecord.expireTime));
                    // A new URL row stores the item's recordId, and linkId becomes that recordId
                    // rather than the inserted row id.
                    database.insert(StringDecoder.decode(""), null, contentValues);
                    linkId = pathRecord.recordId;
                    closeCursor(hashQuery);
                } else {
                    // When the URL is already stored, its existing id is reused, so a URL first
                    // stored by another item stays linked to that item's id.
                    linkId = urlQuery.getLong(urlQuery.getColumnIndex(StringDecoder.decode("")));
                }
                closeCursor(urlQuery);
                // One version row per md5 and version pair; a later record with the same pair
                // reuses its id.
                query = database.rawQuery(StringDecoder.decode("") + sqlTemplates[0] + StringDecoder.decode(""), new String[]{pathRecord.md5, "" + pathRecord.version});
                long versionId;
                if (!query.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode(""), pathRecord.md5);
                    contentValues.put(StringDecoder.decode(""), Integer.valueOf(pathRecord.version));
                    versionId = database.insertWithOnConflict(sqlTemplates[0], null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    versionId = query.getLong(query.getColumnIndex(StringDecoder.decode("")));
                }
                closeCursor(query);
                // The image row is keyed by version and image URL, and the timestamp is stored
                // only when the row is first created.
                query = database.rawQuery(StringDecoder.decode("") + sqlTemplates[4] + StringDecoder.decode(""), new String[]{"" + pathRecord.version, pathRecord.imageUrl});
                long imageId;
                if (!query.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(pathRecord.timestamp));
                    contentValues.put(StringDecoder.decode(""), Integer.valueOf(pathRecord.version));
                    contentValues.put(StringDecoder.decode(""), pathRecord.imageUrl);
                    imageId = database.insertWithOnConflict(sqlTemplates[4], null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    imageId = query.getLong(query.getColumnIndex(StringDecoder.decode("")));
                }
                closeCursor(query);
                // A sign goes into the same table 4 under its priority, only when it is non-empty
                // and the priority is not 1; its id is read but not linked from the table 12 row.
                if (!TextUtils.isEmpty(pathRecord.sign) && pathRecord.priority != 1) {
                    query = database.rawQuery(StringDecoder.decode("") + sqlTemplates[4] + StringDecoder.decode(""), new String[]{"" + pathRecord.priority, pathRecord.sign});
                    if (!query.moveToFirst()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(StringDecoder.decode(""), Long.valueOf(pathRecord.timestamp));
                        contentValues.put(StringDecoder.decode(""), Integer.valueOf(pathRecord.priority));
                        contentValues.put(StringDecoder.decode(""), pathRecord.sign);
                        database.insertWithOnConflict(sqlTemplates[4], null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        query.getLong(query.getColumnIndex(StringDecoder.decode("")));
                    }
                    closeCursor(query);
                }
                // The key and link ids together identify one table 12 row: a missing row is
                // inserted, an existing one gets its version, status, flags and image ids
                // overwritten.
                String[] keyArgs = new String[]{"" + keyId, "" + linkId};
                query = database.rawQuery(StringDecoder.decode("") + sqlTemplates[12] + StringDecoder.decode(""), keyArgs);
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder.decode(""), Long.valueOf(keyId));
                contentValues.put(StringDecoder.decode(""), Long.valueOf(linkId));
                contentValues.put(StringDecoder.decode(""), Long.valueOf(versionId));
                contentValues.put(StringDecoder.decode(""), Integer.valueOf(pathRecord.status));
                // buildRecords never sets flags, so records coming from applyChanges write its
                // default value.
                contentValues.put(StringDecoder.decode(""), Integer.valueOf(pathRecord.flags));
                contentValues.put(StringDecoder.decode(""), Long.valueOf(imageId));
                if (!query.moveToFirst()) {
                    database.insert(sqlTemplates[12], null, contentValues);
                } else {
                    database.update(sqlTemplates[12], contentValues, StringDecoder.decode(""), keyArgs);
                }
                closeCursor(query);
            }
            // Committed only after the whole list is stored.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The finally block still runs after this return, and endTransaction without
            // setTransactionSuccessful rolls the transaction back.
            return;
        } finally {
            // Closes the cursor left open when an exception stops the loop partway.
            closeCursor(query);
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Stores each entry record in one transaction: it resolves the version id and the link id the
     * same way savePathRecords does, then keeps one table 9 row per link id, inserting it or
     * appending the record's value hash to the list already stored there. As with paths, any
     * exception rolls back the whole list.
     */
    private void saveEntryRecords(List<EntryRecord> list) {
        try {
            openDatabase();
            database.beginTransaction();
            for (EntryRecord entryRecord : list) {
                // Looks up the version row by the item's extra and the fixed version 1 that
                // buildRecords sets.
                Cursor query = database.rawQuery(StringDecoder.decode("") + sqlTemplates[0] + StringDecoder.decode(""), new String[]{entryRecord.extra, "" + entryRecord.version});
                long versionId;
                if (!query.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode(""), entryRecord.extra);
                    contentValues.put(StringDecoder.decode(""), Integer.valueOf(entryRecord.version));
                    versionId = database.insertWithOnConflict(sqlTemplates[0], null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    versionId = query.getLong(query.getColumnIndex(StringDecoder.decode("")));
                }
                closeCursor(query);
                String[] split = entryRecord.clickUrl.split(StringDecoder.decode(""));
                String hash = "";
                if (split != null && split.length > 0) {
                    hash = split[0].length() == 0 && split.length > 1 ? KeyHasher.hash(split[1]) : KeyHasher.hash(split[0]);
                }
                entryRecord.clickUrl = Cipher2.encrypt(entryRecord.clickUrl, cipherKey);
                Cursor urlQuery = database.rawQuery(StringDecoder.decode("") + sqlTemplates[5] + StringDecoder.decode(""), new String[]{entryRecord.clickUrl});
                long linkId;
                if (!urlQuery.moveToFirst()) {
                    Cursor hashQuery = database.rawQuery(StringDecoder.decode("") + sqlTemplates[14] + StringDecoder.decode(""), new String[]{hash});
                    ContentValues contentValues = new ContentValues();
                    long hashId;
                    if (!hashQuery.moveToFirst()) {
                        contentValues.put(StringDecoder.decode(""), hash);
                        hashId = database.insertWithOnConflict(sqlTemplates[14], null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        hashId = hashQuery.getLong(hashQuery.getColumnIndex(StringDecoder.decode("")));
                    }
                    contentValues.clear();
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(entryRecord.recordId));
                    contentValues.put(StringDecoder.decode(""), entryRecord.clickUrl);
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(hashId));
                    contentValues.put(StringDecoder.decode(""), Integer.valueOf(entryRecord.mode));
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(entryRecord.expireTime));
                    database.insert(StringDecoder.decode(""), null, contentValues);
                    linkId = entryRecord.recordId;
                    closeCursor(hashQuery);
                } else {
                    linkId = urlQuery.getLong(urlQuery.getColumnIndex(StringDecoder.decode("")));
                }
                closeCursor(urlQuery);
                String[] linkArgs = new String[]{"" + linkId};
                // At most one table 9 row is kept per link id; later records for the same link
                // only extend its hash list.
                Cursor nameQuery = database.rawQuery(StringDecoder.decode("") + sqlTemplates[9] + StringDecoder.decode(""), linkArgs);
                if (!nameQuery.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode(""), entryRecord.valueHash);
                    contentValues.put(StringDecoder.decode(""), entryRecord.name);
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(linkId));
                    contentValues.put(StringDecoder.decode(""), Long.valueOf(versionId));
                    contentValues.put(StringDecoder.decode(""), Integer.valueOf(entryRecord.duration));
                    database.insert(sqlTemplates[9], null, contentValues);
                } else {
                    // An empty stored list makes the record be skipped, and the cursor is closed
                    // here because continue jumps past the close at the end of the loop.
                    String string = nameQuery.getString(nameQuery.getColumnIndex(StringDecoder.decode("")));
                    if (TextUtils.isEmpty(string)) {
                        closeCursor(nameQuery);
                        continue;
                    }
                    // The contains check keeps the list free of duplicates: with h1 and h2 stored,
                    // adding h3 gives h1, h2 and h3 joined by the separator, while adding h2 again
                    // changes nothing.
                    if (!Arrays.asList(string.split(StringDecoder.decode(""))).contains(entryRecord.valueHash)) {
                        String where = StringDecoder.decode("");
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put(StringDecoder.decode(""), string + StringDecoder.decode("") + entryRecord.valueHash);
                        database.update(sqlTemplates[9], contentValues2, where, linkArgs);
                    }
                }
                closeCursor(nameQuery);
            }
            // Committed only after every record; an earlier exception leads to a rollback in the
            // finally block.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Items with an empty title are ignored. Every titled item has its old rows deleted, but only
     * items with action 0 are rebuilt, so for items A with action 0 and B with action 1, both are
     * deleted and only A is stored again. Records are built outside the lock; deleting, saving and
     * name insertion happen inside it, each committing on its own, so a failed save still leaves
     * the deletes in place.
     */
    private void applyChanges(List<AdItem> list, int mode, List<String> names) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> keys = new ArrayList<>();
        List<AdItem> addedItems = new ArrayList<>();
        List<PathRecord> pathRecords = new ArrayList<>();
        List<EntryRecord> entryRecords = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AdItem item = list.get(i);
            String key = item.title;
            if (!TextUtils.isEmpty(key)) {
                keys.add(key);
                if (item.action == 0) {
                    addedItems.add(item);
                }
            }
        }
        if (!addedItems.isEmpty()) {
            buildRecords(addedItems, mode, pathRecords, entryRecords);
        }
        synchronized (writeLock) {
            if (!keys.isEmpty()) {
                // Runs before persistAll so that the rows of a re-sent item are replaced, not
                // duplicated.
                deleteByKeys(keys);
            }
            persistAll(pathRecords, entryRecords);
            // processAction passes null names for the two refresh actions, so only the key sync
            // path inserts names.
            if (names != null) {
                insertNames(names);
            }
        }
    }

    /**
     * Inserts each name into table 13 unless a row with it exists, all in one transaction; a name
     * repeated in the list is inserted once, because the later lookup sees the earlier insert
     * within the same transaction.
     */
    private void insertNames(List<String> list) {
        Cursor query = null;
        try {
            openDatabase();
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (String name : list) {
                query = database.query(sqlTemplates[13], null, StringDecoder.decode(""), new String[]{name}, null, null, null);
                // A null cursor is treated the same as no matching row.
                if (query == null || query.getCount() == 0) {
                    contentValues.clear();
                    contentValues.put(StringDecoder.decode(""), name);
                    database.insert(sqlTemplates[13], null, contentValues);
                }
                closeCursor(query);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            closeCursor(query);
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Saves paths before entries, each in its own transaction, and skips a list when it is empty
     * so that no empty transaction is opened.
     */
    private void persistAll(List<PathRecord> pathRecords, List<EntryRecord> entryRecords) {
        if (!pathRecords.isEmpty()) {
            savePathRecords(pathRecords);
        }
        if (!entryRecords.isEmpty()) {
            saveEntryRecords(entryRecords);
        }
    }

    /**
     * Runs three DELETE statements keyed by the joined keys on tables 12, 9 and 5, outside any
     * transaction, so each commits on its own and an exception skips the statements after it.
     * applyChanges calls this only with a non-empty list; an empty one would make joinKeys return
     * null, and the concatenation would then append the text null.
     */
    private void deleteByKeys(List<String> list) {
        String deletePaths = StringDecoder.decode("") + sqlTemplates[12] + StringDecoder.decode("") + joinKeys(list);
        try {
            openDatabase();
            database.execSQL(deletePaths);
            String deleteEntries = StringDecoder.decode("") + sqlTemplates[9] + StringDecoder.decode("") + joinKeys(list);
            database.execSQL(deleteEntries);
            String deleteUrls = StringDecoder.decode("") + sqlTemplates[5] + StringDecoder.decode("") + joinKeys(list);
            database.execSQL(deleteUrls);
        } catch (Exception e) {
        }
    }

    // Keeps the records of the given version that have an image; other versions are kept only
    // where no such record shares their id, or the matching ones win when they are the majority.
    private List<PathRecord> filterPathsByType(int type, List<PathRecord> list) {
        if (list == null) {
            return null;
        }
        List<PathRecord> result = new ArrayList<>();
        List<PathRecord> matching = new ArrayList<>();
        List<PathRecord> others = new ArrayList<>();
        for (PathRecord pathRecord : list) {
            // Records of the wanted version that have no image URL are dropped entirely, not moved
            // to others.
            if (pathRecord.version == type) {
                if (!TextUtils.isEmpty(pathRecord.imageUrl)) {
                    matching.add(pathRecord);
                }
            } else {
                others.add(pathRecord);
            }
        }
        if (matching.size() > 0) {
            // With three matching and two others the result holds only the three matching records,
            // and the others are discarded.
            if (matching.size() >= others.size()) {
                result = matching;
            } else if (matching.size() < others.size()) {
                // With one matching record of id 5 and others with ids 5, 6 and 7, the other with
                // id 5 is dropped and the result is 6 and 7 followed by 5; break removes only the
                // first other per match, so a second other with the same id stays.
                List<PathRecord> replaced = new ArrayList<>();
                for (PathRecord match : matching) {
                    for (PathRecord other : others) {
                        if (match.id == other.id) {
                            replaced.add(other);
                            break;
                        }
                    }
                }
                others.removeAll(replaced);
                result.addAll(others);
                result.addAll(matching);
            }
        } else {
            // Without any matching record every other record is returned, and records of the
            // wanted version without images are still left out.
            result = others;
        }
        return result;
    }

    // Same selection as filterPathsByType, for item records.
    private List<ItemRecord> filterItemsByType(int type, List<ItemRecord> list) {
        List<ItemRecord> result;
        if (list == null) {
            return null;
        }
        List<ItemRecord> merged = new ArrayList<>();
        List<ItemRecord> matching = new ArrayList<>();
        List<ItemRecord> others = new ArrayList<>();
        for (ItemRecord itemRecord : list) {
            if (itemRecord.version == type) {
                if (!TextUtils.isEmpty(itemRecord.imageUrl)) {
                    matching.add(itemRecord);
                }
            } else {
                others.add(itemRecord);
            }
        }
        // The result starts as the empty merged list and each branch below replaces it, so the
        // same three cases apply as in filterPathsByType.
        result = merged;
        if (matching.size() <= 0) {
            result = others;
        } else if (matching.size() >= others.size()) {
            result = matching;
        } else if (matching.size() < others.size()) {
            List<ItemRecord> replaced = new ArrayList<>();
            for (ItemRecord match : matching) {
                for (ItemRecord other : others) {
                    if (match.id == other.id) {
                        replaced.add(other);
                        break;
                    }
                }
            }
            others.removeAll(replaced);
            merged.addAll(others);
            merged.addAll(matching);
            result = merged;
        }
        return result;
    }

    /**
     * Picks a base query by type 0, 1 or 2 (any other type leaves it empty), appends the filter
     * clause and filterKeys unless skipFilter is set, then the key clause and keys. The one bound
     * argument is the type from Hashes.getType, not the type parameter. Click URLs come back still
     * encrypted, and any exception returns null.
     */
    private List<PathRecord> queryPaths(String keys, String filterKeys, int type, boolean skipFilter) {
        StringBuilder sql = new StringBuilder();
        if (type == 0) {
            sql.append(sqlKindZeroItems);
        } else if (type == 1) {
            sql.append(sqlPrefixTwo);
        } else if (type == 2) {
            sql.append(sqlItemsOne);
        }
        if (!skipFilter) {
            sql.append(StringDecoder.decode(""));
            sql.append(filterKeys);
        }
        sql.append(StringDecoder.decode(""));
        sql.append(keys);
        Cursor query = null;
        try {
            openDatabase();
            // This local shadows the static instance field; a value of 1 skips the version
            // filtering below.
            int instance = Hashes.getType(BoostApplication.getInstance());
            query = database.rawQuery(sql.toString(), new String[]{String.valueOf(instance)});
            List<PathRecord> paths = PathRecord.fromCursor(query);
            if (instance != 1) {
                paths = filterPathsByType(instance, paths);
            }
            if (paths != null && !paths.isEmpty()) {
                // The list is walked backwards so that remove(i) does not shift records that have
                // not been checked yet.
                for (int i = paths.size() - 1; i >= 0; i--) {
                    PathRecord pathRecord = paths.get(i);
                    if (TextUtils.isEmpty(pathRecord.clickUrl)) {
                        paths.remove(i);
                    }
                }
            }
            return paths;
        } catch (Exception e) {
            return null;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Runs the mode's base query plus keys with no bound arguments. With a null predicate the rows
     * come back unfiltered and rows with empty URLs are kept; with a predicate, skipFilter decides
     * whether it is applied, and rows with empty URLs are then dropped. URLs stay encrypted, and
     * errors return null.
     */
    private List<EntryRecord> queryEntries(String keys, RecordFilter<EntryRecord> predicate, int mode, boolean skipFilter) {
        Cursor query = null;
        try {
            String baseSql = "";
            if (mode == 0) {
                baseSql = sqlKindZero;
            } else if (mode == 1) {
                baseSql = sqlPrefixOne;
            } else if (mode == 2) {
                baseSql = sqlEntriesTwo;
            }
            openDatabase();
            query = database.rawQuery(baseSql + keys, null);
            if (predicate == null) {
                return EntryRecord.fromCursor(query, null);
            }
            List<EntryRecord> list;
            if (!skipFilter) {
                list = EntryRecord.fromCursor(query, predicate);
            } else {
                list = EntryRecord.fromCursor(query, null);
            }
            if (list != null && !list.isEmpty()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    EntryRecord entryRecord = list.get(i);
                    if (TextUtils.isEmpty(entryRecord.clickUrl)) {
                        list.remove(i);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Reads every row of the state table in stored order; getStateKeys and getStateRecords build
     * on it.
     */
    private List<StateRecord> queryStates() {
        Cursor query = null;
        try {
            openDatabase();
            query = database.query(sqlTemplates[10], null, null, null, null, null, null);
            return StateRecord.fromCursor(query);
        } catch (Exception e) {
            return null;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Double-checked creation: the first call runs AppConfig.init and disables Settings2 once,
     * before the helper is built on the application context.
     */
    public static BoostDatabase getInstance() {
        if (instance == null) {
            synchronized (BoostDatabase.class) {
                if (instance == null) {
                    AppConfig.init();
                    Settings2.setEnabled(false);
                    instance = new BoostDatabase(BoostApplication.getInstance());
                }
            }
        }
        return instance;
    }

    // Joins the non-empty keys into one string for the SQL statements; null for an empty list.
    public static String joinKeys(List<String> list) {
        // A null list throws here; callers check for null first or accept the exception.
        int size = list.size();
        if (size == 0) {
            return null;
        }
        // Sized for about estimateLength characters per key to limit buffer growth.
        StringBuilder sb = new StringBuilder(size * estimateLength);
        sb.append(StringDecoder.decode(""));
        for (int i = 0; i < size; i++) {
            // Empty keys are skipped, so a list of only empty keys still gives a non-null string
            // made of the opening and closing parts.
            if (!TextUtils.isEmpty(list.get(i))) {
                sb.append(StringDecoder.decode(""));
                sb.append(list.get(i));
                sb.append(StringDecoder.decode(""));
                if (i + 1 < size) {
                    sb.append(StringDecoder.decode(""));
                }
            }
        }
        sb.append(StringDecoder.decode(""));
        return sb.toString();
    }

    /**
     * Returns the array itself, so changes made by a caller are seen by every later caller.
     */
    public static String[] getLegacySqlTemplates() {
        return legacySqlTemplates;
    }

    /**
     * Returns the larger of the minTime floor and the value read by the query; when the query
     * yields no row, a value at or below the floor, or an exception, the floor is returned.
     */
    public long getMinTime() {
        long minTime = BoostDatabase.minTime;
        Cursor query = null;
        try {
            String sql = StringDecoder.decode("");
            openDatabase();
            query = database.rawQuery(sql, null);
            long nowMax = 0L;
            if (query != null) {
                if (query.moveToFirst()) {
                    nowMax = query.getLong(query.getColumnIndex(StringDecoder.decode("")));
                }
                // Closed here on the normal path; the closeCursor call in finally skips it because
                // it is already closed.
                query.close();
            }
            if (nowMax > minTime) {
                minTime = nowMax;
            }
            return minTime;
        } catch (Exception e) {
            return minTime;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * Deletes expired entry rows first, then expired path rows, outside any transaction; an
     * exception in the first statement skips the second and is swallowed.
     */
    public void deleteExpired() {
        String deleteEntryExpiredSql = StringDecoder.decode("");
        String deletePathExpiredSql = StringDecoder.decode("");
        try {
            openDatabase();
            database.execSQL(deleteEntryExpiredSql);
            database.execSQL(deletePathExpiredSql);
        } catch (Exception e) {
        }
    }

    /**
     * Codes 10 and 11 apply items in modes 1 and 0 without names, code 12 removes the keys covered
     * by the items' URLs and applies the items with the rest as names, and other codes do nothing.
     * The keys argument is read only for code 12.
     */
    public void processAction(List<String> keys, List<AdItem> items, int type) {
        switch (type) {
            case actionRefreshMain:
                applyChanges(items, 1, null);
                return;
            case actionRefreshSecondary:
                applyChanges(items, 0, null);
                return;
            case actionSyncKeys:
                removeCoveredKeys(keys, items);
                return;
            default:
                return;
        }
    }

    /**
     * Rewrites the whole state table in one transaction under writeLock: a null list returns false
     * without touching it, an empty list clears it and returns true, and any exception rolls back
     * to the previous rows and returns false. Content is stored exactly as given, and getStateKeys
     * later passes it through Cipher2.decrypt.
     */
    public boolean replaceStates(List<StateRecord> list) {
        boolean success = false;
        if (list == null) {
            return false;
        }
        synchronized (writeLock) {
            try {
                openDatabase();
                database.beginTransaction();
                database.delete(sqlTemplates[10], null, null);
                for (StateRecord stateRecord : list) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode(""), stateRecord.name);
                    contentValues.put(StringDecoder.decode(""), stateRecord.content);
                    contentValues.put(StringDecoder.decode(""), Integer.valueOf(stateRecord.type));
                    database.insert(sqlTemplates[10], null, contentValues);
                }
                database.setTransactionSuccessful();
                success = true;
            } catch (Exception e) {
                return false;
            } finally {
                // inTransaction guards the case where openDatabase or beginTransaction threw,
                // since endTransaction with no open transaction throws.
                SQLiteDatabase db = database;
                if (db != null && db.inTransaction()) {
                    database.endTransaction();
                }
            }
            return success;
        }
    }

    /**
     * Null and already closed cursors are ignored, so this can follow an explicit close without
     * error.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Same path query as type 2 in queryPaths without the filter clause, returning null when no
     * key is usable and leaving click URLs encrypted.
     */
    public List<PathRecord> queryPathsByKeys(List<String> list) {
        String keys = joinKeys(list);
        if (TextUtils.isEmpty(keys)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(sqlItemsOne);
        sb.append(StringDecoder.decode(""));
        sb.append(keys);
        Cursor cursor = null;
        try {
            openDatabase();
            int type = Hashes.getType(BoostApplication.getInstance());
            cursor = database.rawQuery(sb.toString(), new String[]{String.valueOf(type)});
            List<PathRecord> paths = PathRecord.fromCursor(cursor);
            if (type != 1) {
                paths = filterPathsByType(type, paths);
            }
            if (paths != null && !paths.isEmpty()) {
                for (int i = paths.size() - 1; i >= 0; i--) {
                    PathRecord pathRecord = paths.get(i);
                    if (TextUtils.isEmpty(pathRecord.clickUrl)) {
                        paths.remove(i);
                    }
                }
            }
            return paths;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The name is appended after the clause from the decoded constant; only the type is bound.
     * Click URLs are returned encrypted.
     */
    public List<PathRecord> queryPathsByName(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append(sqlPrefixTwo);
        sb.append(StringDecoder.decode("") + name);
        Cursor cursor = null;
        try {
            openDatabase();
            int type = Hashes.getType(BoostApplication.getInstance());
            cursor = database.rawQuery(sb.toString(), new String[]{String.valueOf(type)});
            List<PathRecord> paths = PathRecord.fromCursor(cursor);
            if (type != 1) {
                paths = filterPathsByType(type, paths);
            }
            if (paths != null && !paths.isEmpty()) {
                for (int i = paths.size() - 1; i >= 0; i--) {
                    PathRecord pathRecord = paths.get(i);
                    if (TextUtils.isEmpty(pathRecord.clickUrl)) {
                        paths.remove(i);
                    }
                }
            }
            return paths;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Picks the base query by mode 0, 1 or 2 (any other mode leaves it empty), appends the joined
     * keys, binds the type and applies filterItemsByType unless the type is 1. URLs stay as
     * stored, and errors return null.
     */
    public List<ItemRecord> queryItemsByKeys(List<String> list, int mode) {
        StringBuilder sb;
        String joinedKeys = joinKeys(list);
        if (TextUtils.isEmpty(joinedKeys)) {
            return null;
        }
        String baseSql = "";
        if (mode == 0) {
            baseSql = sqlItemsZero;
        } else if (mode == 1) {
            baseSql = sqlKindThree;
        } else if (mode == 2) {
            baseSql = sqlItemsTwo;
        }
        sb = new StringBuilder(baseSql);
        sb.append(joinedKeys);
        Cursor cursor = null;
        try {
            openDatabase();
            int instanceId = Hashes.getType(BoostApplication.getInstance());
            cursor = database.rawQuery(sb.toString(), new String[]{String.valueOf(instanceId)});
            List<ItemRecord> items = ItemRecord.fromCursor(cursor);
            if (instanceId != 1) {
                items = filterItemsByType(instanceId, items);
            }
            if (items != null && !items.isEmpty()) {
                for (int index = items.size() - 1; index >= 0; index--) {
                    ItemRecord itemRecord = items.get(index);
                    if (TextUtils.isEmpty(itemRecord.clickUrl)) {
                        items.remove(index);
                    }
                }
            }
            return items;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Needs both lists; returns null when either is null or joins to nothing. Paths and entries
     * are queried with the filter keys applied, and entries are also checked by a KeyFilter built
     * from filterList. The bundle is null only when both queries come back empty; otherwise it
     * carries whichever lists are non-empty, with URLs decrypted in place.
     */
    public ResultBundle queryBoth(List<String> list, List<String> filterList, int mode) {
        ResultBundle bundle = null;
        if (filterList != null && list != null) {
            String filterKeys = joinKeys(filterList);
            if (filterKeys == null) {
                return null;
            }
            String keys = joinKeys(list);
            KeyFilter keyFilter = new KeyFilter(filterList);
            if (TextUtils.isEmpty(keys)) {
                return null;
            }
            List<PathRecord> queryPaths = queryPaths(keys, filterKeys, mode, false);
            List<EntryRecord> queryEntries = queryEntries(keys, keyFilter, mode, false);
            if (queryPaths != null && !queryPaths.isEmpty()) {
                bundle = new ResultBundle();
                for (PathRecord pathRecord : queryPaths) {
                    pathRecord.clickUrl = Cipher2.decrypt(pathRecord.clickUrl, cipherKey);
                }
                bundle.paths = queryPaths;
            }
            if (queryEntries != null && !queryEntries.isEmpty()) {
                if (bundle == null) {
                    bundle = new ResultBundle();
                }
                for (EntryRecord entryRecord : queryEntries) {
                    entryRecord.clickUrl = Cipher2.decrypt(entryRecord.clickUrl, cipherKey);
                }
                bundle.entries = queryEntries;
            }
        }
        return bundle;
    }

    /**
     * The caller's SQL must have exactly one placeholder, bound to the type. Empty SQL or an
     * exception returns an empty list, and each kept record has its URL decrypted in the same
     * backward pass that drops the empty ones.
     */
    public List<PathRecord> queryPathsRaw(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            openDatabase();
            int type = Hashes.getType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql, new String[]{String.valueOf(type)});
            List<PathRecord> paths = PathRecord.fromCursor(cursor);
            if (type != 1) {
                paths = filterPathsByType(type, paths);
            }
            if (paths != null && !paths.isEmpty()) {
                for (int i = paths.size() - 1; i >= 0; i--) {
                    PathRecord pathRecord = paths.get(i);
                    if (TextUtils.isEmpty(pathRecord.clickUrl)) {
                        paths.remove(i);
                    } else {
                        pathRecord.clickUrl = Cipher2.decrypt(pathRecord.clickUrl, cipherKey);
                    }
                }
            }
            return paths;
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Pages through table 5 using the last id saved in Settings2. Reading fewer than batchSize
     * rows resets that id to 0, so the next call starts from the beginning; a full page saves its
     * last row's id, so ten rows ending at id 42 make the next call continue from 42. No rows, a
     * null cursor or an error return null.
     */
    public List<NameRecord> queryNames() {
        Cursor query = null;
        try {
            openDatabase();
            query = database.query(sqlTemplates[5], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{StringDecoder.decode(""), String.valueOf(Settings2.getLastId())}, null, null, StringDecoder.decode(""), queryLimit);
            if (query != null) {
                List<NameRecord> arrayList = new ArrayList<>();
                while (query.moveToNext()) {
                    NameRecord nameRecord = new NameRecord();
                    nameRecord.id = query.getLong(query.getColumnIndex(StringDecoder.decode("")));
                    nameRecord.time = query.getLong(query.getColumnIndex(StringDecoder.decode("")));
                    arrayList.add(nameRecord);
                }
                if (arrayList.size() > 0) {
                    if (arrayList.size() < batchSize) {
                        Settings2.setLastId(0L);
                    } else {
                        Settings2.setLastId(arrayList.get(arrayList.size() - 1).id);
                    }
                    return arrayList;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * Falls back to databaseVersion when the database cannot be opened.
     */
    public int getVersion() {
        try {
            openDatabase();
            return database.getVersion();
        } catch (Exception e) {
            return databaseVersion;
        }
    }

    /**
     * Same flow as queryPathsRaw for item records, but URLs are not decrypted, and an exception
     * returns null instead of an empty list.
     */
    public List<ItemRecord> queryItemsRaw(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            openDatabase();
            int type = Hashes.getType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql, new String[]{String.valueOf(type)});
            List<ItemRecord> list = ItemRecord.fromCursor(cursor);
            if (type != 1) {
                list = filterItemsByType(type, list);
            }
            if (list != null && !list.isEmpty()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    ItemRecord itemRecord = list.get(i);
                    if (TextUtils.isEmpty(itemRecord.clickUrl)) {
                        list.remove(i);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The name is bound as the single argument of sqlByName; every returned row is decrypted, and
     * rows with empty URLs are kept.
     */
    public List<EntryRecord> queryEntriesByName(String name) {
        Cursor query = null;
        try {
            openDatabase();
            query = database.rawQuery(sqlByName, new String[]{name});
            List<EntryRecord> list = EntryRecord.fromCursor(query, null);
            if (list != null) {
                for (EntryRecord entryRecord : list) {
                    entryRecord.clickUrl = Cipher2.decrypt(entryRecord.clickUrl, cipherKey);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * The SQL runs with no bound arguments and an optional predicate; rows with empty URLs are
     * dropped, the rest decrypted, and empty SQL or an exception gives an empty list.
     */
    public List<EntryRecord> queryEntriesRaw(String sql, RecordFilter<EntryRecord> predicate) {
        if (TextUtils.isEmpty(sql)) {
            return Collections.emptyList();
        }
        Cursor query = null;
        try {
            openDatabase();
            query = database.rawQuery(sql, null);
            List<EntryRecord> list;
            if (predicate == null) {
                list = EntryRecord.fromCursor(query, null);
            } else {
                list = EntryRecord.fromCursor(query, predicate);
            }
            if (list != null && !list.isEmpty()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    EntryRecord entryRecord = list.get(i);
                    if (TextUtils.isEmpty(entryRecord.clickUrl)) {
                        list.remove(i);
                    } else {
                        entryRecord.clickUrl = Cipher2.decrypt(entryRecord.clickUrl, cipherKey);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Queries paths and entries for the keys without any filter and groups them by the domain
     * taken from each decrypted URL. Afterwards every key whose mapped domain has no records is
     * added with a null bundle, so a key that matched nothing still shows up under its domain.
     * Returns null for a null list or keys that join to nothing.
     */
    public Map<String, ResultBundle> groupByKey(List<String> list, int mode, Map<String, String> map) {
        if (list == null) {
            return null;
        }
        String keys = joinKeys(list);
        if (TextUtils.isEmpty(keys)) {
            return null;
        }
        List<PathRecord> queryPaths = queryPaths(keys, null, mode, true);
        List<EntryRecord> queryEntries = queryEntries(keys, null, mode, true);
        Map<String, ResultBundle> bundleMap = new HashMap<>();
        if (queryPaths != null) {
            for (int i = 0; i < queryPaths.size(); i++) {
                PathRecord pathRecord = queryPaths.get(i);
                // Decrypted before the empty check, so a row whose decrypted URL is empty is left
                // out of every group.
                pathRecord.clickUrl = Cipher2.decrypt(pathRecord.clickUrl, cipherKey);
                if (!TextUtils.isEmpty(pathRecord.clickUrl)) {
                    // A URL starting with the prefix takes its domain from the second piece of the
                    // split, otherwise from the first; both are normalized before use as the map
                    // key.
                    if (pathRecord.clickUrl.startsWith(StringDecoder.decode(""))) {
                        pathRecord.domain = pathRecord.clickUrl.split(StringDecoder.decode(""))[1];
                    } else {
                        pathRecord.domain = pathRecord.clickUrl.split(StringDecoder.decode(""))[0];
                    }
                    pathRecord.domain = TextNormalizer.normalizeDomain(pathRecord.domain);
                    ResultBundle bundle = bundleMap.get(pathRecord.domain);
                    if (bundle == null) {
                        // Each new bundle gets both lists so that the entry loop below can add to
                        // a bundle first created for paths, and the reverse.
                        bundle = new ResultBundle(new ArrayList(), new ArrayList());
                        bundleMap.put(pathRecord.domain, bundle);
                    }
                    bundle.paths.add(pathRecord);
                }
            }
        }
        if (queryEntries != null) {
            for (int i2 = 0; i2 < queryEntries.size(); i2++) {
                EntryRecord entryRecord = queryEntries.get(i2);
                entryRecord.clickUrl = Cipher2.decrypt(entryRecord.clickUrl, cipherKey);
                if (!TextUtils.isEmpty(entryRecord.clickUrl)) {
                    if (entryRecord.clickUrl.startsWith(StringDecoder.decode(""))) {
                        entryRecord.domain = entryRecord.clickUrl.split(StringDecoder.decode(""))[1];
                    } else {
                        entryRecord.domain = entryRecord.clickUrl.split(StringDecoder.decode(""))[0];
                    }
                    entryRecord.domain = TextNormalizer.normalizeDomain(entryRecord.domain);
                    ResultBundle bundle2 = bundleMap.get(entryRecord.domain);
                    if (bundle2 == null) {
                        bundle2 = new ResultBundle(new ArrayList(), new ArrayList());
                        bundleMap.put(entryRecord.domain, bundle2);
                    }
                    bundle2.entries.add(entryRecord);
                }
            }
        }
        for (String key : list) {
            String domain = TextNormalizer.normalizeDomain(map.get(key));
            // Only domains with no records get the null value, so bundles that were found are
            // never overwritten.
            if (domain != null && bundleMap.get(domain) == null) {
                bundleMap.put(domain, null);
            }
        }
        return bundleMap;
    }

    /**
     * Lists the non-empty names in table 13; a null cursor or an exception returns null.
     */
    public List<NameRecord> queryNameRecords() {
        Cursor query = null;
        try {
            openDatabase();
            query = database.query(sqlTemplates[13], new String[]{StringDecoder.decode("")}, null, null, null, null, null);
            if (query != null) {
                List<NameRecord> arrayList = new ArrayList<>();
                int columnIndex = query.getColumnIndex(StringDecoder.decode(""));
                while (query.moveToNext()) {
                    NameRecord nameRecord = new NameRecord();
                    nameRecord.name = query.getString(columnIndex);
                    if (!TextUtils.isEmpty(nameRecord.name)) {
                        arrayList.add(nameRecord);
                    }
                }
                return arrayList;
            }
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(query);
        }
        return null;
    }

    /**
     * Decrypts each state's content with cipherKey, keeping the table order; returns null when the
     * table is empty or cannot be read.
     */
    public String[] getStateKeys() {
        List<StateRecord> list = queryStates();
        if (list == null) {
            return null;
        }
        int size = list.size();
        if (size < 1) {
            return null;
        }
        String[] keys = new String[list.size()];
        for (int i = 0; i < size; i++) {
            keys[i] = Cipher2.decrypt(list.get(i).content, cipherKey);
        }
        return keys;
    }

    /**
     * Wraps each decrypted state key as a NameRecord name; null when getStateKeys gives null.
     */
    public List<NameRecord> getStateRecords() {
        String[] stateKeys = getStateKeys();
        List<NameRecord> list = null;
        if (stateKeys != null) {
            list = new ArrayList<>();
            for (String key : stateKeys) {
                NameRecord nameRecord = new NameRecord();
                nameRecord.name = key;
                list.add(nameRecord);
            }
        }
        return list;
    }

    /**
     * Creates no tables, and onUpgrade below runs no migration, so the schema is not built or
     * changed by this helper.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Floor returned by getMinTime whenever the stored value is not larger.
     */
    private static final long minTime = 1446307200001L;
    /**
     * A page from queryNames shorter than this counts as the last one and resets the saved id to
     * 0.
     */
    private static final int batchSize = 10;
    private static final int defaultMode = 1;
    private static final int flagNone = 0;
    /**
     * Characters reserved per key when joinKeys sizes its buffer.
     */
    private static final int estimateLength = 20;
    /**
     * Schema version given to SQLiteOpenHelper, and the fallback returned by getVersion on error.
     */
    public static final int databaseVersion = 8;
    public static final int typeOne = 1;
    public static final int noValue = -1;
    public static final int modeA = 0;
    public static final int modeB = 1;
    public static final int modeC = 2;
    /**
     * Action codes matched by the switch in processAction.
     */
    public static final int actionRefreshMain = 10;
    public static final int actionRefreshSecondary = 11;
    public static final int actionSyncKeys = 12;
}
