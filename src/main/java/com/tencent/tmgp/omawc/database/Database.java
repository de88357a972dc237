/*
 * Keeps the app's local SQLite store in step with game data. It copies a bundled database out of
 * the assets when none exists, then reads and writes users, friends, invites, libraries, canvas
 * sets, canvases, palettes and colours, saved works, attendance, colour combinations, filters,
 * news flags and quests. Methods that touch the database fetch the DatabaseHelper singleton first
 * and return early with void, null, 0, false or an empty list when it is null. Server lists are
 * mostly stored in a transaction as a key-only insertOrIgnore followed by an update of the other
 * columns, and matching delete methods drop rows whose keys are missing from the latest list.
 * Readers build DTOs from cursors by column name and turn stored enum ordinals back through
 * values()[index], so SQL aliases, the column constants at the end and enum order must stay in
 * step.
 */
package com.tencent.tmgp.omawc.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.dto.Attendance;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.ColorCombination;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.canvas.ContestCanvas;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageDetailProduct;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.dto.user.Friend;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.CanvasInfo;
import com.tencent.tmgp.omawc.info.FilterInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PaletteInfo;
import com.tencent.tmgp.omawc.info.QuestInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Implementing BaseColumns adds the _ID and _COUNT column-name constants to this class. Callers
 * reach the class only through getInstance, so all of them share one object, and that object holds
 * no state of its own.
 */
public class Database implements BaseColumns {

    /**
     * Returns the instance held by SingletonHolder. The JVM initialises the nested class once, the
     * first time this method reads INSTANCE, so the object is built lazily and never twice.
     */
    public static Database getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder {
        private static final Database INSTANCE = new Database();
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private Database() {}

    /**
     * Looked up on every call instead of cached in a field, so each method sees whatever
     * DatabaseHelper.getInstance returns at that moment, which may be null; hence the null checks
     * at the top of almost every method.
     */
    private DatabaseHelper helper() {
        return DatabaseHelper.getInstance();
    }

    /**
     * Run before the helper opens the database. When wecolor.db is not yet in the app's database
     * folder, the bundled copy is written there. When the file exists, nothing is copied, so a
     * user's local changes survive restarts.
     */
    public void checkDatabase() {
        if (!isCheckDB()) {
            Log.e("디비 없음");
            copyDatabase();
            Log.e("디비 복사완료");
        }else {
            Log.e("디비 있음");
        }
    }

    /**
     * Removes the local database entirely. The helper is closed first so no open connection
     * remains on the file being deleted. A later checkDatabase call finds the file missing and
     * copies the bundled one again.
     */
    public void clear() {
        Context context = GlobalApplication.getGlobalApplicationContext();
        if (NullInfo.isNull(context) || helper() == null) {
            return;
        }

        helper().close();

        File databaseFile = context.getDatabasePath("wecolor.db");
        if (!NullInfo.isNull(databaseFile)) {
            databaseFile.delete();
        }
    }

    public void selectTable(String table) {
        if (helper() == null) {
            return;
        }

        Cursor cursor = helper().query(table, null);

        int colCnt = cursor.getColumnCount();

        while (cursor.moveToNext()) {
            String resultStr = "";
            for (int i=0; i<colCnt; i++) {
                resultStr += cursor.getString(i);
                resultStr += "\t";
            }
        }
        cursor.close();
    }


    public boolean isExistRow(String table) {
        if (helper() == null) {
            return false;
        }

        // SELECT_COUNT ends in "from " with a trailing space, so appending a table name gives a
        // complete statement, for example "Select count(*) from TB_QUEST".
        String query = SELECT_COUNT + table;

        Cursor cursor = helper().rawQuery(query);

        // count(*) always yields one row, so the counted value decides
        if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
            cursor.close();
            return true;
        }else {
            cursor.close();
            return false;
        }
    }

    private void createAfterDropTable(String tableName, String createSQL) {
        if (helper() == null) {
            return;
        }

        helper().createAfterdrop(tableName, createSQL);
    }


    /**
     * Narrows a row id to int only when no information is lost. For example, 42L casts to 42 and
     * is returned, while 2147483648L casts to -2147483648, which differs from the input, so an
     * IllegalArgumentException is thrown instead of returning a wrong id.
     */
    private int convertSafeLongToInt(long value) {
        int val = (int) value;

        if (val != value) {
            throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
        }else {
            return val;
        }
    }


    /**
     * Reports whether wecolor.db is already present. It returns true when no application context
     * is available, so checkDatabase then skips the copy instead of trying to write without a
     * context.
     */
    private boolean isCheckDB() {
        Context context = GlobalApplication.getGlobalApplicationContext();

        if (NullInfo.isNull(context)) {
            return true;
        }

        File databaseFile = context.getDatabasePath("wecolor.db");
        return databaseFile.exists();
    }



    /**
     * Streams the asset db/wecolor.db byte for byte into the path the platform uses for the app's
     * wecolor.db. It returns silently without a context, and on any IOException it deletes the
     * partly written target.
     */
    private void copyDatabase() {
        Context context = GlobalApplication.getGlobalApplicationContext();

        if (NullInfo.isNull(context)) {
            return;
        }

        AssetManager assetManager = context.getAssets();
        File databaseFile = context.getDatabasePath("wecolor.db");
        File parentFile = databaseFile.getParentFile();

        InputStream inputStream = null;
        BufferedInputStream bis = null;

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            inputStream = assetManager.open("db/wecolor.db");
            bis = new BufferedInputStream(inputStream);

            // mkdirs is called on the database path itself, so it creates the missing parent
            // folders plus a directory named wecolor.db. The exists branch below then deletes that
            // empty directory and creates an empty file in its place before the copy.
            if (parentFile == null || !parentFile.exists()) {
                databaseFile.mkdirs();
            }

            // Replaces any existing entry at the target path with a fresh empty file, so the
            // stream below starts writing from an empty file.
            if (databaseFile.exists()) {
                databaseFile.delete();
                databaseFile.createNewFile();
            }

            fos = new FileOutputStream(databaseFile);
            bos = new BufferedOutputStream(fos);

            // Each read returns up to 1024 bytes, or -1 at end of stream. Only the count actually
            // read is written, so the final short chunk is not padded with stale buffer bytes.
            int read = -1;
            int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((read = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                bos.write(buffer, 0, read);
            }

            // Flushing pushes the last buffered bytes to disk before the streams are closed. The
            // closes in finally then run again on closed streams, which Closeable defines as
            // having no effect.
            bos.flush();
            bos.close();
            fos.close();
            bis.close();
            inputStream.close();

        } catch (IOException e) {
            // Deleting the partial copy leaves no file behind, so the next checkDatabase call sees
            // the database as missing and copies it again instead of opening a truncated file.
            if (databaseFile != null) {
                databaseFile.delete();
            }
        } finally {
            closeQuietly(bos);
            closeQuietly(fos);
            closeQuietly(bis);
            closeQuietly(inputStream);
        }
    }

    /**
     * Closes a stream for the cleanup in copyDatabase. A null argument is skipped and an
     * IOException from close is swallowed, so one failing close does not stop the rest.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }


    /**
     * Reads a column by name from the cursor's current row. getColumnIndex returns -1 for a name
     * that is not in the result, so the name must match the query's output, including aliases such
     * as C_THUMB_PATH or P_BUY_DATE.
     */
    public int getInt(Cursor cursor, String field) {
        return cursor.getInt(cursor.getColumnIndex(field));
    }


    public long getLong(Cursor cursor, String field) {
        return cursor.getLong(cursor.getColumnIndex(field));
    }


    /**
     * Treats any nonzero stored value as true, matching the TRUE (1) and FALSE (0) flags written
     * by the insert and update methods. For example, 1 or 2 reads as true and 0 reads as false.
     */
    public boolean getBoolean(Cursor cursor, String field) {
        return getInt(cursor, field) != FALSE;
    }


    public String getString(Cursor cursor, String field) {
        return cursor.getString(cursor.getColumnIndex(field));
    }



    /**
     * Writes the user as an upsert keyed on USER_SEQ. An existing row is overwritten through
     * updateUser, and otherwise a new row is inserted. The user must not be null, because its
     * sequence is read without a check.
     */
    public void checkUser(User user) {
        if (NullInfo.isNull(helper())) {
            return;
        }

        int userSeq = user.getUserSeq();

        if (isExistUser(userSeq)) {
            updateUser(user);
        }else {
            insertUser(user);
        }
    }


    /**
     * Returns true when at least one TB_USER row has the given USER_SEQ. Only the key column is
     * queried, and the cursor is closed on both branches.
     */
    private boolean isExistUser(int userSeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return false;
        }

        boolean result = false;
        Cursor cursor = helper.query(TB_USER, new String[] { USER_SEQ }, USER_SEQ + EQUAL + userSeq);

        if (cursor.moveToNext()) {
            int id = getInt(cursor, USER_SEQ);
            cursor.close();
            result = true;
        }else {
            cursor.close();
            result = false;
        }
        return result;
    }


    /**
     * Inserts a complete user row and returns the new row id narrowed by convertSafeLongToInt,
     * which throws if the id does not fit in an int. Without a helper it returns 0.
     */
    private int insertUser(User user) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return 0;
        }

        long result = 0;

        ContentValues cv = new ContentValues();

        cv.put(USER_SEQ, user.getUserSeq());

        // Null strings are written as an explicit NULL instead of being left out, so the new row
        // never falls back to a column default for these fields.
        if (user.getUserName() != null) {
            cv.put(USER_NAME, user.getUserName());
        } else {
            cv.putNull(USER_NAME);
        }

        if (user.getProfilePath() != null) {
            cv.put(PROFILE_ORIGINAL_IMAGE, user.getProfilePath());
        }else {
            cv.putNull(PROFILE_ORIGINAL_IMAGE);
        }

        if (user.getProfileThumb() != null) {
            cv.put(PROFILE_THUMBNAIL_IMAGE, user.getProfileThumb());
        }else {
            cv.putNull(PROFILE_THUMBNAIL_IMAGE);
        }

        if (user.getProfileBGPath() != null) {
            cv.put(PROFILE_BG_IMAGE, user.getProfileBGPath());
        }else {
            cv.putNull(PROFILE_BG_IMAGE);
        }

        if (user.getProfileMessage() != null) {
            cv.put(PROFILE_MESSAGE, user.getProfileMessage());
        } else {
            cv.putNull(PROFILE_MESSAGE);
        }

        cv.put(TOTAL_SCORE, user.getTotalScore());
        cv.put(USER_ID, user.getUserId());

        result = helper.insert(TB_USER, cv);

        return convertSafeLongToInt(result);
    }


    /**
     * Overwrites every stored field of the user whose USER_SEQ matches, with the same column set
     * as insertUser except the key.
     */
    public void updateUser(User user) {

        if (helper() == null) {
            return;
        }

        ContentValues cv = new ContentValues();

        // putNull here clears the stored value when the DTO field is null. Leaving the key out of
        // the ContentValues would instead keep the old value.
        if (user.getUserName() != null) {
            cv.put(USER_NAME, user.getUserName());
        } else {
            cv.putNull(USER_NAME);
        }

        if (user.getProfilePath() != null) {
            cv.put(PROFILE_ORIGINAL_IMAGE, user.getProfilePath());
        }else {
            cv.putNull(PROFILE_ORIGINAL_IMAGE);
        }

        if (user.getProfileThumb() != null) {
            cv.put(PROFILE_THUMBNAIL_IMAGE, user.getProfileThumb());
        }else {
            cv.putNull(PROFILE_THUMBNAIL_IMAGE);
        }

        if (user.getProfileBGPath() != null) {
            cv.put(PROFILE_BG_IMAGE, user.getProfileBGPath());
        }else {
            cv.putNull(PROFILE_BG_IMAGE);
        }

        if (user.getProfileMessage() != null) {
            cv.put(PROFILE_MESSAGE, user.getProfileMessage());
        } else {
            cv.putNull(PROFILE_MESSAGE);
        }

        cv.put(TOTAL_SCORE, user.getTotalScore());
        cv.put(USER_ID, user.getUserId());

        // Builds a literal clause such as "USER_SEQ = 12" from the EQUAL constant, which carries
        // its own spaces.
        String where = USER_SEQ + EQUAL + user.getUserSeq();

        int result = helper().update(TB_USER, cv, where);

        // The update returns the number of rows changed, so a result below TRUE (1) means no row
        // had this USER_SEQ and nothing was saved.
        if (result < TRUE) {
            Log.e("DB 저장 안된 유저 _id = " + user.getUserSeq());
        }
    }


    /**
     * Changes only USER_NAME for the user's row and leaves the other columns as they are. A null
     * name is written as NULL.
     */
    public void updateUserName(User user) {
        DatabaseHelper helper = helper();
        if (NullInfo.isNull(helper) || NullInfo.isNull(user)) {
            return;
        }
        String where = USER_SEQ + EQUAL + user.getUserSeq();
        ContentValues cv = new ContentValues();
        cv.put(USER_NAME, user.getUserName());

        helper.update(TB_USER, cv, where);
    }


    /**
     * Writes the original and thumbnail profile paths together so the two columns are always
     * replaced as a pair.
     */
    public void updateUserProfilePath(User user) {
        DatabaseHelper helper = helper();
        if (NullInfo.isNull(helper) || NullInfo.isNull(user)) {
            return;
        }
        String where = USER_SEQ + EQUAL + user.getUserSeq();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_ORIGINAL_IMAGE, user.getProfilePath());
        cv.put(PROFILE_THUMBNAIL_IMAGE, user.getProfileThumb());
        helper.update(TB_USER, cv, where);
    }


    /**
     * Changes only PROFILE_BG_IMAGE for the row matching the user's USER_SEQ.
     */
    public void updateUserProfileBGPath(User user) {
        DatabaseHelper helper = helper();
        if (NullInfo.isNull(helper) || NullInfo.isNull(user)) {
            return;
        }
        String where = USER_SEQ + EQUAL + user.getUserSeq();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_BG_IMAGE, user.getProfileBGPath());
        helper.update(TB_USER, cv, where);
    }


    /**
     * Changes only PROFILE_MESSAGE for the row matching the user's USER_SEQ.
     */
    public void updateUserProfileMessage(User user) {
        DatabaseHelper helper = helper();
        if (NullInfo.isNull(helper) || NullInfo.isNull(user)) {
            return;
        }
        String where = USER_SEQ + EQUAL + user.getUserSeq();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_MESSAGE, user.getProfileMessage());
        helper.update(TB_USER, cv, where);
    }


    /**
     * Rebuilds a User from the TB_USER row with this USER_SEQ. It returns null without querying
     * when userSeq is 0, and also returns null when no row matches.
     */
    public User getUserFromSeq(int userSeq) {
        if (helper() == null || userSeq == 0) {
            return null;
        }
        User user = null;
        String where = USER_SEQ + EQUAL + userSeq;
        Cursor cursor = helper().query(TB_USER, null, where);

        if (cursor.moveToNext()) {
            user = new User();
            user.setUserSeq(getInt(cursor, USER_SEQ));
            user.setUserName(getString(cursor, USER_NAME));
            user.setProfilePath(getString(cursor, PROFILE_ORIGINAL_IMAGE));
            user.setProfileThumb(getString(cursor, PROFILE_THUMBNAIL_IMAGE));
            user.setProfileBGPath(getString(cursor, PROFILE_BG_IMAGE));
            user.setProfileMessage(getString(cursor, PROFILE_MESSAGE));
            user.setTotalScore(getInt(cursor, TOTAL_SCORE));
            user.setUserId(getLong(cursor, USER_ID));
        }else {
            Log.e("DB 저장 안된 유저 _id = " + userSeq);
        }

        cursor.close();

        return user;
    }


    /**
     * Replaces the stored friend list with the one received at login. Every existing row is first
     * flagged DEL_YN = 'Y', and each friend in the list is then written back with 'N', so friends
     * missing from the new list stay flagged and drop out of getAppRegisteredFriends. The list
     * must not be null.
     */
    public void insertFriendsAtLogin(ArrayList<Friend> friendList) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        // The soft delete runs before the transaction begins, so it is applied even if the loop
        // below fails.
        deleteAllFriend();

        try {
            helper.beginTransaction();

            // Each friend is written as a key-only insert followed by an update keyed on USER_SEQ,
            // so both new and existing rows end up holding the values in updateCV.
            for(Friend friend: friendList) {
                ContentValues cv = new ContentValues();
                cv.put(USER_SEQ, friend.getUserSeq());

                ContentValues updateCV = new ContentValues();
                updateCV.put(USER_ID, friend.getUserId());
                updateCV.put(UUID, friend.getUuid());
                // Booleans are stored as TRUE/FALSE ints so getBoolean can read them back as
                // nonzero or zero.
                updateCV.put(IS_APP_REGISTERED, friend.isAppRegistered() ? TRUE : FALSE);
                updateCV.put(USER_NAME, friend.getUserName());
                updateCV.put(TOTAL_SCORE, friend.getTotalScore());
                updateCV.put(PROFILE_THUMBNAIL_IMAGE, friend.getProfileThumb());
                updateCV.put(TALK_OS, friend.getTalkOS());
                updateCV.put(IS_ALLOWED_MSG, friend.isAllowedMsg() ? TRUE : FALSE);
                // Resetting DEL_YN to 'N' undoes the soft delete applied by deleteAllFriend for
                // every friend still in the list.
                updateCV.put(DEL_YN, N);

                String where =  USER_SEQ + EQUAL + friend.getUserSeq();
                helper.insertOrIgnore(TB_FRIEND, cv);
                helper.update(TB_FRIEND, updateCV, where);
            }

            helper.setTransactionSuccessful();
        }finally {
            // endTransaction sits in finally so the transaction opened above is always ended, even
            // when a row throws before setTransactionSuccessful is reached.
            helper.endTransaction();
        }
    }

    /**
     * Records the friend's heart-send date on the TB_FRIEND row with the same USER_SEQ. No other
     * column is touched.
     */
    public void updateFriendAfterHeartSend(Friend friend) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(friend)) {
            return;
        }


        String where =  USER_SEQ + EQUAL + friend.getUserSeq();

        ContentValues cv = new ContentValues();
        cv.put(HEART_SEND_DATE, friend.getHeartSendDate());

        helper.update(TB_FRIEND, cv, where);
    }


    /**
     * Returns friends not soft-deleted and registered in the app. It returns an empty list, not
     * null, when there is no helper.
     */
    public ArrayList<Friend> getAppRegisteredFriends() {
        DatabaseHelper helper = helper();
        ArrayList<Friend> friendList = new ArrayList<>();

        if (NullInfo.isNull(helper)) {
            return friendList;
        }

        // Produces, for example, "DEL_YN = 'N' AND IS_APP_REGISTERED = 1". The Y/N flag is quoted
        // with SINGLE_QUOT because it is text, while the registration flag is compared as an int.
        String where = DEL_YN + EQUAL + SINGLE_QUOT + N + SINGLE_QUOT + AND + IS_APP_REGISTERED + EQUAL + TRUE;

        Cursor cursor = helper.query(Database.TB_FRIEND, null, where);

        while (cursor.moveToNext()) {
            Friend friend = new Friend();

            friend.setUserSeq(getInt(cursor, USER_SEQ));
            friend.setUserName(getString(cursor, USER_NAME));
            friend.setUserId(getLong(cursor, USER_ID));
            friend.setUuid(getString(cursor, UUID));
            friend.setAppRegistered(getBoolean(cursor, IS_APP_REGISTERED));
            friend.setProfileThumb(getString(cursor, PROFILE_THUMBNAIL_IMAGE));
            friend.setTalkOS(getString(cursor, TALK_OS));
            friend.setAllowedMsg(getBoolean(cursor, IS_ALLOWED_MSG));
            friend.setHeartSendDate(getString(cursor, HEART_SEND_DATE));
            friend.setTotalScore(getInt(cursor, TOTAL_SCORE));

            friendList.add(friend);
        }

        cursor.close();

        return friendList;
    }


    /**
     * Stores an invite row for the UUID with an expiry 31 days after the current date from
     * RealDateInfo. The ParseException declared here can come from the DateInfo conversion.
     */
    public void insertInvitedExpiredDate(String uuid) throws ParseException {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(UUID, uuid);
        cv.put(EXPIRED_DATE, DateInfo.getAfterTimeToString(RealDateInfo.getDate(), 31L, DateInfo.TimeType.DAY));

        helper.insert(TB_INVITE, cv);
    }

    public ArrayList<String> getInvitedUUIDs() {
        DatabaseHelper helper = helper();
        ArrayList<String> uuids = new ArrayList<>();

        if (NullInfo.isNull(helper)) {
            return uuids;
        }

        // Keeps invites whose EXPIRED_DATE is later than now. The comparison is between quoted
        // text values, so it follows time order only when both sides use the same date format and
        // that format sorts by time.
        String where = EXPIRED_DATE + " > " + SINGLE_QUOT + RealDateInfo.getDate() + SINGLE_QUOT;

        Cursor cursor = helper.query(Database.TB_INVITE, null, where);

        while (cursor.moveToNext()) {
            uuids.add(getString(cursor, UUID));
        }

        cursor.close();

        return uuids;
    }


    /**
     * Marks every TB_FRIEND row as deleted: the null where clause applies the update to all rows.
     * The rows stay in the table so insertFriendsAtLogin can revive them.
     */
    private void deleteAllFriend() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(DEL_YN, Y);

        helper.update(TB_FRIEND, cv, null);
    }

    /**
     * Upserts server libraries keyed on LIBRARY_SEQ inside one transaction. Each library gets a
     * key-only insertOrIgnore followed by an update of every other column.
     */
    public void insertLibraries(ArrayList<Library> libraries) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(libraries)) {
            return;
        }

        try {
            helper.beginTransaction();

            for(Library library: libraries) {
                ContentValues cv = new ContentValues();
                cv.put(LIBRARY_SEQ, library.getLibrarySeq());

                ContentValues updateCV = new ContentValues();
                updateCV.put(LIBRARY_SEQ, library.getLibrarySeq());
                // A missing library type or reward money type is stored as ordinal 0, so readers
                // of this row get the first enum constant.
                updateCV.put(LIBRARY_TYPE, NullInfo.isNull(library.getLibraryType()) ? 0 : library.getLibraryType().ordinal());
                updateCV.put(TITLE, library.getTitle());
                updateCV.put(IMAGE_PATH, library.getLibraryPath());
                updateCV.put(COLOR_CODE, library.getColorCode());
                updateCV.put(GRADATION_CODE, library.getGradationCode());
                updateCV.put(CLOUD, library.getCloud());
                updateCV.put(MARGIN, library.getMargin());
                updateCV.put(REWARD_VERSION, library.getRewardVersion());
                updateCV.put(IS_REWARD, library.isReward() ? TRUE : FALSE);
                updateCV.put(TOTAL_COUNT, library.getTotalCanvasCount());
                updateCV.put(CLEAR_COUNT, library.getClearCanvasCount());
                updateCV.put(LIB_ORDER, library.getLibraryOrder());
                updateCV.put(IS_NEW, library.isNewLib());
                updateCV.put(MONEY_TYPE, NullInfo.isNull(library.getClearRewardMoneyType()) ? 0 : library.getClearRewardMoneyType().ordinal());
                updateCV.put(INCREASE, library.getClearRewardIncrease());

                String where =  LIBRARY_SEQ + EQUAL + library.getLibrarySeq();
                helper.insertOrIgnore(TB_LIBRARY, cv);
                helper.update(TB_LIBRARY, updateCV, where);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }

    /**
     * Returns the libraries of one type that own at least one canvas set, ordered by LIB_ORDER and
     * then LIBRARY_SEQ. Each library's next-gradation code is linked to the following library,
     * with the last one wrapping around to the first.
     */
    public ArrayList<Library> getLibraries(Library.LibraryType libraryType) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(libraryType)) {
            return null;
        }

        // The inner subquery groups TB_CANVAS_SET by LIBRARY_SEQ, so joining it keeps each library
        // that has canvas sets exactly once and drops libraries with none.
        String query = "SELECT A.* FROM TB_LIBRARY A, (SELECT LIBRARY_SEQ FROM TB_CANVAS_SET GROUP BY LIBRARY_SEQ)B" +
                " WHERE A.LIBRARY_SEQ = B.LIBRARY_SEQ AND LIBRARY_TYPE = " + libraryType.ordinal() + " ORDER BY LIB_ORDER, LIBRARY_SEQ";

        Cursor cursor = helper.rawQuery(query);

        ArrayList<Library> libraries = new ArrayList<>();

        Library oldLibrary = null;

        Library.LibraryType[] types = Library.LibraryType.values();
        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();

        while (cursor.moveToNext()) {
            Library library = new Library();

            library.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
            int typeIndex = getInt(cursor, LIBRARY_TYPE);
            // An ordinal beyond the enum's range falls back to the first constant instead of
            // throwing. With three types, for example, a stored 5 reads as types[0].
            library.setLibraryType(typeIndex < types.length ? types[typeIndex] : types[0]);
            library.setTitle(getString(cursor, TITLE));
            library.setLibraryPath(getString(cursor, IMAGE_PATH));
            library.setColorCode(getString(cursor, COLOR_CODE));
            library.setGradationCode(getString(cursor, GRADATION_CODE));
            library.setCloud(getInt(cursor, CLOUD));
            library.setMargin(getInt(cursor, MARGIN));
            library.setRewardVersion(getInt(cursor, REWARD_VERSION));
            library.setReward(getBoolean(cursor, IS_REWARD));
            library.setTotalCanvasCount(getInt(cursor, TOTAL_COUNT));
            library.setClearCanvasCount(getInt(cursor, CLEAR_COUNT));
            library.setLibraryOrder(getInt(cursor, LIB_ORDER));
            library.setNewLib(getBoolean(cursor, IS_NEW));
            int moneyIndex = getInt(cursor, MONEY_TYPE);
            library.setClearRewardMoneyType(moneyIndex < moneyTypes.length ? moneyTypes[moneyIndex] : moneyTypes[0]);
            library.setClearRewardIncrease(getInt(cursor, INCREASE));

            // Each row's gradation code becomes the previous library's next-gradation code. For
            // libraries A, B and C in order, A gets B's code and B gets C's code.
            if (oldLibrary != null) {
                oldLibrary.setNextGradationCode(library.getGradationCode());
            }

            libraries.add(library);
            oldLibrary = library;
        }

        // Closes the ring: the last library (C in the example above) gets the first library's
        // code. With a single library, it points to its own code. With no rows, oldLibrary stays
        // null and the list is not touched.
        if (oldLibrary != null) {
            Library firstLibrary = libraries.get(0);
            oldLibrary.setNextGradationCode(firstLibrary.getGradationCode());
        }

        cursor.close();


        return libraries;
    }

    /**
     * Returns a light Library for every row, with only the sequence, title and colour code filled
     * in. Rows are ordered by type, then LIB_ORDER, then LIBRARY_SEQ, and libraries without canvas
     * sets are included.
     */
    public ArrayList<Library> getLibrariesDefaultInfo() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        Cursor cursor = helper.query(TB_LIBRARY, new String[] {LIBRARY_SEQ, TITLE, COLOR_CODE},
                null, null, null, null, LIBRARY_TYPE + "," + LIB_ORDER + "," + LIBRARY_SEQ);

        ArrayList<Library> libraries = new ArrayList<>();

        while (cursor.moveToNext()) {
            Library library = new Library();
            library.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
            library.setTitle(getString(cursor, TITLE));
            library.setColorCode(getString(cursor, COLOR_CODE));
            libraries.add(library);
        }
        return libraries;
    }

    /**
     * Loads the full Library for one LIBRARY_SEQ, or null when no row matches. It uses the same
     * range fallback for enum ordinals as getLibraries, and the next-gradation code is left unset.
     */
    public Library getLibrary(int librarySeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        Cursor cursor = helper.query(TB_LIBRARY, null, LIBRARY_SEQ + EQUAL + librarySeq);
        Library library = null;

        Library.LibraryType[] types = Library.LibraryType.values();
        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();

        if (cursor.moveToNext()) {
            library = new Library();
            library.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
            int typeIndex = getInt(cursor, LIBRARY_TYPE);
            library.setLibraryType(typeIndex < types.length ? types[typeIndex] : types[0]);
            library.setTitle(getString(cursor, TITLE));
            library.setLibraryPath(getString(cursor, IMAGE_PATH));
            library.setColorCode(getString(cursor, COLOR_CODE));
            library.setGradationCode(getString(cursor, GRADATION_CODE));
            library.setCloud(getInt(cursor, CLOUD));
            library.setMargin(getInt(cursor, MARGIN));
            library.setRewardVersion(getInt(cursor, REWARD_VERSION));
            library.setReward(getBoolean(cursor, IS_REWARD));
            library.setTotalCanvasCount(getInt(cursor, TOTAL_COUNT));
            library.setClearCanvasCount(getInt(cursor, CLEAR_COUNT));
            library.setLibraryOrder(getInt(cursor, LIB_ORDER));
            library.setNewLib(getBoolean(cursor, IS_NEW));
            int moneyIndex = getInt(cursor, MONEY_TYPE);
            library.setClearRewardMoneyType(moneyIndex < moneyTypes.length ? moneyTypes[moneyIndex] : moneyTypes[0]);
            library.setClearRewardIncrease(getInt(cursor, INCREASE));
        }

        return library;
    }

    /**
     * Returns the display title that Library.getPrintTitle derives from the stored TITLE. When
     * several rows match, the last one wins, and the result is null when none match.
     */
    public String getLibraryTitle(int librarySeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        Cursor cursor = helper.query(TB_LIBRARY, new String[] {TITLE}, LIBRARY_SEQ + EQUAL + librarySeq);

        String title = null;

        while (cursor.moveToNext()) {
            Library library = new Library();
            library.setTitle(getString(cursor, TITLE));
            title = library.getPrintTitle();
        }

        return title;
    }

    /**
     * Converts the stored hex COLOR_CODE through AppInfo.getHexToColor. It returns 0 when the
     * helper is missing or no row has this LIBRARY_SEQ.
     */
    public int getLibraryColor(int librarySeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return 0;
        }

        Cursor cursor = helper.query(TB_LIBRARY, new String[] {COLOR_CODE}, LIBRARY_SEQ + EQUAL + librarySeq);

        int color = 0;

        while (cursor.moveToNext()) {
            color = AppInfo.getHexToColor(getString(cursor, COLOR_CODE));
        }

        return color;
    }


    /**
     * Takes the first row ordered by LIB_ORDER and then LIBRARY_SEQ, across all library types, and
     * returns its gradation colour, or 0 when the table is empty.
     */
    public int getFirstLibraryGradationColor() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return 0;
        }

        Cursor cursor = helper.query(TB_LIBRARY, null, null, null, null,
                null,  LIB_ORDER + "," + LIBRARY_SEQ);

        int color = 0;

        if(cursor.moveToNext()) {
            color = AppInfo.getHexToColor(getString(cursor, GRADATION_CODE));
        }

        return color;
    }


    /**
     * Recomputes CLEAR_COUNT in the database with one UPDATE and a correlated count, using the
     * same rule as getClearCanvasCount: a canvas counts as cleared when its PUB_THUMB_PATH is not
     * NULL.
     */
    public void updateLibraryClearCount(int librarySeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        // For library 3, for example, this becomes "UPDATE TB_LIBRARY SET CLEAR_COUNT = (SELECT
        // COUNT(*) FROM TB_CANVAS_SET A, TB_CANVAS B WHERE ... A.LIBRARY_SEQ = 3 AND
        // B.PUB_THUMB_PATH NOT NULL) WHERE LIBRARY_SEQ = 3".
        String query = "UPDATE " + TB_LIBRARY + " SET " + CLEAR_COUNT + " = (SELECT COUNT(*) FROM " + TB_CANVAS_SET + " A, " + TB_CANVAS + " B" +
                " WHERE A." + CANVAS_SET_SEQ + " = B." + CANVAS_SET_SEQ + " AND A." + LIBRARY_SEQ + " = " + librarySeq + " AND B." + PUB_THUMB_PATH + " NOT NULL)" +
                " WHERE " + LIBRARY_SEQ + " = " + librarySeq;

        helper.execSQL(query);
    }


    /**
     * Sets IS_REWARD for one library. getBoolean then reads the stored value as true.
     */
    public void updateLibraryReward(int librarySeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(IS_REWARD, true);

        helper.update(TB_LIBRARY, cv, LIBRARY_SEQ + EQUAL + librarySeq);
    }


    /**
     * Keeps only the libraries in the given list and deletes every other row. For seqs 1, 4 and 9
     * the clause is "LIBRARY_SEQ NOT IN (1,4,9)". An empty list gives "NOT IN ()", which SQLite
     * treats as true for every row, so the whole table is cleared.
     */
    public void deleteLibraries(ArrayList<Library> libraries) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(libraries)) {
            return;
        }

        ArrayList<Integer> seqList = new ArrayList<>();

        for (Library library : libraries) {
            seqList.add(library.getLibrarySeq());
        }

        String whereClause = LIBRARY_SEQ + " NOT IN " + "(" + TextUtils.join(",", seqList) + ")";

        int count = helper.delete(TB_LIBRARY, whereClause);

        Log.e("라이브러리 " + count + "개 삭제됨");

    }

    /**
     * Returns true when any library of the given type still has IS_NEW = 1, judged by the cursor's
     * row count.
     */
    public boolean isNewLibrary(Library.LibraryType libraryType) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(libraryType)) {
            return false;
        }

        String where = LIBRARY_TYPE + " = " + libraryType.ordinal() + AND + IS_NEW + " = " + TRUE;

        Cursor cursor = helper.query(Database.TB_LIBRARY, new String[] {LIBRARY_SEQ}, where);

        boolean isNew = cursor.getCount() > 0;
        cursor.close();

        return isNew;
    }

    /**
     * Upserts canvas sets keyed on CANVAS_SET_SEQ in one transaction, using the same key-only
     * insert plus update pattern as insertLibraries. A null money type is stored as ordinal 0.
     */
    public void insertCanvasSets(ArrayList<CanvasSet> canvasSets) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(canvasSets)) {
            return;
        }

        try {
            helper.beginTransaction();

            for(CanvasSet canvasSet: canvasSets) {
                ContentValues cv = new ContentValues();

                cv.put(CANVAS_SET_SEQ, canvasSet.getCanvasSetSeq());

                ContentValues updateCV = new ContentValues();
                updateCV.put(LIBRARY_SEQ, canvasSet.getLibrarySeq());
                updateCV.put(TITLE, canvasSet.getTitle());
                updateCV.put(SET_ORDER, canvasSet.getCanvasSetOrder());
                updateCV.put(IS_FREE, canvasSet.isFree());
                updateCV.put(IS_HAVE, canvasSet.isHave());
                updateCV.put(MONEY_TYPE, NullInfo.isNull(canvasSet.getMoneyType()) ? 0 : canvasSet.getMoneyType().ordinal());
                updateCV.put(BUY_PRICE, canvasSet.getBuyPrice());
                updateCV.put(IS_NEW, canvasSet.isNewSet());
                updateCV.put(CASH, canvasSet.getCash());
                updateCV.put(ORIGIN_CASH, canvasSet.getOriginCash());
                updateCV.put(PRODUCT_SEQ, canvasSet.getProductSeq());
                updateCV.put(PRODUCT_CODE, canvasSet.getProductCode());

                String where =  CANVAS_SET_SEQ + EQUAL + canvasSet.getCanvasSetSeq();
                helper.insertOrIgnore(TB_CANVAS_SET, cv);
                helper.update(TB_CANVAS_SET, updateCV, where);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }


    /**
     * Upserts canvases keyed on CANVAS_SEQ. FILE_PATH and SUB_FILE_PATH are not in updateCV, so a
     * server refresh keeps the local paths written by updateCanvasFilePath and
     * updateCanvasSubFilePath.
     */
    public void insertCanvases(ArrayList<Canvas> canvases) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(canvases)) {
            return;
        }

        try {
            helper.beginTransaction();

            for(Canvas canvas: canvases) {
                ContentValues cv = new ContentValues();

                cv.put(CANVAS_SEQ, canvas.getCanvasSeq());

                ContentValues updateCV = new ContentValues();
                updateCV.put(CANVAS_SET_SEQ, canvas.getCanvasSetSeq());
                updateCV.put(CANVAS_NAME, canvas.getCanvasName());
                updateCV.put(ORIGIN_PATH, canvas.getOriginPath());
                updateCV.put(THUMB_PATH, canvas.getThumbPath());
                updateCV.put(SUB_IMG_PATH, canvas.getSubImagePath());
                updateCV.put(DIFFICULTY, canvas.getDifficulty());
                updateCV.put(PUB_THUMB_PATH, canvas.getPublishThumbPath());
                updateCV.put(PUB_ORIGIN_PATH, canvas.getPublishOriginPath());
                updateCV.put(PUB_REG_DATE, canvas.getPublishRegDate());
                updateCV.put(CAN_ORDER, canvas.getCanvasOrder());

                String where =  CANVAS_SEQ + EQUAL + canvas.getCanvasSeq();

                helper.insertOrIgnore(TB_CANVAS, cv);
                helper.update(TB_CANVAS, updateCV, where);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }

    /**
     * Returns the library's canvas sets, each holding its canvases in CAN_ORDER, and each canvas
     * carries its saved work or a default one. It returns null for librarySeq 0, and the caller
     * supplies libraryTitle because this query does not join TB_LIBRARY.
     */
    public ArrayList<CanvasSet> getCanvasSets(int librarySeq, String libraryTitle) {
        if (helper() == null || librarySeq == 0) {
            return null;
        }
        // The inner query joins sets to canvases for one library, ordered by set order and canvas
        // order. The LEFT JOIN then attaches TB_MY_WORK rows whose IS_TODAY holds ordinal 0
        // (FALSE), so canvases without such a work still appear, with NULL work columns.
        String query = "SELECT " +
                "AA.*, MY_WORK_SEQ, REG_DATE, UP_DATE, PIXEL_FILE_NAME, IMAGE_KEY, IS_PUBLISH, LINE_SEQ, " +
                "FIRST_POSITION, RECENT_COLORS, RECENT_PALETTES, " +
                "TOUCH_COUNT, SELECT_COLOR_PAGE, SELECT_COLOR_SEQ, " +
                "IS_TODAY, TODAY_DATE, USE_HEART_CNT, USE_JEWEL_CNT " +
                "FROM (" +
                    "SELECT A.LIBRARY_SEQ, A.TITLE, A.SET_ORDER, A.IS_FREE, A.IS_HAVE, A.MONEY_TYPE, A.BUY_PRICE, A.IS_NEW, " +
                    "A.CASH, A.ORIGIN_CASH, A.PRODUCT_SEQ, A.PRODUCT_CODE, B.* " +
                    "FROM " + TB_CANVAS_SET + " A, " + TB_CANVAS + " B " +
                    "WHERE A." + CANVAS_SET_SEQ + EQUAL + "B." + CANVAS_SET_SEQ + AND + LIBRARY_SEQ + EQUAL + librarySeq +
                    " ORDER BY A." + SET_ORDER + ", B." + CAN_ORDER + ") AA " +
                "LEFT JOIN " + TB_MY_WORK + " C " +
                "ON AA." + CANVAS_SEQ + EQUAL + "C." + CANVAS_SEQ + AND + "C." + IS_TODAY + EQUAL + FALSE + ";";

        Cursor cursor = helper().rawQuery(query);

        ArrayList<CanvasSet> sets = null;
        CanvasSet set = null;

        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();

        CanvasInfo.CanvasType canvasType = CanvasInfo.CanvasType.BASIC;

        sets = new ArrayList<>();

        while (cursor.moveToNext()) {
            int canvasSetSeq = getInt(cursor, CANVAS_SET_SEQ);
            // Because rows arrive grouped by set, a new CanvasSet starts only when the sequence
            // changes. Rows for sets 5, 5 and 7, for example, give two sets: set 5 with two
            // canvases and set 7 with one.
            if (NullInfo.isNull(set) || set.getCanvasSetSeq() != canvasSetSeq) {
                set = new CanvasSet();
                set.setCanvasSetSeq(canvasSetSeq);
                set.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
                set.setTitle(getString(cursor, TITLE));
                set.setCanvasSetOrder(getInt(cursor, SET_ORDER));
                set.setFree(getBoolean(cursor, IS_FREE));
                set.setHave(getBoolean(cursor, IS_HAVE));
                // MONEY_TYPE is used directly as an index into MoneyType.values(), so the stored
                // ordinal must be within that enum's range.
                set.setMoneyType(moneyTypes[getInt(cursor, MONEY_TYPE)]);
                set.setBuyPrice(getInt(cursor, BUY_PRICE));
                set.setNewSet(getBoolean(cursor, IS_NEW));
                set.setCash(getInt(cursor, CASH));
                set.setOriginCash(getInt(cursor, ORIGIN_CASH));
                set.setProductSeq(getInt(cursor, PRODUCT_SEQ));
                set.setProductCode(getString(cursor, PRODUCT_CODE));

                sets.add(set);
            }

            Canvas canvas = new Canvas();
            canvas.setCanvasSeq(getInt(cursor, CANVAS_SEQ));
            canvas.setCanvasSetSeq(canvasSetSeq);
            // Library sequence and set order are copied from the current set instead of being read
            // again, since every row in the group shares them.
            canvas.setLibrarySeq(set.getLibrarySeq());
            canvas.setCanvasName(getString(cursor, CANVAS_NAME));
            canvas.setOriginPath(getString(cursor, ORIGIN_PATH));
            canvas.setThumbPath(getString(cursor, THUMB_PATH));
            canvas.setSubImagePath(getString(cursor, SUB_IMG_PATH));
            canvas.setSubFilePath(getString(cursor, SUB_FILE_PATH));
            canvas.setFilePath(getString(cursor, FILE_PATH));
            canvas.setDifficulty(getInt(cursor, DIFFICULTY));
            canvas.setPublishThumbPath(getString(cursor, PUB_THUMB_PATH));
            canvas.setPublishOriginPath(getString(cursor, PUB_ORIGIN_PATH));
            canvas.setPublishRegDate(getString(cursor, PUB_REG_DATE));
            canvas.setCanvasOrder(getInt(cursor, CAN_ORDER));
            canvas.setCanvasSetOrder(set.getCanvasSetOrder());
            canvas.setLibraryTitle(libraryTitle);

            MyWork work = new MyWork();

            // A NULL MY_WORK_SEQ means the LEFT JOIN found no matching work, which is how an
            // untouched canvas is told apart from one with a saved work.
            if (!cursor.isNull(cursor.getColumnIndex(MY_WORK_SEQ))) {
                work.setCanvasSeq(canvas.getCanvasSeq());
                work.setMyWorkSeq(getInt(cursor, MY_WORK_SEQ));
                work.setRegDate(getString(cursor, REG_DATE));
                work.setUpDate(getString(cursor, UP_DATE));
                work.setPixelFileName(getString(cursor, PIXEL_FILE_NAME));
                work.setImageKey(getString(cursor, IMAGE_KEY));
                work.setPublish(getBoolean(cursor, IS_PUBLISH));
                work.setLineSeq(getInt(cursor, LINE_SEQ));
                work.setFirstPosition(MyWork.MyWorkFirstPosition.values()[getInt(cursor, FIRST_POSITION)]);
                work.setRecentColors(getString(cursor, RECENT_COLORS));
                work.setRecentPalettes(getString(cursor, RECENT_PALETTES));
                work.setTouchCount(getInt(cursor, TOUCH_COUNT));
                work.setSelectPalettePage(PaletteInfo.PalettePage.values()[getInt(cursor, SELECT_COLOR_PAGE)]);
                work.setSelectColorSeq(getInt(cursor, SELECT_COLOR_SEQ));
                work.setTodayDate(getString(cursor, TODAY_DATE));
                work.setUseHeartCount(getInt(cursor, USE_HEART_CNT));
                work.setUseJewelCount(getInt(cursor, USE_JEWEL_CNT));
            }else {
                // An untouched canvas gets a starting state: line sequence 1, no first position,
                // the BASIC palette page and colour sequence 1.
                work.setLineSeq(1);
                work.setFirstPosition(MyWork.MyWorkFirstPosition.NONE);
                work.setSelectPalettePage(PaletteInfo.PalettePage.BASIC);
                work.setSelectColorSeq(1);
            }

            // Every work from this method is marked BASIC, matching the IS_TODAY = 0 filter in the
            // join.
            work.setCanvasType(canvasType);

            canvas.setMyWork(work);

            set.addCanvas(canvas);

        }

        cursor.close();

        return sets;
    }


    /**
     * Maps a canvas set to its library. It returns 0 when the set is unknown, and the last row
     * wins if several match.
     */
    public int getCanvasSetSeqToLibrarySeq(int canvasSetSeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return 0;
        }

        Cursor cursor = helper.query(TB_CANVAS_SET, new String[] {LIBRARY_SEQ}, CANVAS_SET_SEQ + EQUAL + canvasSetSeq);

        int librarySeq = 0;

        while (cursor.moveToNext()) {
            librarySeq = getInt(cursor, LIBRARY_SEQ);
        }

        return librarySeq;
    }

    /**
     * Counts the canvases in the library's sets that have a publish thumbnail. COUNT(*) always
     * yields exactly one row, so the first column holds the answer, which may be 0.
     */
    public int getClearCanvasCount(int librarySeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return 0;
        }

        String query = "SELECT COUNT(*) AS CNT " +
                "FROM " + TB_CANVAS_SET + " A, " + TB_CANVAS + " B " +
                "WHERE A." + CANVAS_SET_SEQ + EQUAL + "B." + CANVAS_SET_SEQ +
                AND + "A." + LIBRARY_SEQ + EQUAL + librarySeq +
                AND + "B." + PUB_THUMB_PATH + " NOT NULL;";

        Cursor cursor = helper.rawQuery(query);

        int clearCount = 0;

        if (cursor.moveToNext()) {
            clearCount = cursor.getInt(0);
        }

        return  clearCount;
    }


    // 게시대기 캔버스 가져오기.
    public ArrayList<Canvas> getWorkingCanvases() {
        // Lists saved works that are not published and whose IS_TODAY ordinal is 0, each wrapped
        // in its canvas with set and library details. The newest UP_DATE comes first, and the
        // result is an empty list when there is no helper.
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return new ArrayList<>();
        }

        ArrayList<Canvas> canvases = new ArrayList<>();

        // A.* brings in TB_MY_WORK's own THUMB_PATH column, so the canvas thumbnail from the
        // joined subquery is renamed C_THUMB_PATH to keep the two apart.
        String query = "SELECT A.*, CANVAS_SET_SEQ, CANVAS_NAME, ORIGIN_PATH, BB.THUMB_PATH AS C_THUMB_PATH, FILE_PATH, DIFFICULTY, "+
                "PUB_THUMB_PATH, PUB_ORIGIN_PATH, PUB_REG_DATE, LIBRARY_SEQ, SET_ORDER, IS_HAVE, CAN_ORDER, TITLE, SUB_IMG_PATH, SUB_FILE_PATH " +
                "FROM " + TB_MY_WORK + " A, " +
                "(SELECT B.*, C.LIBRARY_SEQ, C.SET_ORDER, C.IS_HAVE, D.TITLE " +
                "FROM " + TB_CANVAS + " B, " + TB_CANVAS_SET + " C, " + TB_LIBRARY + " D " +
                "WHERE B." + CANVAS_SET_SEQ + EQUAL + "C." + CANVAS_SET_SEQ +
                AND + "C." + LIBRARY_SEQ + EQUAL + "D." + LIBRARY_SEQ + ") BB " +
                "WHERE A." + CANVAS_SEQ + "=BB." + CANVAS_SEQ +
                AND + "A." + IS_PUBLISH + EQUAL + FALSE +
                AND + "A." + IS_TODAY + EQUAL + FALSE +
                " ORDER BY " + UP_DATE + " DESC;";


        Cursor cursor = helper.rawQuery(query);


        while (cursor.moveToNext()) {
            Canvas canvas = new Canvas();
            canvas.setCanvasSeq(getInt(cursor, CANVAS_SEQ));
            canvas.setCanvasSetSeq(getInt(cursor, CANVAS_SET_SEQ));
            canvas.setCanvasName(getString(cursor, CANVAS_NAME));
            canvas.setOriginPath(getString(cursor, ORIGIN_PATH));
            // Reads the alias, not THUMB_PATH, so the canvas gets its own thumbnail rather than
            // the work's.
            canvas.setThumbPath(getString(cursor, "C_THUMB_PATH"));
            canvas.setFilePath(getString(cursor, FILE_PATH));
            canvas.setSubImagePath(getString(cursor, SUB_IMG_PATH));
            canvas.setSubFilePath(getString(cursor, SUB_FILE_PATH));
            canvas.setDifficulty(getInt(cursor, DIFFICULTY));
            canvas.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
            canvas.setPublishThumbPath(getString(cursor, PUB_THUMB_PATH));
            canvas.setPublishOriginPath(getString(cursor, PUB_ORIGIN_PATH));
            canvas.setPublishRegDate(getString(cursor, PUB_REG_DATE));
            canvas.setCanvasOrder(getInt(cursor, CAN_ORDER));
            canvas.setCanvasSetOrder(getInt(cursor, SET_ORDER));
            canvas.setLibraryTitle(getString(cursor, TITLE));
            canvas.setHave(getBoolean(cursor, IS_HAVE));

            MyWork myWork = new MyWork();

            if (!cursor.isNull(cursor.getColumnIndex(MY_WORK_SEQ))) {
                myWork.setCanvasSeq(canvas.getCanvasSeq());
                myWork.setMyWorkSeq(getInt(cursor, MY_WORK_SEQ));
                myWork.setRegDate(getString(cursor, REG_DATE));
                myWork.setUpDate(getString(cursor, UP_DATE));
                myWork.setPixelFileName(getString(cursor, PIXEL_FILE_NAME));
                myWork.setImageKey(getString(cursor, IMAGE_KEY));
                myWork.setPublish(getBoolean(cursor, IS_PUBLISH));
                myWork.setLineSeq(getInt(cursor, LINE_SEQ));
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.values()[getInt(cursor, FIRST_POSITION)]);
                myWork.setRecentColors(getString(cursor, RECENT_COLORS));
                myWork.setRecentPalettes(getString(cursor, RECENT_PALETTES));
                myWork.setTouchCount(getInt(cursor, TOUCH_COUNT));
                myWork.setSelectPalettePage(PaletteInfo.PalettePage.values()[getInt(cursor, SELECT_COLOR_PAGE)]);
                myWork.setSelectColorSeq(getInt(cursor, SELECT_COLOR_SEQ));
                myWork.setTodayDate(getString(cursor, TODAY_DATE));
                myWork.setUseHeartCount(getInt(cursor, USE_HEART_CNT));
                myWork.setUseJewelCount(getInt(cursor, USE_JEWEL_CNT));
            }else {
                myWork.setLineSeq(1);
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.NONE);
                myWork.setSelectPalettePage(PaletteInfo.PalettePage.BASIC);
                myWork.setSelectColorSeq(1);
            }
            // Always BASIC here, since the query only joins works whose IS_TODAY ordinal is 0.
            myWork.setCanvasType(CanvasInfo.CanvasType.BASIC);

            canvas.setMyWork(myWork);

            canvases.add(canvas);
        }

        cursor.close();

        return canvases;
    }

    /**
     * Loads one canvas set by sequence without its canvases, or returns null when no row matches.
     */
    public CanvasSet getCanvasSet(int canvasSetSeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        Cursor cursor = helper.query(TB_CANVAS_SET, null, CANVAS_SET_SEQ + EQUAL + canvasSetSeq);

        CanvasSet canvasSet = null;
        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();

        if (cursor.moveToNext()) {
            canvasSet = new CanvasSet();
            canvasSet.setCanvasSetSeq(canvasSetSeq);
            canvasSet.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
            canvasSet.setTitle(getString(cursor, TITLE));
            canvasSet.setCanvasSetOrder(getInt(cursor, SET_ORDER));
            canvasSet.setFree(getBoolean(cursor, IS_FREE));
            canvasSet.setHave(getBoolean(cursor, IS_HAVE));
            canvasSet.setMoneyType(moneyTypes[getInt(cursor, MONEY_TYPE)]);
            canvasSet.setBuyPrice(getInt(cursor, BUY_PRICE));
            canvasSet.setNewSet(getBoolean(cursor, IS_NEW));
            canvasSet.setCash(getInt(cursor, CASH));
            canvasSet.setOriginCash(getInt(cursor, ORIGIN_CASH));
            canvasSet.setProductSeq(getInt(cursor, PRODUCT_SEQ));
            canvasSet.setProductCode(getString(cursor, PRODUCT_CODE));
        }

        return canvasSet;
    }


    /**
     * Loads one canvas with its set, library title, ownership flag and most recent basic work, or
     * a default work when none exists. It returns null when the canvas is unknown.
     */
    public Canvas getCanvas(int canvasSeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        // ORDER BY C.UP_DATE DESC LIMIT 1 keeps only the most recently updated work whose IS_TODAY
        // ordinal is 0, so updateMyWork's UP_DATE refresh decides which work is shown.
        String query = "SELECT " +
                "AA.*, MY_WORK_SEQ, REG_DATE, UP_DATE, PIXEL_FILE_NAME, IMAGE_KEY, IS_PUBLISH, LINE_SEQ, " +
                "FIRST_POSITION, RECENT_COLORS, RECENT_PALETTES, " +
                "TOUCH_COUNT, SELECT_COLOR_PAGE, SELECT_COLOR_SEQ, " +
                "IS_TODAY, TODAY_DATE, USE_HEART_CNT, USE_JEWEL_CNT " +
                "FROM (" +
                "SELECT A.LIBRARY_SEQ, A.SET_ORDER, A.IS_HAVE, C.TITLE, B.* " +
                "FROM " + TB_CANVAS_SET + " A, " + TB_CANVAS + " B, " + TB_LIBRARY + " C " +
                "WHERE A." + CANVAS_SET_SEQ + EQUAL + "B." + CANVAS_SET_SEQ + AND + "A." + LIBRARY_SEQ + EQUAL + "C." + LIBRARY_SEQ + AND + "B." + CANVAS_SEQ + EQUAL + canvasSeq + ") AA " +
                "LEFT JOIN " + TB_MY_WORK + " C " + "ON AA." + CANVAS_SEQ + EQUAL + "C." + CANVAS_SEQ + AND + "C." + IS_TODAY + EQUAL + FALSE +
                " ORDER BY C." + UP_DATE + " DESC LIMIT 1;";

        Cursor cursor = helper.rawQuery(query);
        Canvas canvas = null;

        CanvasInfo.CanvasType canvasType = CanvasInfo.CanvasType.BASIC;

        if (cursor.moveToNext()) {

            canvas = new Canvas();
            canvas.setCanvasSeq(getInt(cursor, CANVAS_SEQ));
            canvas.setCanvasSetSeq(getInt(cursor, CANVAS_SET_SEQ));
            canvas.setCanvasName(getString(cursor, CANVAS_NAME));
            canvas.setOriginPath(getString(cursor, ORIGIN_PATH));
            canvas.setThumbPath(getString(cursor, THUMB_PATH));
            canvas.setSubImagePath(getString(cursor, SUB_IMG_PATH));
            canvas.setSubFilePath(getString(cursor, SUB_FILE_PATH));
            canvas.setFilePath(getString(cursor, FILE_PATH));
            canvas.setDifficulty(getInt(cursor, DIFFICULTY));
            canvas.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
            canvas.setPublishThumbPath(getString(cursor, PUB_THUMB_PATH));
            canvas.setPublishOriginPath(getString(cursor, PUB_ORIGIN_PATH));
            canvas.setPublishRegDate(getString(cursor, PUB_REG_DATE));
            canvas.setCanvasOrder(getInt(cursor, CAN_ORDER));
            canvas.setCanvasSetOrder(getInt(cursor, SET_ORDER));
            canvas.setLibraryTitle(getString(cursor, TITLE));
            canvas.setHave(getBoolean(cursor, IS_HAVE));

            MyWork work = new MyWork();

            if (!cursor.isNull(cursor.getColumnIndex(MY_WORK_SEQ))) {
                work.setCanvasSeq(canvas.getCanvasSeq());
                work.setMyWorkSeq(getInt(cursor, MY_WORK_SEQ));
                work.setRegDate(getString(cursor, REG_DATE));
                work.setUpDate(getString(cursor, UP_DATE));
                work.setPixelFileName(getString(cursor, PIXEL_FILE_NAME));
                work.setImageKey(getString(cursor, IMAGE_KEY));
                work.setPublish(getBoolean(cursor, IS_PUBLISH));
                work.setLineSeq(getInt(cursor, LINE_SEQ));
                work.setFirstPosition(MyWork.MyWorkFirstPosition.values()[getInt(cursor, FIRST_POSITION)]);
                work.setRecentColors(getString(cursor, RECENT_COLORS));
                work.setRecentPalettes(getString(cursor, RECENT_PALETTES));
                work.setTouchCount(getInt(cursor, TOUCH_COUNT));
                work.setSelectPalettePage(PaletteInfo.PalettePage.values()[getInt(cursor, SELECT_COLOR_PAGE)]);
                work.setSelectColorSeq(getInt(cursor, SELECT_COLOR_SEQ));
                work.setTodayDate(getString(cursor, TODAY_DATE));
                work.setUseHeartCount(getInt(cursor, USE_HEART_CNT));
                work.setUseJewelCount(getInt(cursor, USE_JEWEL_CNT));
            }else {
                work.setLineSeq(1);
                work.setFirstPosition(MyWork.MyWorkFirstPosition.NONE);
                work.setSelectPalettePage(PaletteInfo.PalettePage.BASIC);
                work.setSelectColorSeq(1);
            }

            work.setCanvasType(canvasType);

            canvas.setMyWork(work);
        }

        cursor.close();

        return canvas;
    }


    /**
     * Fills the TodayCanvas passed in, in place, and returns nothing. Its canvas sequence and
     * today date must already be set, since both go into the query, and nothing changes when the
     * canvas row is missing.
     */
    public void getTodayCanvas(TodayCanvas canvas) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(canvas)) {
            return;
        }

        // The LEFT JOIN matches only works with IS_TODAY = 1 and the same TODAY_DATE, so a work
        // saved for another day is not attached and the canvas gets a fresh default work instead.
        String query = "SELECT " +
                "AA.*, MY_WORK_SEQ, REG_DATE, UP_DATE, PIXEL_FILE_NAME, IMAGE_KEY, IS_PUBLISH, LINE_SEQ, " +
                "FIRST_POSITION, RECENT_COLORS, RECENT_PALETTES, " +
                "TOUCH_COUNT, SELECT_COLOR_PAGE, SELECT_COLOR_SEQ, " +
                "IS_TODAY, TODAY_DATE, USE_HEART_CNT, USE_JEWEL_CNT, C.THUMB_PATH AS TODAY_THUMB_PATH " +
                "FROM (" +
                "SELECT A.LIBRARY_SEQ, A.SET_ORDER, C.TITLE, B.* " +
                "FROM " + TB_CANVAS_SET + " A, " + TB_CANVAS + " B, " + TB_LIBRARY + " C " +
                "WHERE A." + CANVAS_SET_SEQ + EQUAL + "B." + CANVAS_SET_SEQ + AND + "A." + LIBRARY_SEQ + EQUAL + "C." + LIBRARY_SEQ + AND + "B." + CANVAS_SEQ + EQUAL + canvas.getCanvasSeq() + ") AA " +
                "LEFT JOIN " + TB_MY_WORK + " C " + "ON AA." + CANVAS_SEQ + EQUAL + "C." + CANVAS_SEQ +
                AND + "C." + IS_TODAY + EQUAL + TRUE +
                AND + "C." + TODAY_DATE + EQUAL + SINGLE_QUOT + canvas.getTodayDate() + SINGLE_QUOT +
                " ORDER BY C." + UP_DATE + " DESC LIMIT 1;";

        Cursor cursor = helper.rawQuery(query);

        if (cursor.moveToNext()) {
            canvas.setCanvasSetSeq(getInt(cursor, CANVAS_SET_SEQ));
            canvas.setCanvasName(getString(cursor, CANVAS_NAME));
            canvas.setOriginPath(getString(cursor, ORIGIN_PATH));
            canvas.setThumbPath(getString(cursor, THUMB_PATH));
            canvas.setSubImagePath(getString(cursor, SUB_IMG_PATH));
            canvas.setSubFilePath(getString(cursor, SUB_FILE_PATH));
            canvas.setFilePath(getString(cursor, FILE_PATH));
            canvas.setDifficulty(getInt(cursor, DIFFICULTY));
            canvas.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
            canvas.setPublishThumbPath(getString(cursor, PUB_THUMB_PATH));
            canvas.setPublishOriginPath(getString(cursor, PUB_ORIGIN_PATH));
            canvas.setPublishRegDate(getString(cursor, PUB_REG_DATE));
            canvas.setCanvasOrder(getInt(cursor, CAN_ORDER));
            canvas.setCanvasSetOrder(getInt(cursor, SET_ORDER));
            canvas.setLibraryTitle(getString(cursor,TITLE));

            MyWork myWork = new MyWork();

            if (!cursor.isNull(cursor.getColumnIndex(MY_WORK_SEQ))) {
                myWork.setCanvasSeq(canvas.getCanvasSeq());
                myWork.setMyWorkSeq(getInt(cursor, MY_WORK_SEQ));
                myWork.setRegDate(getString(cursor, REG_DATE));
                myWork.setUpDate(getString(cursor, UP_DATE));
                myWork.setPixelFileName(getString(cursor, PIXEL_FILE_NAME));
                myWork.setImageKey(getString(cursor, IMAGE_KEY));
                myWork.setPublish(getBoolean(cursor, IS_PUBLISH));
                myWork.setLineSeq(getInt(cursor, LINE_SEQ));
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.values()[getInt(cursor, FIRST_POSITION)]);
                myWork.setRecentColors(getString(cursor, RECENT_COLORS));
                myWork.setRecentPalettes(getString(cursor, RECENT_PALETTES));
                myWork.setTouchCount(getInt(cursor, TOUCH_COUNT));
                myWork.setSelectPalettePage(PaletteInfo.PalettePage.values()[getInt(cursor, SELECT_COLOR_PAGE)]);
                myWork.setSelectColorSeq(getInt(cursor, SELECT_COLOR_SEQ));
                myWork.setTodayDate(getString(cursor, TODAY_DATE));
                myWork.setUseHeartCount(getInt(cursor, USE_HEART_CNT));
                myWork.setUseJewelCount(getInt(cursor, USE_JEWEL_CNT));
            }else {
                myWork.setLineSeq(1);
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.NONE);
                myWork.setSelectPalettePage(PaletteInfo.PalettePage.BASIC);
                myWork.setSelectColorSeq(1);
            }

            // The work's type and date are forced to this canvas's, so a default work created
            // above is also stored as a today work for the right day when saved.
            myWork.setCanvasType(CanvasInfo.CanvasType.TODAY);
            myWork.setTodayDate(canvas.getTodayDate());

            canvas.setMyWork(myWork);
        }
    }


    /**
     * Fills the ContestCanvas passed in, in place. Its canvas sequence and contest sequence must
     * already be set. Unlike getTodayCanvas, the publish fields are not copied.
     */
    public void getContestCanvas(ContestCanvas canvas) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(canvas)) {
            return;
        }

        // The join keeps works whose IS_TODAY ordinal is 2 and whose CONTEST_SEQ matches, so each
        // contest keeps its own saved progress for the same canvas.
        String query = "SELECT " +
                "AA.*, MY_WORK_SEQ, REG_DATE, UP_DATE, PIXEL_FILE_NAME, IMAGE_KEY, IS_PUBLISH, LINE_SEQ, " +
                "FIRST_POSITION, RECENT_COLORS, RECENT_PALETTES, " +
                "TOUCH_COUNT, SELECT_COLOR_PAGE, SELECT_COLOR_SEQ, " +
                "IS_TODAY, TODAY_DATE, USE_HEART_CNT, USE_JEWEL_CNT, C.THUMB_PATH AS TODAY_THUMB_PATH, CONTEST_SEQ " +
                "FROM (" +
                "SELECT A.LIBRARY_SEQ, A.SET_ORDER, C.TITLE, B.* " +
                "FROM " + TB_CANVAS_SET + " A, " + TB_CANVAS + " B, " + TB_LIBRARY + " C " +
                "WHERE A." + CANVAS_SET_SEQ + EQUAL + "B." + CANVAS_SET_SEQ + AND + "A." + LIBRARY_SEQ + EQUAL + "C." + LIBRARY_SEQ + AND + "B." + CANVAS_SEQ + EQUAL + canvas.getCanvasSeq() + ") AA " +
                "LEFT JOIN " + TB_MY_WORK + " C " + "ON AA." + CANVAS_SEQ + EQUAL + "C." + CANVAS_SEQ +
                AND + "C." + IS_TODAY + EQUAL + 2 +
                AND + "C." + CONTEST_SEQ + EQUAL + canvas.getContestSeq() +
                " ORDER BY C." + UP_DATE + " DESC LIMIT 1;";

        Cursor cursor = helper.rawQuery(query);

        if (cursor.moveToNext()) {
            canvas.setCanvasSetSeq(getInt(cursor, CANVAS_SET_SEQ));
            canvas.setCanvasName(getString(cursor, CANVAS_NAME));
            canvas.setOriginPath(getString(cursor, ORIGIN_PATH));
            canvas.setThumbPath(getString(cursor, THUMB_PATH));
            canvas.setSubImagePath(getString(cursor, SUB_IMG_PATH));
            canvas.setSubFilePath(getString(cursor, SUB_FILE_PATH));
            canvas.setFilePath(getString(cursor, FILE_PATH));
            canvas.setDifficulty(getInt(cursor, DIFFICULTY));
            canvas.setLibrarySeq(getInt(cursor, LIBRARY_SEQ));
            canvas.setCanvasOrder(getInt(cursor, CAN_ORDER));
            canvas.setCanvasSetOrder(getInt(cursor, SET_ORDER));
            canvas.setLibraryTitle(getString(cursor,TITLE));

            MyWork myWork = new MyWork();

            if (!cursor.isNull(cursor.getColumnIndex(MY_WORK_SEQ))) {
                myWork.setCanvasSeq(canvas.getCanvasSeq());
                myWork.setMyWorkSeq(getInt(cursor, MY_WORK_SEQ));
                myWork.setRegDate(getString(cursor, REG_DATE));
                myWork.setUpDate(getString(cursor, UP_DATE));
                myWork.setPixelFileName(getString(cursor, PIXEL_FILE_NAME));
                myWork.setImageKey(getString(cursor, IMAGE_KEY));
                myWork.setPublish(getBoolean(cursor, IS_PUBLISH));
                myWork.setLineSeq(getInt(cursor, LINE_SEQ));
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.values()[getInt(cursor, FIRST_POSITION)]);
                myWork.setRecentColors(getString(cursor, RECENT_COLORS));
                myWork.setRecentPalettes(getString(cursor, RECENT_PALETTES));
                myWork.setTouchCount(getInt(cursor, TOUCH_COUNT));
                myWork.setSelectPalettePage(PaletteInfo.PalettePage.values()[getInt(cursor, SELECT_COLOR_PAGE)]);
                myWork.setSelectColorSeq(getInt(cursor, SELECT_COLOR_SEQ));
                myWork.setTodayDate(getString(cursor, TODAY_DATE));
                myWork.setUseHeartCount(getInt(cursor, USE_HEART_CNT));
                myWork.setUseJewelCount(getInt(cursor, USE_JEWEL_CNT));
                myWork.setContestSeq(getInt(cursor, CONTEST_SEQ));
            }else {
                myWork.setLineSeq(1);
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.NONE);
                myWork.setSelectPalettePage(PaletteInfo.PalettePage.BASIC);
                myWork.setSelectColorSeq(1);
            }

            // Type and contest sequence are set on both branches, so a new work is tied to this
            // contest when checkMyWork later inserts it.
            myWork.setCanvasType(CanvasInfo.CanvasType.CONTEST);
            myWork.setContestSeq(canvas.getContestSeq());

            canvas.setMyWork(myWork);

        }

    }

    /**
     * Stores the publish paths and date on the canvas row. A non-NULL PUB_THUMB_PATH is what the
     * clear counts treat as cleared.
     */
    public void updateCanvasPublishInfo(Canvas canvas) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(canvas)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(PUB_THUMB_PATH, canvas.getPublishThumbPath());
        cv.put(PUB_ORIGIN_PATH, canvas.getPublishOriginPath());
        cv.put(PUB_REG_DATE, canvas.getPublishRegDate());

        helper.update(TB_CANVAS, cv, CANVAS_SEQ + EQUAL + canvas.getCanvasSeq());
    }

    /**
     * Marks one canvas set as owned. No other column changes.
     */
    public void updatePurchaseCanvasSet(CanvasSet canvasSet) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(canvasSet)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(IS_HAVE, true);

        helper.update(TB_CANVAS_SET, cv, CANVAS_SET_SEQ + EQUAL + canvasSet.getCanvasSetSeq());
    }

    /**
     * Sets FILE_PATH for one canvas. insertCanvases never overwrites this column, so it survives
     * later server refreshes.
     */
    public void updateCanvasFilePath(int canvasSeq, String filePath) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(FILE_PATH, filePath);

        helper.update(TB_CANVAS, cv, CANVAS_SEQ + EQUAL + canvasSeq);
    }

    /**
     * Sets SUB_FILE_PATH for one canvas. Like FILE_PATH, it is left out of the upsert in
     * insertCanvases.
     */
    public void updateCanvasSubFilePath(int canvasSeq, String filePath) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(SUB_FILE_PATH, filePath);

        helper.update(TB_CANVAS, cv, CANVAS_SEQ + EQUAL + canvasSeq);
    }


    /**
     * Deletes every canvas set whose sequence is not in the list, using the same NOT IN rule as
     * deleteLibraries. An empty list clears the table.
     */
    public void deleteCanvasSets(ArrayList<CanvasSet> canvasSets) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(canvasSets)) {
            return;
        }

        ArrayList<Integer> seqList = new ArrayList<>();

        for (CanvasSet canvasSet : canvasSets) {
            seqList.add(canvasSet.getCanvasSetSeq());
        }

        String whereClause = CANVAS_SET_SEQ + " NOT IN " + "(" + TextUtils.join(",", seqList) + ")";
        int count = helper.delete(TB_CANVAS_SET, whereClause);

        Log.e("캔버스세트 " + count + "개 삭제됨");

    }


    /**
     * Deletes every canvas whose sequence is not in the list. As with the other NOT IN deletes, an
     * empty list removes all rows.
     */
    public void deleteCanvases(ArrayList<Canvas> canvases) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(canvases)) {
            return;
        }

        ArrayList<Integer> seqList = new ArrayList<>();

        for (Canvas canvas : canvases) {
            seqList.add(canvas.getCanvasSeq());
        }

        String whereClause = CANVAS_SEQ + " NOT IN " + "(" + TextUtils.join(",", seqList) + ")";
        int count = helper.delete(TB_CANVAS, whereClause);

        Log.e("캔버스 " + count + "개 삭제됨");
    }


    /**
     * Plain inserts inside one transaction, with no upsert. The colour type, money type and
     * infinite money type getters must be non-null, because their ordinals are read directly.
     */
    public void insertPalettes(ArrayList<Palette> palettes) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(palettes)) {
            return;
        }

        try {
            helper.beginTransaction();

            for (Palette palette: palettes) {
                ContentValues cv = new ContentValues();
                cv.put(PALETTE_SEQ, palette.getPaletteSeq());
                cv.put(TITLE, palette.getTitle());
                cv.put(IS_FREE, palette.isFree());
                cv.put(COLOR_TYPE, palette.getPaletteColorType().ordinal());
                cv.put(BUY_DATE, palette.getBuyDate());
                cv.put(EXPIRED_DATE, palette.getExpiredDate());
                cv.put(USABLE_TIME, palette.getUsableTime());
                cv.put(MONEY_TYPE, palette.getMoneyType().ordinal());
                cv.put(BUY_PRICE, palette.getBuyPrice());
                cv.put(IS_HAVE, palette.isHave());
                cv.put(BG_PATH, palette.getBgPath());
                cv.put(INF_MONEY_TYPE, palette.getInfMoneyType().ordinal());
                cv.put(INF_BUY_PRICE, palette.getInfBuyPrice());


                helper.insert(TB_PALETTE, cv);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }


    /**
     * Inserts colours in one transaction. A null colour code or image path is left out of the row
     * rather than written as NULL, so that column keeps its table default.
     */
    public void insertColors(ArrayList<WorkColor> colors) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(colors)) {
            return;
        }

        try {
            helper.beginTransaction();

            for(WorkColor color: colors) {
                ContentValues cv = new ContentValues();
                cv.put(COLOR_SEQ, color.getColorSeq());
                cv.put(PALETTE_SEQ, color.getPaletteSeq());

                if (color.getColorCode() != null) {
                    cv.put(COLOR_CODE, color.getColorCode());
                }

                if (color.getImagePath() != null) {
                    cv.put(IMAGE_PATH, color.getImagePath());
                }

                helper.insert(TB_COLOR, cv);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }


    /**
     * Records a timed ownership window for a palette, with buy and expiry dates, and marks it
     * owned.
     */
    public void updatePaletteUseTime(int paletteSeq, String buyDate, String expiredDate) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(BUY_DATE, buyDate);
        cv.put(EXPIRED_DATE, expiredDate);
        cv.put(IS_HAVE, true);

        helper.update(TB_PALETTE, cv, PALETTE_SEQ + EQUAL + paletteSeq);
    }


    /**
     * Same as updatePaletteUseTime but for one colour row in TB_COLOR, keyed on COLOR_SEQ.
     */
    public void updateColorUseTime(int colorSeq, String buyDate, String expiredDate) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(BUY_DATE, buyDate);
        cv.put(EXPIRED_DATE, expiredDate);
        cv.put(IS_HAVE, true);

        helper.update(TB_COLOR, cv, COLOR_SEQ + EQUAL + colorSeq);
    }


    /**
     * Marks the palette owned and clears both dates. This is the form updatePurchaseArtPackage
     * also writes for palettes, unlike the dated window set by updatePaletteUseTime.
     */
    public void updatePurchasePalette(Palette palette) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(palette)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.putNull(BUY_DATE);
        cv.putNull(EXPIRED_DATE);
        cv.put(IS_HAVE, true);

        helper.update(TB_PALETTE, cv, PALETTE_SEQ + EQUAL + palette.getPaletteSeq());
    }


    /**
     * Returns the palettes of one colour type, each holding its colours in COLOR_SEQ order. The
     * inner join drops palettes that have no colours.
     */
    public ArrayList<Palette> getPalettes(Palette.PaletteColorType paletteColorType) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(paletteColorType)) {
            return null;
        }

        ArrayList<Palette> palettes = null;

        Palette palette = null;
        // TB_COLOR also has BUY_DATE and EXPIRED_DATE columns, so the palette's date, usable-time,
        // money and price columns are renamed with a P_ prefix, and the palette reads those names.
        String query = "SELECT " +
                "B.*, TITLE, IS_FREE, COLOR_TYPE, " +
                "A.BUY_DATE AS P_BUY_DATE, A.EXPIRED_DATE AS P_EXPIRED_DATE, A.USABLE_TIME AS P_USABLE_TIME, " +
                "A.MONEY_TYPE AS P_MONEY_TYPE, A.BUY_PRICE AS P_BUY_PRICE, " +
                "IS_HAVE, BG_PATH, INF_MONEY_TYPE, INF_BUY_PRICE " +
                "FROM " + TB_PALETTE + " A, " + TB_COLOR + " B " +
                "WHERE A." + PALETTE_SEQ + EQUAL + "B." + PALETTE_SEQ +
                AND + "A." + COLOR_TYPE + EQUAL + paletteColorType.ordinal() +
                " ORDER BY A." + PALETTE_SEQ + ", B." + COLOR_SEQ + ";";

        Cursor cursor = helper.rawQuery(query);


        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();

        palettes = new ArrayList<>();

        while (cursor.moveToNext()) {
            int paletteSeq = getInt(cursor, PALETTE_SEQ);

            // Rows are sorted by palette then colour, so a new Palette starts only when
            // PALETTE_SEQ changes, and each later row adds one colour to the current palette.
            if (palette == null || palette.getPaletteSeq() != paletteSeq) {
                palette = new Palette();
                palette.setPaletteSeq(paletteSeq);
                palette.setTitle(getString(cursor, TITLE));
                palette.setFree(getBoolean(cursor, IS_FREE));
                palette.setPaletteColorType(Palette.PaletteColorType.values()[getInt(cursor, COLOR_TYPE)]);
                palette.setBuyDate(getString(cursor, "P_BUY_DATE"));
                palette.setExpiredDate(getString(cursor, "P_EXPIRED_DATE"));
                palette.setUsableTime(getInt(cursor, "P_USABLE_TIME"));
                palette.setMoneyType(moneyTypes[getInt(cursor, "P_MONEY_TYPE")]);
                palette.setBuyPrice(getInt(cursor, "P_BUY_PRICE"));
                palette.setHave(getBoolean(cursor, IS_HAVE));
                palette.setBgPath(getString(cursor, BG_PATH));
                palette.setInfMoneyType(moneyTypes[getInt(cursor, INF_MONEY_TYPE)]);
                palette.setInfBuyPrice(getInt(cursor, INF_BUY_PRICE));

                palettes.add(palette);
            }

            WorkColor color = new WorkColor();
            color.setColorSeq(getInt(cursor, COLOR_SEQ));
            color.setPaletteSeq(paletteSeq);
            color.setPaletteTitle(palette.getTitle());
            color.setPaletteColorType(palette.getPaletteColorType());
            color.setColorCode(getString(cursor, COLOR_CODE));
            color.setImagePath(getString(cursor, IMAGE_PATH));

            palette.addWorkColor(color);
        }

        cursor.close();

        return palettes;
    }


    /**
     * Loads one palette row by sequence without its colours, or returns null when none matches.
     */
    public Palette getPalette(int paletteSeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        Palette palette = null;

        Cursor cursor = helper.query(TB_PALETTE, null, PALETTE_SEQ + EQUAL + paletteSeq);

        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();

        if (cursor.moveToNext()) {
            palette = new Palette();
            palette.setPaletteSeq(paletteSeq);
            palette.setTitle(getString(cursor, TITLE));
            palette.setFree(getBoolean(cursor, IS_FREE));
            palette.setPaletteColorType(Palette.PaletteColorType.values()[getInt(cursor, COLOR_TYPE)]);
            palette.setBuyDate(getString(cursor, BUY_DATE));
            palette.setExpiredDate(getString(cursor, EXPIRED_DATE));
            palette.setUsableTime(getInt(cursor, USABLE_TIME));
            palette.setMoneyType(moneyTypes[getInt(cursor, MONEY_TYPE)]);
            palette.setBuyPrice(getInt(cursor, BUY_PRICE));
            palette.setHave(getBoolean(cursor, IS_HAVE));
            palette.setBgPath(getString(cursor, BG_PATH));
            palette.setInfMoneyType(moneyTypes[getInt(cursor, INF_MONEY_TYPE)]);
            palette.setInfBuyPrice(getInt(cursor, INF_BUY_PRICE));
        }

        return palette;
    }


    /**
     * Deletes every palette whose sequence is not in the list. An empty list clears TB_PALETTE.
     */
    public void deletePalettes(ArrayList<Palette> palettes) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(palettes)) {
            return;
        }

        ArrayList<Integer> seqList = new ArrayList<>();

        for (Palette palette : palettes) {
            seqList.add(palette.getPaletteSeq());
        }

        String whereClause = PALETTE_SEQ + " NOT IN " + "(" + TextUtils.join(",", seqList) + ")";
        int count = helper.delete(TB_PALETTE, whereClause);


        Log.e("팔레트 " + count + "개 삭제됨");
    }


    /**
     * Marks every canvas set and palette in a purchased art package as owned, with one UPDATE per
     * kind. A null or empty group is skipped.
     */
    public void updatePurchaseArtPackage(ArtPackageShop artPackageShop) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)|| NullInfo.isNull(artPackageShop)) {
            return;
        }

        if (!NullInfo.isNull(artPackageShop.getCanvasSets()) && artPackageShop.getCanvasSets().size() > 0) {
            // Builds a clause such as "CANVAS_SET_SEQ IN (3, 8, 12)". The isFirst flag puts a
            // comma and space before every item except the first.
            StringBuilder whereClause = new StringBuilder(CANVAS_SET_SEQ + " IN (");

            boolean isFirst = true;
            for (ArtPackageDetailProduct product : artPackageShop.getCanvasSets()) {
                if (!isFirst) {
                    whereClause.append(", ");
                }

                whereClause.append(product.getSeq());
                isFirst = false;
            }

            whereClause.append(")");

            Log.e("where 111 : " + whereClause);

            ContentValues cv = new ContentValues();
            cv.put(IS_HAVE, true);

            helper.update(TB_CANVAS_SET, cv, whereClause.toString());

        }


        // Owned palettes from a package have their buy and expiry dates cleared, the same as
        // updatePurchasePalette.
        if (!NullInfo.isNull(artPackageShop.getPalettes()) && artPackageShop.getPalettes().size() > 0) {
            StringBuilder whereClause = new StringBuilder(PALETTE_SEQ + " IN (");

            boolean isFirst = true;
            for (ArtPackageDetailProduct product : artPackageShop.getPalettes()) {
                if (!isFirst) {
                    whereClause.append(", ");
                }

                whereClause.append(product.getSeq());
                isFirst = false;
            }

            whereClause.append(")");

            Log.e("where 2222 : " + whereClause);

            ContentValues cv = new ContentValues();

            cv.putNull(BUY_DATE);
            cv.putNull(EXPIRED_DATE);
            cv.put(IS_HAVE, true);

            helper.update(TB_PALETTE, cv, whereClause.toString());
        }
    }

    /**
     * Saves a work as an upsert on MY_WORK_SEQ. A new work gets its sequence from the inserted row
     * id, so callers should keep the same MyWork object for later saves to hit the update path.
     */
    public void checkMyWork(MyWork myWork) {
        if (NullInfo.isNull(helper()) || NullInfo.isNull(myWork)) {
            return ;
        }

        int myWorkSeq = myWork.getMyWorkSeq();

        if (isExistMyWork(myWorkSeq)) {
            updateMyWork(myWork);
        }else {
            insertMyWork(myWork);
        }
    }

    /**
     * Returns true when any TB_MY_WORK row has this sequence. The cursor is closed before
     * returning.
     */
    private boolean isExistMyWork(int myWorkSeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return false;
        }

        boolean result = false;
        Cursor cursor = helper.query(TB_MY_WORK, null, MY_WORK_SEQ + EQUAL + myWorkSeq);

        if (cursor.moveToNext()) {
            result = true;
        }

        cursor.close();

        return result;
    }


    /**
     * Inserts a new work row with REG_DATE and UP_DATE both set to the current GMT time from
     * DateInfo. The first position, palette page and canvas type must be non-null, because their
     * ordinals are stored.
     */
    private void insertMyWork(MyWork myWork) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(myWork)) {
            return;
        }

        ContentValues cv = new ContentValues();

        cv.put(CANVAS_SEQ, myWork.getCanvasSeq());
        cv.put(PIXEL_FILE_NAME, myWork.getPixelFileName());
        cv.put(REG_DATE, DateInfo.getNowGMTToToString());
        cv.put(UP_DATE, DateInfo.getNowGMTToToString());
        cv.put(IMAGE_KEY, myWork.getImageKey());
        cv.put(IS_PUBLISH, myWork.isPublish());
        cv.put(LINE_SEQ, myWork.getLineSeq());
        cv.put(FIRST_POSITION, myWork.getFirstPosition().ordinal());
        cv.put(RECENT_COLORS, myWork.getRecentColors());
        cv.put(RECENT_PALETTES, myWork.getRecentPalettes());
        cv.put(TOUCH_COUNT, myWork.getTouchCount());
        cv.put(SELECT_COLOR_PAGE, myWork.getSelectPalettePage().ordinal());
        cv.put(SELECT_COLOR_SEQ, myWork.getSelectColorSeq());
        // IS_TODAY holds the canvas type's ordinal, which the readers filter on: 0 in the basic
        // and working queries, 1 for today canvases and 2 for contests.
        cv.put(IS_TODAY, myWork.getCanvasType().ordinal());
        cv.put(TODAY_DATE, myWork.getTodayDate());
        cv.put(USE_HEART_CNT, myWork.getUseHeartCount());
        cv.put(USE_JEWEL_CNT, myWork.getUseJewelCount());
        cv.put(CONTEST_SEQ, myWork.getContestSeq());

        // The new row id is written back into the DTO so the next checkMyWork call finds it and
        // updates instead of inserting again.
        long myWorkSeq = helper.insert(TB_MY_WORK, cv);
        myWork.setMyWorkSeq((int) myWorkSeq);
    }

    /**
     * Overwrites the work's editable state and refreshes UP_DATE. REG_DATE and CANVAS_SEQ are left
     * as inserted, and the fresh UP_DATE moves the work to the front of getWorkingCanvases and the
     * LIMIT 1 picks.
     */
    private void updateMyWork(MyWork myWork) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(myWork)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(PIXEL_FILE_NAME, myWork.getPixelFileName());
        cv.put(UP_DATE, DateInfo.getNowGMTToToString());
        cv.put(IMAGE_KEY, myWork.getImageKey());
        cv.put(IS_PUBLISH, myWork.isPublish());
        cv.put(LINE_SEQ, myWork.getLineSeq());
        cv.put(FIRST_POSITION, myWork.getFirstPosition().ordinal());
        cv.put(RECENT_COLORS, myWork.getRecentColors());
        cv.put(RECENT_PALETTES, myWork.getRecentPalettes());
        cv.put(TOUCH_COUNT, myWork.getTouchCount());
        cv.put(SELECT_COLOR_PAGE, myWork.getSelectPalettePage().ordinal());
        cv.put(SELECT_COLOR_SEQ, myWork.getSelectColorSeq());
        cv.put(IS_TODAY, myWork.getCanvasType().ordinal());
        cv.put(TODAY_DATE, myWork.getTodayDate());
        cv.put(USE_HEART_CNT, myWork.getUseHeartCount());
        cv.put(USE_JEWEL_CNT, myWork.getUseJewelCount());
        cv.put(CONTEST_SEQ, myWork.getContestSeq());

        helper.update(TB_MY_WORK, cv, MY_WORK_SEQ + EQUAL + myWork.getMyWorkSeq());
    }

    /**
     * Sets only the publish flag. A work flagged as published no longer appears in
     * getWorkingCanvases.
     */
    public void updateMyWorkIsPublish(boolean isPublish, int myWorkSeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(IS_PUBLISH, isPublish);

        helper.update(TB_MY_WORK, cv, MY_WORK_SEQ + EQUAL + myWorkSeq);
    }

    /**
     * Writes the work's own THUMB_PATH in TB_MY_WORK, the column that the today and contest
     * queries expose as TODAY_THUMB_PATH.
     */
    public void updateMyWorkTodayThumbPath(String thumbPath, int myWorkSeq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(THUMB_PATH, thumbPath);

        helper.update(TB_MY_WORK, cv, MY_WORK_SEQ + EQUAL + myWorkSeq);
    }


    /**
     * Appends attendance rows in one transaction with plain inserts, so existing rows stay unless
     * deleteAttendances has been called first.
     */
    public void insertAttendances(ArrayList<Attendance> attendances) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(attendances)) {
            return;
        }

        try {
            helper.beginTransaction();

            for (Attendance attendance: attendances) {
                ContentValues cv = new ContentValues();
                cv.put(DAY_CNT, attendance.getDayCnt());
                cv.put(ITEM_SEQ, attendance.getItemSeq());
                cv.put(ITEM_TYPE, attendance.getItemType());
                cv.put(INCREASE, attendance.getIncrease());
                cv.put(MONEY_TYPE, attendance.getMoneyType().ordinal());
                cv.put(ARRIVE, attendance.isArrive());


                helper.insert(TB_ATTENDANCE, cv);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }

    /**
     * Removes every attendance row: the null where clause matches all rows.
     */
    public void deleteAttendances() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        helper.delete(TB_ATTENDANCE, null);
    }

    /**
     * Returns attendance days in DAY_CNT order and marks the today entry. It returns null when
     * there is no helper.
     */
    public ArrayList<Attendance> getAttendances() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        Cursor cursor = helper.query(TB_ATTENDANCE, null, null,
                null, null, null, DAY_CNT);

        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();

        ArrayList<Attendance> attendances = new ArrayList<>();

        Attendance oldAttendance = null;

        while (cursor.moveToNext()) {
            Attendance attendance = new Attendance();
            attendance.setDayCnt(getInt(cursor, DAY_CNT));
            attendance.setItemSeq(getInt(cursor, ITEM_SEQ));
            attendance.setItemType(getInt(cursor, ITEM_TYPE));
            attendance.setIncrease(getInt(cursor, INCREASE));
            attendance.setMoneyType(moneyTypes[getInt(cursor, MONEY_TYPE)]);
            attendance.setArrive(getBoolean(cursor, ARRIVE));

            // 오늘이 언제인가.
            if (!attendance.isArrive()) {
                if (NullInfo.isNull(oldAttendance)) {
                    attendance.setToday(true);
                }else {
                    oldAttendance.setToday(oldAttendance.isArrive());
                }
            }else {
                // When every day is attended, no unattended row follows, so the final row is
                // flagged instead.
                if (cursor.isLast()) { // 전부 출석했을때
                    attendance.setToday(true);
                }
            }

            attendances.add(attendance);

            oldAttendance = attendance;
        }

        cursor.close();

        return attendances;
    }

    /**
     * Inserts colour combinations in one transaction, storing each combination type as its
     * ordinal.
     */
    public void insertCombinations(ArrayList<ColorCombination> combinations) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(combinations)) {
            return;
        }

        try {
            helper.beginTransaction();

            for (ColorCombination combination : combinations) {
                ContentValues cv = new ContentValues();
                cv.put(COMBINATION_SEQ, combination.getCombinationSeq());
                cv.put(COLOR_SEQ_SET, combination.getColorSeqSet());
                cv.put(COMBINATION_TYPE, combination.getCombinationType().ordinal());

                helper.insert(TB_COMBINATION, cv);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }

    /**
     * Reads every combination in table order. The stored type ordinal must be within
     * ColorCombinationType's range.
     */
    public ArrayList<ColorCombination> getCombinations() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        ArrayList<ColorCombination> combinations = new ArrayList<>();

        Cursor cursor = helper.query(TB_COMBINATION, null);

        while (cursor.moveToNext()) {
            ColorCombination combination = new ColorCombination();
            combination.setCombinationSeq(getInt(cursor, COMBINATION_SEQ));
            combination.setColorSeqSet(getString(cursor, COLOR_SEQ_SET));
            combination.setCombinationType(ColorCombination.ColorCombinationType.values()[getInt(cursor, COMBINATION_TYPE)]);

            combinations.add(combination);
        }

        return combinations;
    }

    public void insertFilters(ArrayList<Filter> filters) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(filters)) {
            return;
        }

        try {
            helper.beginTransaction();

            for(Filter filter: filters) {
                ContentValues cv = new ContentValues();
                cv.put(FILTER_SEQ, filter.getFilterSeq());

                ContentValues updateCV = new ContentValues();
                updateCV.put(TITLE, filter.getTitle());
                updateCV.put(IMAGE_PATH, filter.getImgPath());
                updateCV.put(THUMB_PATH, filter.getThumbPath());
                updateCV.put(IS_FREE, filter.isFree());
                updateCV.put(MONEY_TYPE, filter.getMoneyType().ordinal());
                updateCV.put(BUY_PRICE, filter.getBuyPrice());
                updateCV.put(EXPIRED_CNT, filter.getExpiredCount());
                updateCV.put(FILTER_ORDER, filter.getFilterOrder());

                String where =  FILTER_SEQ + EQUAL + filter.getFilterSeq();
                helper.insertOrIgnore(TB_FILTER, cv);
                helper.update(TB_FILTER, updateCV, where);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }

    /**
     * Returns the filter list for the UI, ordered by FILTER_ORDER and then FILTER_SEQ and headed
     * by a built-in no-filter entry. It returns an empty list when there is no helper.
     */
    public ArrayList<Filter> getFilters() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return new ArrayList<>();
        }

        ArrayList<Filter> filters = new ArrayList<>();

        // 필터 추가.
        Filter noneFilter = new Filter();
        // This entry is built in code, with sequence 0, type NONE and free use, and has no table
        // row, so it always heads the list.
        noneFilter.setFilterSeq(0);
        noneFilter.setFilterType(FilterInfo.FilterType.NONE);
        noneFilter.setTitle("publish_filter_none");
        noneFilter.setThumbPath("publish_s_filter_none.png");
        noneFilter.setFree(true);

        filters.add(noneFilter);

        Cursor cursor = helper.query(TB_FILTER, null, null, FILTER_ORDER + "," + FILTER_SEQ);

        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();
        FilterInfo.FilterType[] filterTypes = FilterInfo.FilterType.values();

        while (cursor.moveToNext()) {
            Filter filter = new Filter();

            filter.setFilterSeq(getInt(cursor, FILTER_SEQ));
            // 필터타입은 테이블 순서로 되어있음.
            int filterTypeIndex = filter.getFilterSeq();
            // FILTER_SEQ is used as the index into FilterType.values(), so sequence n must match
            // the nth constant. A sequence at or beyond the enum size would throw.
            filter.setFilterType(filterTypes[filterTypeIndex]);
            filter.setTitle(getString(cursor, TITLE));
            filter.setImgPath(getString(cursor, IMAGE_PATH));
            filter.setThumbPath(getString(cursor, THUMB_PATH));
            filter.setFree(getBoolean(cursor, IS_FREE));
            filter.setMoneyType(moneyTypes[getInt(cursor, MONEY_TYPE)]);
            filter.setBuyPrice(getInt(cursor, BUY_PRICE));
            filter.setExpiredCount(getInt(cursor, EXPIRED_CNT));
            filter.setFilterOrder(getInt(cursor, FILTER_ORDER));

            filters.add(filter);
        }

        cursor.close();

        return filters;
    }

    /**
     * Same list as getFilters() but skips the given types. A call with no arguments resolves to
     * the no-argument overload, because Java prefers a non-varargs match.
     */
    public ArrayList<Filter> getFilters(FilterInfo.FilterType ... exceptTypes) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return new ArrayList<>();
        }

        ArrayList<Filter> filters = new ArrayList<>();

        // 필터 추가.
        Filter noneFilter = new Filter();
        noneFilter.setFilterSeq(0);
        noneFilter.setFilterType(FilterInfo.FilterType.NONE);
        noneFilter.setTitle("publish_filter_none");
        noneFilter.setThumbPath("publish_s_filter_none.png");
        noneFilter.setFree(true);

        filters.add(noneFilter);

        // Each excluded type adds a condition on its ordinal, joined with AND, such as
        // "FILTER_SEQ!=3 AND FILTER_SEQ!=5". This relies on FILTER_SEQ equalling the type's
        // ordinal.
        StringBuilder where = new StringBuilder();

        if (!NullInfo.isNull(exceptTypes) && exceptTypes.length > 0) {

            for (int i=0; i<exceptTypes.length; i++) {
                FilterInfo.FilterType type = exceptTypes[i];

                if (i > 0) {
                    where.append(AND);
                }

                where.append(FILTER_SEQ);
                where.append("!=");
                where.append(type.ordinal());
            }
        }

        Cursor cursor = helper.query(TB_FILTER, null, where.toString(), FILTER_ORDER + "," + FILTER_SEQ);

        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();
        FilterInfo.FilterType[] filterTypes = FilterInfo.FilterType.values();

        while (cursor.moveToNext()) {
            Filter filter = new Filter();

            filter.setFilterSeq(getInt(cursor, FILTER_SEQ));
            // 필터타입은 테이블 순서로 되어있음.
            int filterTypeIndex = filter.getFilterSeq();
            filter.setFilterType(filterTypes[filterTypeIndex]);
            filter.setTitle(getString(cursor, TITLE));
            filter.setImgPath(getString(cursor, IMAGE_PATH));
            filter.setThumbPath(getString(cursor, THUMB_PATH));
            filter.setFree(getBoolean(cursor, IS_FREE));
            filter.setMoneyType(moneyTypes[getInt(cursor, MONEY_TYPE)]);
            filter.setBuyPrice(getInt(cursor, BUY_PRICE));
            filter.setExpiredCount(getInt(cursor, EXPIRED_CNT));
            filter.setFilterOrder(getInt(cursor, FILTER_ORDER));

            filters.add(filter);
        }

        return filters;
    }

    /**
     * Loads the TB_FILTER row whose FILTER_SEQ is 10, building the same fields as getFilters. It
     * returns null when that row is absent, and the last row wins if several match.
     */
    public Filter getQuadrupleFilter() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        Filter quadrupleFilter = null;

        Cursor cursor = helper.query(TB_FILTER, null, FILTER_SEQ + EQUAL + 10);

        MoneyInfo.MoneyType[] moneyTypes = MoneyInfo.MoneyType.values();
        FilterInfo.FilterType[] filterTypes = FilterInfo.FilterType.values();

        while (cursor.moveToNext()) {
            quadrupleFilter = new Filter();

            quadrupleFilter.setFilterSeq(getInt(cursor, FILTER_SEQ));
            // 필터타입은 테이블 순서로 되어있음.
            int filterTypeIndex = quadrupleFilter.getFilterSeq();
            quadrupleFilter.setFilterType(filterTypes[filterTypeIndex]);
            quadrupleFilter.setTitle(getString(cursor, TITLE));
            quadrupleFilter.setImgPath(getString(cursor, IMAGE_PATH));
            quadrupleFilter.setThumbPath(getString(cursor, THUMB_PATH));
            quadrupleFilter.setFree(getBoolean(cursor, IS_FREE));
            quadrupleFilter.setMoneyType(moneyTypes[getInt(cursor, MONEY_TYPE)]);
            quadrupleFilter.setBuyPrice(getInt(cursor, BUY_PRICE));
            quadrupleFilter.setExpiredCount(getInt(cursor, EXPIRED_CNT));
            quadrupleFilter.setFilterOrder(getInt(cursor, FILTER_ORDER));
        }

        return quadrupleFilter;
    }

    /**
     * Stores a new expiry count for one filter. No other column changes.
     */
    public void updateFilterExpiredCount(int filterSeq, int expiredCount) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(EXPIRED_CNT, expiredCount);

        String where = FILTER_SEQ + EQUAL + filterSeq;

        helper.update(TB_FILTER, cv, where);
    }

    /**
     * Upserts a news item keyed on NEWS_SEQ and stamps LAST_DATE with today's date, which
     * getNewsCheck compares against.
     */
    public void insertNewsSeq(int seq, boolean isCheck) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(NEWS_SEQ, seq);

        ContentValues updateCV = new ContentValues();
        updateCV.put(IS_CHECK, isCheck);
        updateCV.put(LAST_DATE, RealDateInfo.getToday());

        String where =  NEWS_SEQ + EQUAL + seq;
        helper.insertOrIgnore(TB_NEWS, cv);
        helper.update(TB_NEWS, updateCV, where);
    }

    /**
     * Returns the stored check flag only when the row was written today. A flag saved on an
     * earlier date fails the LAST_DATE match and reads as false.
     */
    public boolean getNewsCheck(int seq) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return false;
        }

        boolean isCheck = false;

        String where = NEWS_SEQ + EQUAL + seq + AND + LAST_DATE + EQUAL
                + SINGLE_QUOT + RealDateInfo.getToday() + SINGLE_QUOT;

        Cursor cursor = helper.query(TB_NEWS, new String[] {IS_CHECK}, where);

        if (cursor.moveToNext()) {
            isCheck = getBoolean(cursor, IS_CHECK);
        }

        return isCheck;
    }

    // 퀘스트 저장 및 전체 갱신
    public void insertQuests(ArrayList<Quest> quests) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(quests)) {
            return;
        }

        // The table is emptied before the transaction starts, so each key-only insert below
        // creates a fresh row and the update fills it. If the list repeats a sequence, the later
        // entry's values win.
        deleteAllQuests();

        try {
            helper.beginTransaction();

            for(Quest quest: quests) {
                ContentValues cv = new ContentValues();
                cv.put(QUEST_SEQ, quest.getQuestSeq());

                ContentValues updateCV = new ContentValues();
                updateCV.put(FIX_TIER, quest.getFixTier());
                updateCV.put(GOAL_CNT, quest.getGoalCount());
                updateCV.put(USER_GOAL_CNT, quest.getUserGoalCount());
                updateCV.put(GOAL, quest.isGoal());
                updateCV.put(GET_REWARD, quest.isGetReward());
                updateCV.put(IS_REFRESH, quest.isRefresh());
                updateCV.put(MONEY_TYPE, quest.getMoneyType().ordinal());
                updateCV.put(INCREASE, quest.getIncrease());
                updateCV.put(KIND, quest.getQuestType().ordinal());
                updateCV.put(TARGET_SEQ, quest.getTargetSeq());

                String where =  QUEST_SEQ + EQUAL + quest.getQuestSeq();
                helper.insertOrIgnore(TB_QUEST, cv);
                helper.update(TB_QUEST, updateCV, where);
            }

            helper.setTransactionSuccessful();
        }finally {
            helper.endTransaction();
        }
    }

    /**
     * Overwrites every quest column for the row with the same QUEST_SEQ. The money type and quest
     * type must be non-null, because their ordinals are stored.
     */
    public void updateQuest(Quest quest) {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper) || NullInfo.isNull(quest)) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put(FIX_TIER, quest.getFixTier());
        cv.put(GOAL_CNT, quest.getGoalCount());
        cv.put(USER_GOAL_CNT, quest.getUserGoalCount());
        cv.put(GOAL, quest.isGoal());
        cv.put(GET_REWARD, quest.isGetReward());
        cv.put(IS_REFRESH, quest.isRefresh());
        cv.put(MONEY_TYPE, quest.getMoneyType().ordinal());
        cv.put(INCREASE, quest.getIncrease());
        cv.put(KIND, quest.getQuestType().ordinal());
        cv.put(TARGET_SEQ, quest.getTargetSeq());

        String where = QUEST_SEQ + EQUAL + quest.getQuestSeq();

        helper.update(TB_QUEST, cv, where);
    }

    /**
     * Rebuilds every quest in table order. Stored money-type and quest-type ordinals must be
     * within their enums' ranges.
     */
    public ArrayList<Quest> getQuests() {
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return null;
        }

        ArrayList<Quest> quests = new ArrayList<>();

        Cursor cursor = helper.query(TB_QUEST, null);



        while (cursor.moveToNext()) {
            Quest quest = new Quest();
            quest.setQuestSeq(getInt(cursor, QUEST_SEQ));
            quest.setFixTier(getInt(cursor, FIX_TIER));
            quest.setGoalCount(getInt(cursor, GOAL_CNT));
            quest.setUserGoalCount(getInt(cursor, USER_GOAL_CNT));
            quest.setGoal(getBoolean(cursor, GOAL));
            quest.setGetReward(getBoolean(cursor, GET_REWARD));
            quest.setRefresh(getBoolean(cursor, IS_REFRESH));
            quest.setMoneyType(MoneyInfo.MoneyType.values()[getInt(cursor, MONEY_TYPE)]);
            quest.setIncrease(getInt(cursor, INCREASE));
            quest.setQuestType(QuestInfo.QuestType.values()[getInt(cursor, KIND)]);
            quest.setTargetSeq(getInt(cursor, TARGET_SEQ));

            // Called only after every column has been copied into the quest.
            quest.updateItem();

            Log.e("quest. tostring : " + quest.toString());

            quests.add(quest);

        }

        cursor.close();

        return quests;
    }


    // 전체 삭제
    private void deleteAllQuests() {
        // Clears TB_QUEST: the null where clause matches every row. It is only called from
        // insertQuests before the full refresh.
        DatabaseHelper helper = helper();

        if (NullInfo.isNull(helper)) {
            return;
        }

        helper.delete(TB_QUEST, null);
    }


    //Table
    public static final String TB_USER = "TB_USER";
    /**
     * Table names are used both in helper calls and spliced directly into raw SQL strings, so each
     * must match the bundled database's schema.
     */
    public static final String TB_NEWS = "TB_NEWS";
    public static final String TB_COLOR = "TB_COLOR";
    public static final String TB_CANVAS = "TB_CANVAS";
    public static final String TB_MY_WORK = "TB_MY_WORK";
    public static final String TB_FRIEND = "TB_FRIEND";
    public static final String TB_PALETTE = "TB_PALETTE";
    public static final String TB_LIBRARY = "TB_LIBRARY";
    public static final String TB_COMBINATION = "TB_COMBINATION";
    public static final String TB_FILTER = "TB_FILTER";
    public static final String TB_CANVAS_SET = "TB_CANVAS_SET";
    public static final String TB_ATTENDANCE = "TB_ATTENDANCE";
    public static final String TB_QUEST = "TB_QUEST";
    public static final String TB_INVITE = "TB_INVITE";
    /*
        flag value
     */
    public static final int FALSE = 0;
    /**
     * Boolean columns store these ints. getBoolean reads any nonzero value as true, and updateUser
     * compares its changed-row count against TRUE.
     */
    public static final int TRUE = 1;
    /**
     * Text flags for DEL_YN. They are quoted with SINGLE_QUOT whenever they appear in a where
     * clause.
     */
    public static final String Y = "Y";
    public static final String N = "N";
    public static final String SELECT_COUNT = "Select count(*) from ";
    /**
     * Wraps text values such as dates and Y/N flags in where clauses, for example "LAST_DATE =
     * '…'", while numeric keys are spliced without quotes.
     */
    public static final String SINGLE_QUOT = "'";
    /**
     * EQUAL and AND carry their own spaces, so plain concatenation gives valid SQL, for example
     * "NEWS_SEQ = 4 AND LAST_DATE = '…'".
     */
    public static final String EQUAL = " = ";
    public static final String AND = " AND ";
    public static final String DOT = ".";

    //User
    public static final String USER_SEQ = "USER_SEQ";
    /**
     * These user columns are shared by TB_USER and TB_FRIEND, and both tables are keyed on
     * USER_SEQ.
     */
    public static final String USER_NAME = "USER_NAME";
    public static final String PROFILE_ORIGINAL_IMAGE = "PROFILE_ORIGINAL_IMAGE";
    public static final String PROFILE_THUMBNAIL_IMAGE = "PROFILE_THUMBNAIL_IMAGE";
    public static final String PROFILE_BG_IMAGE = "PROFILE_BG_IMAGE";
    public static final String PROFILE_MESSAGE = "PROFILE_MESSAGE";
    public static final String TOTAL_SCORE = "TOTAL_SCORE";
    public static final String TALK_OS = "TALK_OS";
    public static final String IS_APP_REGISTERED = "IS_APP_REGISTERED";
    public static final String IS_ALLOWED_MSG = "IS_ALLOWED_MSG";
    public static final String HEART_SEND_DATE = "HEART_SEND_DATE";
    public static final String FRIEND_SEQ = "FRIEND_SEQ";
    public static final String UUID = "UUID";
    public static final String USER_ID = "USER_ID";

    // Friend
    public static final String DEL_YN = "DEL_YN";

    // Invite
    public static final String EXPIRED_DATE = "EXPIRED_DATE";

    // NewsSeq
    public static final String NEWS_SEQ = "NEWS_SEQ";
    public static final String IS_CHECK = "IS_CHECK";
    public static final String LAST_DATE = "LAST_DATE";

    // Quest
    public static final String QUEST_SEQ = "QUEST_SEQ";
    public static final String GOAL_CNT = "GOAL_CNT";
    public static final String USER_GOAL_CNT = "USER_GOAL_CNT";
    public static final String FIX_TIER = "FIX_TIER";
    public static final String GOAL = "GOAL";
    public static final String GET_REWARD = "GET_REWARD";
    public static final String IS_REFRESH = "IS_REFRESH";
    /**
     * MONEY_TYPE and INCREASE appear in several tables, including quests, libraries, canvas sets,
     * palettes, filters and attendance, and always hold a MoneyType ordinal and an amount.
     */
    public static final String MONEY_TYPE = "MONEY_TYPE";
    public static final String INCREASE = "INCREASE";
    public static final String KIND = "KIND";
    public static final String TARGET_SEQ = "TARGET_SEQ";

    // Library
    public static final String LIBRARY_SEQ = "LIBRARY_SEQ";
    public static final String LIBRARY_TYPE = "LIBRARY_TYPE";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    /**
     * THUMB_PATH exists in TB_CANVAS, TB_FILTER and TB_MY_WORK. This is why getWorkingCanvases
     * renames the canvas column C_THUMB_PATH and the today and contest queries rename the work
     * column TODAY_THUMB_PATH.
     */
    public static final String THUMB_PATH = "THUMB_PATH";
    public static final String SUB_IMG_PATH = "SUB_IMG_PATH";
    public static final String COLOR_CODE = "COLOR_CODE";
    public static final String GRADATION_CODE = "GRADATION_CODE";
    public static final String CLOUD = "CLOUD";
    public static final String MARGIN = "MARGIN";
    public static final String REWARD_VERSION = "REWARD_VERSION";
    public static final String IS_REWARD = "IS_REWARD";
    public static final String IS_NEW = "IS_NEW";
    public static final String TOTAL_COUNT = "TOTAL_COUNT";
    public static final String CLEAR_COUNT = "CLEAR_COUNT";
    public static final String LIB_ORDER = "LIB_ORDER";

    // CanvasSet & Canvas
    public static final String CANVAS_SET_SEQ = "CANVAS_SET_SEQ";
    public static final String SET_ORDER = "SET_ORDER";
    /**
     * TITLE is a column in libraries, canvas sets, palettes and filters. In the canvas queries,
     * the TITLE read comes from the joined library, or from the set in getCanvasSets.
     */
    public static final String TITLE = "TITLE";
    public static final String IS_FREE = "IS_FREE";
    public static final String IS_HAVE = "IS_HAVE";

    public static final String CASH = "CASH";
    public static final String ORIGIN_CASH = "ORIGIN_CASH";
    public static final String BUY_PRICE = "BUY_PRICE";
    /**
     * BUY_DATE and EXPIRED_DATE exist in both TB_PALETTE and TB_COLOR, which is why getPalettes
     * renames the palette columns with a P_ prefix.
     */
    public static final String BUY_DATE = "BUY_DATE";
    public static final String USABLE_TIME = "USABLE_TIME";
    public static final String PRODUCT_SEQ = "PRODUCT_SEQ";
    public static final String PRODUCT_CODE = "PRODUCT_CODE";

    // Canvas
    public static final String CANVAS_SEQ = "CANVAS_SEQ";
    public static final String CANVAS_NAME = "CANVAS_NAME";
    public static final String ORIGIN_PATH = "ORIGIN_PATH";
    public static final String SUB_FILE_PATH = "SUB_FILE_PATH";
    /**
     * Despite its name, IS_TODAY holds a CanvasType ordinal, not a boolean. Queries test it for 0,
     * 1 or 2.
     */
    public static final String IS_TODAY = "IS_TODAY";
    public static final String TODAY_DATE = "TODAY_DATE";
    /**
     * A non-NULL value marks a canvas as cleared for getClearCanvasCount and
     * updateLibraryClearCount.
     */
    public static final String PUB_THUMB_PATH = "PUB_THUMB_PATH";
    public static final String PUB_ORIGIN_PATH = "PUB_ORIGIN_PATH";
    public static final String PUB_REG_DATE = "PUB_REG_DATE";
    public static final String CAN_ORDER = "CAN_ORDER";
    public static final String DIFFICULTY = "DIFFICULTY";
    public static final String FILE_PATH = "FILE_PATH";

    public static final String PALETTE_SEQ = "PALETTE_SEQ";
    public static final String COLOR_TYPE = "COLOR_TYPE";
    public static final String BG_PATH = "BG_PATH";

    public static final String INF_MONEY_TYPE = "INF_MONEY_TYPE";
    public static final String INF_BUY_PRICE = "INF_BUY_PRICE";

    // Filter
    public static final String FILTER_SEQ = "FILTER_SEQ";
    public static final String EXPIRED_CNT = "EXPIRED_CNT";
    public static final String FILTER_ORDER = "FILTER_ORDER";

    // MyWork
    public static final String MY_WORK_SEQ = "MY_WORK_SEQ";
    /**
     * MY_WORK_SEQ being NULL after a LEFT JOIN is the signal the canvas readers use to build a
     * default work.
     */
    public static final String PIXEL_FILE_NAME = "PIXEL_FILE_NAME";
    public static final String REG_DATE = "REG_DATE";
    public static final String UP_DATE = "UP_DATE";
    public static final String IMAGE_KEY = "IMAGE_KEY";
    public static final String IS_PUBLISH = "IS_PUBLISH";
    public static final String LINE_SEQ = "LINE_SEQ";
    public static final String COLOR_SEQ = "COLOR_SEQ";
    public static final String COLOR_SEQ_SET = "COLOR_SEQ_SET";
    public static final String FIRST_POSITION = "FIRST_POSITION";
    public static final String RECENT_PALETTES = "RECENT_PALETTES";
    public static final String RECENT_COLORS = "RECENT_COLORS";
    public static final String TOUCH_COUNT = "TOUCH_COUNT";
    public static final String SELECT_COLOR_PAGE = "SELECT_COLOR_PAGE";
    public static final String SELECT_COLOR_SEQ = "SELECT_COLOR_SEQ";
    public static final String USE_HEART_CNT = "USE_HEART_CNT";
    public static final String USE_JEWEL_CNT = "USE_JEWEL_CNT";
    public static final String CONTEST_SEQ = "CONTEST_SEQ";

    // Attendance
    public static final String DAY_CNT = "DAY_CNT";
    public static final String ITEM_SEQ = "ITEM_SEQ";
    public static final String ITEM_TYPE = "ITEM_TYPE";
    public static final String ARRIVE = "ARRIVE";

    // Combination
    public static final String COMBINATION_SEQ = "COMBINATION_SEQ";
    public static final String COMBINATION_TYPE = "COMBINATION_TYPE";

    // Other columns
    public static final String FEEL_PATH = "FEEL_PATH";
    public static final String FILE_SEQ = "FILE_SEQ";
    public static final String IS_SERVER = "IS_SERVER";
    public static final String LIKE_COUNT = "LIKE_COUNT";
    public static final String ORIGINAL_SEQ = "ORIGINAL_SEQ";
    public static final String RELATION = "RELATION";
}
