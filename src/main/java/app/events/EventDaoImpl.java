/*
 * Saves event records to an SQLite database through Room and reads them back joined with the
 * host's contact row. The constructor builds the prepared statements once: an INSERT OR REPLACE
 * that maps every event field to a column, a DELETE by id, and a DELETE of all rows. Writes run
 * inside an explicit transaction, so a batch is committed whole or rolled back whole. Reads bind
 * the arguments, look up each column's position by name, and convert each cursor row into an
 * EventWithContact. Booleans are stored as 1/0, enums as their constant names, and ticket lists as
 * strings produced by a shared TypeConverters instance. That instance is also what turns those
 * strings back into lists on read.
 */
package app.events;

import android.database.Cursor;

import app.data.TypeConverters;
import app.event.mapping.EventEntity;
import app.event.mapping.EventWithContact;

import com.melletix.data.model.event.EventType;
import com.melletix.data.model.event.EventVersion;
import com.melletix.data.model.event.PurchasedTicket;
import com.melletix.data.model.event.TicketType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements EventStore with hand-written column mapping. The statement fields are built in the
 * constructor, and the query methods also need `__db` and `__typeConverter`, so neither may be
 * swapped after construction.
 */
public final class EventDaoImpl implements EventStore {
  /**
   * Database that every statement and query runs against; it also owns the transaction that
   * insert, insertAll and update begin and end.
   */
  private final RoomDatabase __db;

  /**
   * Single converter shared by the insert binding and both read paths. The string a list is
   * written as must be one that deserializeTicketTypes or deserializePurchasedTickets can parse
   * back.
   */
  private final TypeConverters __typeConverter = new TypeConverters();

  /**
   * Prepared INSERT OR REPLACE for the event table. When a row collides with a unique key such as
   * an existing id, SQLite removes the old row and writes the new one, so a second insert with the
   * same id overwrites it instead of failing.
   */
  private final EntityInsertionAdapter<EventEntity> __insertionAdapterOfEventEntity;

  /**
   * Prepared DELETE whose only bound argument is the entity's id; every other field of the entity
   * passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<EventEntity> __deletionAdapterOfEventEntity;

  /**
   * Statement that deletes every row of the event table with no arguments; as a
   * SharedSQLiteStatement it can be reused across calls instead of being recompiled.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Only stores the database and builds the three statement holders; each holder keeps the same
   * database reference so its SQL runs on the connection the DAO uses.
   */
  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholder list both have 42 entries, and bind() writes index N
        // to the Nth column named here. Adding, removing or reordering a column means changing
        // this string and every bind index after it together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `event` (`id`,`creation_timestamp`,`timezone`,`event_timestamp`,`tickets_deadline_timestamp`,`is_cancelled`,`cancel_timestamp`,`name`,`description`,`host_id`,`location`,`latitude`,`longitude`,`is_limited`,`ticket_limit`,`is_public`,`is_participant_list_public`,`can_join`,`can_ignore`,`can_invite`,`guests_can_invite`,`ticket_price_amount`,`ticket_price_asset`,`mass_refunded`,`num_invited`,`num_joined`,`state`,`num_tickets`,`magic_link`,`image_url`,`image_thumbnail_url`,`can_mass_refund`,`contact_info`,`can_remind_invited`,`ticket_types`,`purchased_tickets`,`event_type`,`is_fee_absorbed`,`version`,`fee_percentage`,`is_max_tickets_per_person_limited`,`max_tickets_per_person`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Timestamps are stored as raw longs without conversion, so whatever unit the entity uses
        // is the unit kept in the column.
        stmt.bindLong(2, value.getCreationTime());
        if (value.getTimezone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimezone());
        }
        stmt.bindLong(4, value.getEventTime());
        stmt.bindLong(5, value.getEventDeadLineTime());
        final int _tmp;
        // Booleans become integers: true is stored as 1 and false as 0. The read paths treat any
        // nonzero value as true, so a row holding 2 still reads back as true.
        _tmp = value.getCancelled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getCancelTime());
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getHostId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHostId());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocation());
        }
        // Latitude and longitude are boxed Doubles, so an event without coordinates stores NULL
        // instead of 0.0, and the readers turn that NULL back into null.
        if (value.getLatitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLongitude());
        }
        final int _tmp_1;
        _tmp_1 = value.getLimited() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getTicketLimit());
        final int _tmp_2;
        _tmp_2 = value.getPublicEvent() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isParticipantListPublic() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getCanJoin() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getCanIgnore() ? 1 : 0;
        stmt.bindLong(19, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getCanInvite() ? 1 : 0;
        stmt.bindLong(20, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getGuestsCanInvite() ? 1 : 0;
        stmt.bindLong(21, _tmp_7);
        // The price is bound as a long but both readers fetch it with getInt, so it comes back
        // unchanged only when it fits in an int.
        stmt.bindLong(22, value.getTicketPrice());
        if (value.getTicketAsset() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTicketAsset());
        }
        final int _tmp_8;
        _tmp_8 = value.getMassRefunded() ? 1 : 0;
        stmt.bindLong(24, _tmp_8);
        // Invited and joined counts are plain numbers copied from the entity; nothing here checks
        // that they are non-negative or consistent with each other.
        stmt.bindLong(25, value.getInvited());
        stmt.bindLong(26, value.getJoined());
        if (value.getState() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getState());
        }
        stmt.bindLong(28, value.getNumTickets());
        if (value.getMagicLink() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMagicLink());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getImageUrl());
        }
        if (value.getImageThumbnailUrl() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getImageThumbnailUrl());
        }
        final int _tmp_9;
        _tmp_9 = value.getMassRefundAvailable() ? 1 : 0;
        stmt.bindLong(32, _tmp_9);
        if (value.getContactInfo() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getContactInfo());
        }
        final int _tmp_10;
        _tmp_10 = value.getCanRemindInvited() ? 1 : 0;
        stmt.bindLong(34, _tmp_10);
        // The ticket-type list is stored as one string made by the converter. If the converter
        // returns null, the column is NULL, and the readers then pass null back to
        // deserializeTicketTypes.
        final String _tmp_11 = __typeConverter.serializeTicketTypes(value.getTicketTypes());
        if (_tmp_11 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_11);
        }
        // Purchased tickets follow the same string round trip as ticket types, through the
        // matching serialize and deserialize pair.
        final String _tmp_12 = __typeConverter.serializePurchasedTickets(value.getPurchasedTickets());
        if (_tmp_12 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_12);
        }
        // The event type is stored as its constant name, for example BASIC as "BASIC". A null type
        // is caught here and written as NULL, so the helper's own null branch is never reached
        // from this path.
        if (value.getType() == null) {
          stmt.bindNull(37);
        } else {
          // An EventType constant that the helper does not list makes it throw
          // IllegalArgumentException. That exception stops the whole insert and, inside insertAll,
          // rolls back the batch.
          stmt.bindString(37, __EventType_enumToString(value.getType()));
        }
        final int _tmp_13;
        _tmp_13 = value.isFeeAbsorbed() ? 1 : 0;
        stmt.bindLong(38, _tmp_13);
        if (value.getVersion() == null) {
          stmt.bindNull(39);
        } else {
          // The version is stored by constant name, "V1" or "V2", under the same rules as the
          // event type.
          stmt.bindString(39, __EventVersion_enumToString(value.getVersion()));
        }
        // The fee percentage and the per-person limit flag are written here, but the read queries
        // in this class do not map these columns into EventWithContact.
        stmt.bindLong(40, value.getFeePercentage());
        final int _tmp_14;
        _tmp_14 = value.isMaxTicketsPerPersonLimited() ? 1 : 0;
        stmt.bindLong(41, _tmp_14);
        // The per-person maximum is boxed, so null means no stored value (SQL NULL), which differs
        // from a stored 0.
        if (value.getMaxTicketsPerPerson() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getMaxTicketsPerPerson());
        }
      }
    };
    // Deletes by id alone. A null id binds NULL, and because `id = NULL` is never true in SQL, no
    // row is deleted and the affected count is 0.
    this.__deletionAdapterOfEventEntity = new EntityDeletionOrUpdateAdapter<EventEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `event` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventEntity value) {
        // Index 1 is the only placeholder in the DELETE string, so this is the only value bound.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Builds the full-table delete; the query string is returned on demand so the shared statement
    // can be compiled when it is first acquired.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event";
        return _query;
      }
    };
  }

  /**
   * Maps each known EventType constant to the exact text stored in the event_type column. For
   * example, UNLIMITED yields "UNLIMITED", which is the string the matching reader expects back.
   */
  private String __EventType_enumToString(EventType _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case BASIC:
        return "BASIC";
        case UNLIMITED:
        return "UNLIMITED";
        // Any constant not listed above throws instead of writing an unreadable value. A new
        // EventType constant therefore needs a case here and in the reverse mapping.
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Reverses the enum-to-string mapping by exact, case-sensitive string match. "BASIC" yields
   * EventType.BASIC, while "basic" or any other text throws IllegalArgumentException. A null
   * column returns null.
   */
  private EventType __EventType_stringToEnum(String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "BASIC":
        return EventType.BASIC;
        case "UNLIMITED":
        return EventType.UNLIMITED;
        default:
        // A stored value with no matching constant makes the whole read fail, both in findById and
        // in getAll, since neither catches the exception.
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Same mapping scheme for EventVersion: V1 becomes "V1" and V2 becomes "V2", and any other
   * constant throws.
   */
  private String __EventVersion_enumToString(EventVersion _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case V1:
        return "V1";
        case V2:
        return "V2";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Turns "V1" or "V2" back into the matching constant and null into null; any other stored string
   * throws IllegalArgumentException.
   */
  private EventVersion __EventVersion_stringToEnum(String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "V1":
        return EventVersion.V1;
        case "V2":
        return EventVersion.V2;
        default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Returns an empty list, so no converter classes have to be supplied from outside; the
   * TypeConverters instance is created directly in the field initializer instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<EventEntity> entities) {
    // Room's guard that throws when this blocking method is called while a suspending transaction
    // is open, instead of letting the two interleave.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction so the batch is atomic: every entity is inserted, or none are.
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in the same order as the input list. An empty input gives
      // an empty list and an empty commit.
      final List<Long> _result = __insertionAdapterOfEventEntity.insertAndReturnIdsList(entities);
      // Marking success must come after the last insert and before endTransaction. If an insert
      // throws, this line is skipped and the batch is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, even on an exception, so the transaction is never left open. It commits only
      // if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public EventWithContact findById(final String id) {
    // The inner JOIN means an event whose host_id is NULL or matches no contact row is not found,
    // and the method returns null even though the event row exists. SELECT * returns the columns
    // of both tables, and the aliases give the event's id, name and description, and the contact's
    // id, unambiguous names.
    final String _sql = "SELECT * , event.id AS event_id, event.name AS event_name, event.description AS event_desc, contact.id AS contact_id FROM event JOIN contact ON event.host_id = contact.id WHERE event.id = ? LIMIT 1";
    // Takes a query object with one argument slot from Room's pool; the finally block releases it
    // back after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `event.id = NULL` never matches, so the call returns null instead
    // of failing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database, without copying the cursor and without a
    // cancellation signal, so the open cursor must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column position is resolved by name once, before any row is read. A column missing
      // from the result, for example after a schema rename, throws IllegalArgumentException here
      // and no row is returned.
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_timestamp");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfTicketsDeadlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tickets_deadline_timestamp");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancelled");
      final int _cursorIndexOfCancelTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_timestamp");
      // The bare "name" and "description" lookups are separate from the event_name and event_desc
      // aliases below; both sets are read and passed to different constructor arguments.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsLimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_limited");
      final int _cursorIndexOfTicketLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_limit");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public");
      final int _cursorIndexOfIsParticipantListPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_participant_list_public");
      final int _cursorIndexOfCanJoin = CursorUtil.getColumnIndexOrThrow(_cursor, "can_join");
      final int _cursorIndexOfCanIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "can_ignore");
      final int _cursorIndexOfCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "can_invite");
      final int _cursorIndexOfGuestsCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "guests_can_invite");
      final int _cursorIndexOfTicketPriceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_price_amount");
      final int _cursorIndexOfTicketAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_price_asset");
      final int _cursorIndexOfIsMassRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "mass_refunded");
      final int _cursorIndexOfInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "num_invited");
      final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "num_joined");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfNumTickets = CursorUtil.getColumnIndexOrThrow(_cursor, "num_tickets");
      final int _cursorIndexOfMagicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "magic_link");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
      final int _cursorIndexOfIsMassRefundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "can_mass_refund");
      final int _cursorIndexOfContactInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_info");
      final int _cursorIndexOfIsCanRemindInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "can_remind_invited");
      final int _cursorIndexOfTicketTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_types");
      final int _cursorIndexOfPurchasedTickets = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_tickets");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfIsFeeAbsorbed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fee_absorbed");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      // These columns are not among those written by the insert adapter, so their values come from
      // the joined contact row.
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPhoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfIsInAddressbook = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_addressbook");
      final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
      final int _cursorIndexOfPictureThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_thumbnail_url");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfDeeplink = CursorUtil.getColumnIndexOrThrow(_cursor, "deeplink");
      final int _cursorIndexOfBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "badge");
      final int _cursorIndexOfIsSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_safe");
      // The aliased columns set up in the SELECT; the event id value in particular is taken from
      // event_id rather than a bare "id", which both tables would supply.
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
      final int _cursorIndexOfEventDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "event_desc");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      // Stays null unless the cursor has a row, so callers must handle a null result for an
      // unknown id.
      final EventWithContact _result;
      // LIMIT 1 means at most one row, so moveToFirst is true exactly when a joined match exists.
      if (_cursor.moveToFirst()) {
        final long _tmpCreationTime;
        // Primitive columns are read without a NULL check; Android's cursor returns 0 for a NULL
        // number, so a NULL timestamp reads as 0.
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTimestamp);
        final String _tmpTimezone;
        // Nullable text columns are tested with isNull first, so a NULL in the database becomes a
        // null reference instead of a default value.
        if (_cursor.isNull(_cursorIndexOfTimezone)) {
          _tmpTimezone = null;
        } else {
          _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        }
        final long _tmpEventTime;
        _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final long _tmpEventDeadLineTime;
        _tmpEventDeadLineTime = _cursor.getLong(_cursorIndexOfTicketsDeadlineTimestamp);
        final boolean _tmpIsCancelled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCancelled);
        // Converts the stored integer back into a boolean: 0 gives false and any other value gives
        // true, matching the 1/0 written on insert.
        _tmpIsCancelled = _tmp != 0;
        final long _tmpCancelTime;
        _tmpCancelTime = _cursor.getLong(_cursorIndexOfCancelTimestamp);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpHostId;
        if (_cursor.isNull(_cursorIndexOfHostId)) {
          _tmpHostId = null;
        } else {
          _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        // Kept boxed so a NULL coordinate stays null, matching the insert side, which binds NULL
        // for a null Double.
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final boolean _tmpIsLimited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLimited);
        _tmpIsLimited = _tmp_1 != 0;
        final int _tmpTicketLimit;
        _tmpTicketLimit = _cursor.getInt(_cursorIndexOfTicketLimit);
        final boolean _tmpIsPublicEvent;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPublic);
        _tmpIsPublicEvent = _tmp_2 != 0;
        final boolean _tmpIsParticipantListPublic;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsParticipantListPublic);
        _tmpIsParticipantListPublic = _tmp_3 != 0;
        final boolean _tmpCanJoin;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanJoin);
        _tmpCanJoin = _tmp_4 != 0;
        final boolean _tmpCanIgnore;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfCanIgnore);
        _tmpCanIgnore = _tmp_5 != 0;
        final boolean _tmpCanInvite;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfCanInvite);
        _tmpCanInvite = _tmp_6 != 0;
        final boolean _tmpGuestsCanInvite;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGuestsCanInvite);
        _tmpGuestsCanInvite = _tmp_7 != 0;
        final int _tmpTicketPrice;
        // Read with getInt although written with bindLong; a stored value above the int range
        // would not come back unchanged.
        _tmpTicketPrice = _cursor.getInt(_cursorIndexOfTicketPriceAmount);
        final String _tmpTicketAsset;
        if (_cursor.isNull(_cursorIndexOfTicketAsset)) {
          _tmpTicketAsset = null;
        } else {
          _tmpTicketAsset = _cursor.getString(_cursorIndexOfTicketAsset);
        }
        final boolean _tmpIsMassRefunded;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsMassRefunded);
        _tmpIsMassRefunded = _tmp_8 != 0;
        final int _tmpInvited;
        _tmpInvited = _cursor.getInt(_cursorIndexOfInvited);
        final int _tmpJoined;
        _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final int _tmpNumTickets;
        _tmpNumTickets = _cursor.getInt(_cursorIndexOfNumTickets);
        final String _tmpMagicLink;
        if (_cursor.isNull(_cursorIndexOfMagicLink)) {
          _tmpMagicLink = null;
        } else {
          _tmpMagicLink = _cursor.getString(_cursorIndexOfMagicLink);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpImageThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfImageThumbnailUrl)) {
          _tmpImageThumbnailUrl = null;
        } else {
          _tmpImageThumbnailUrl = _cursor.getString(_cursorIndexOfImageThumbnailUrl);
        }
        final boolean _tmpIsMassRefundAvailable;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsMassRefundAvailable);
        _tmpIsMassRefundAvailable = _tmp_9 != 0;
        final String _tmpContactInfo;
        if (_cursor.isNull(_cursorIndexOfContactInfo)) {
          _tmpContactInfo = null;
        } else {
          _tmpContactInfo = _cursor.getString(_cursorIndexOfContactInfo);
        }
        final boolean _tmpIsCanRemindInvited;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsCanRemindInvited);
        _tmpIsCanRemindInvited = _tmp_10 != 0;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfTicketTypes)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfTicketTypes);
        }
        final List<TicketType> _tmpTicketTypes;
        // The raw string, or null for a NULL column, goes straight to the converter, which decides
        // how to rebuild the ticket-type list, including what to return for null.
        _tmpTicketTypes = __typeConverter.deserializeTicketTypes(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfPurchasedTickets)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfPurchasedTickets);
        }
        final List<PurchasedTicket> _tmpPurchasedTickets;
        // Purchased tickets are rebuilt through the converter in the same way as the ticket types
        // above.
        _tmpPurchasedTickets = __typeConverter.deserializePurchasedTickets(_tmp_12);
        final EventType _tmpType;
        final String _tmp_13;
        // Read without an isNull check. A NULL column gives null from getString, and the enum
        // helper maps that to a null EventType.
        _tmp_13 = _cursor.getString(_cursorIndexOfType);
        _tmpType = __EventType_stringToEnum(_tmp_13);
        final boolean _tmpIsFeeAbsorbed;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsFeeAbsorbed);
        _tmpIsFeeAbsorbed = _tmp_14 != 0;
        final EventVersion _tmpVersion;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfVersion);
        // Same as the event type: null stays null, and an unrecognized version string throws.
        _tmpVersion = __EventVersion_stringToEnum(_tmp_15);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        final String _tmpPhoneName;
        if (_cursor.isNull(_cursorIndexOfPhoneName)) {
          _tmpPhoneName = null;
        } else {
          _tmpPhoneName = _cursor.getString(_cursorIndexOfPhoneName);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final boolean _tmpIsInAddressbook;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsInAddressbook);
        // The contact's address-book flag uses the same nonzero-means-true rule as the event
        // flags.
        _tmpIsInAddressbook = _tmp_16 != 0;
        final String _tmpPictureUrl;
        if (_cursor.isNull(_cursorIndexOfPictureUrl)) {
          _tmpPictureUrl = null;
        } else {
          _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
        }
        final String _tmpPictureThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfPictureThumbnailUrl)) {
          _tmpPictureThumbnailUrl = null;
        } else {
          _tmpPictureThumbnailUrl = _cursor.getString(_cursorIndexOfPictureThumbnailUrl);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpDeeplink;
        if (_cursor.isNull(_cursorIndexOfDeeplink)) {
          _tmpDeeplink = null;
        } else {
          _tmpDeeplink = _cursor.getString(_cursorIndexOfDeeplink);
        }
        final String _tmpBadge;
        if (_cursor.isNull(_cursorIndexOfBadge)) {
          _tmpBadge = null;
        } else {
          _tmpBadge = _cursor.getString(_cursorIndexOfBadge);
        }
        final boolean _tmpIsSafe;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfIsSafe);
        // The is_safe flag is decoded with the same nonzero rule; a NULL reads as 0 and so becomes
        // false.
        _tmpIsSafe = _tmp_17 != 0;
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        final String _tmpEventDesc;
        if (_cursor.isNull(_cursorIndexOfEventDesc)) {
          _tmpEventDesc = null;
        } else {
          _tmpEventDesc = _cursor.getString(_cursorIndexOfEventDesc);
        }
        final String _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        }
        // Arguments are matched by position, not by name, and many neighbouring arguments are
        // Strings or booleans. Swapping two of them still compiles but silently fills the wrong
        // fields, so this list must follow the EventWithContact constructor exactly.
        _result = new EventWithContact(_tmpEventId,_tmpCreationTime,_tmpTimezone,_tmpEventTime,_tmpEventDeadLineTime,_tmpIsCancelled,_tmpCancelTime,_tmpEventName,_tmpEventDesc,_tmpHostId,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpIsLimited,_tmpTicketLimit,_tmpIsPublicEvent,_tmpIsParticipantListPublic,_tmpCanJoin,_tmpCanIgnore,_tmpCanInvite,_tmpGuestsCanInvite,_tmpTicketPrice,_tmpTicketAsset,_tmpIsMassRefunded,_tmpInvited,_tmpJoined,_tmpState,_tmpNumTickets,_tmpMagicLink,_tmpImageUrl,_tmpImageThumbnailUrl,_tmpIsMassRefundAvailable,_tmpContactInfo,_tmpIsCanRemindInvited,_tmpTicketTypes,_tmpPurchasedTickets,_tmpType,_tmpIsFeeAbsorbed,_tmpVersion,_tmpContactId,_tmpName,_tmpAddress,_tmpPhone,_tmpPhoneName,_tmpEmail,_tmpIsInAddressbook,_tmpPictureUrl,_tmpPictureThumbnailUrl,_tmpNickname,_tmpDescription,_tmpDeeplink,_tmpBadge,_tmpIsSafe);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when a column lookup or enum
      // conversion throws. The statement must not be used after release, since the pool may hand
      // it to another query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventWithContact> getAll() {
    // With no WHERE clause, every event whose host_id matches a contact row is returned, and
    // events without a host match are left out. With no ORDER BY, the row order is whatever SQLite
    // produces.
    final String _sql = "SELECT * , event.id AS event_id, event.name AS event_name, event.description AS event_desc, contact.id AS contact_id FROM event JOIN contact ON event.host_id = contact.id";
    // No arguments are bound, so the pooled query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_timestamp");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfTicketsDeadlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tickets_deadline_timestamp");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancelled");
      final int _cursorIndexOfCancelTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_timestamp");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsLimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_limited");
      final int _cursorIndexOfTicketLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_limit");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public");
      final int _cursorIndexOfIsParticipantListPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_participant_list_public");
      final int _cursorIndexOfCanJoin = CursorUtil.getColumnIndexOrThrow(_cursor, "can_join");
      final int _cursorIndexOfCanIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "can_ignore");
      final int _cursorIndexOfCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "can_invite");
      final int _cursorIndexOfGuestsCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "guests_can_invite");
      final int _cursorIndexOfTicketPriceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_price_amount");
      final int _cursorIndexOfTicketAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_price_asset");
      final int _cursorIndexOfIsMassRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "mass_refunded");
      final int _cursorIndexOfInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "num_invited");
      final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "num_joined");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfNumTickets = CursorUtil.getColumnIndexOrThrow(_cursor, "num_tickets");
      final int _cursorIndexOfMagicLink = CursorUtil.getColumnIndexOrThrow(_cursor, "magic_link");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
      final int _cursorIndexOfIsMassRefundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "can_mass_refund");
      final int _cursorIndexOfContactInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_info");
      final int _cursorIndexOfIsCanRemindInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "can_remind_invited");
      final int _cursorIndexOfTicketTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_types");
      final int _cursorIndexOfPurchasedTickets = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_tickets");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfIsFeeAbsorbed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fee_absorbed");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPhoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfIsInAddressbook = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_addressbook");
      final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
      final int _cursorIndexOfPictureThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_thumbnail_url");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfDeeplink = CursorUtil.getColumnIndexOrThrow(_cursor, "deeplink");
      final int _cursorIndexOfBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "badge");
      final int _cursorIndexOfIsSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_safe");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
      final int _cursorIndexOfEventDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "event_desc");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      // The list is sized from the row count up front; an empty join yields an empty list, never
      // null.
      final List<EventWithContact> _result = new ArrayList<EventWithContact>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and ends the loop
      // after the last row.
      while (_cursor.moveToNext()) {
        final EventWithContact _item;
        final long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTimestamp);
        final String _tmpTimezone;
        if (_cursor.isNull(_cursorIndexOfTimezone)) {
          _tmpTimezone = null;
        } else {
          _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        }
        final long _tmpEventTime;
        _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final long _tmpEventDeadLineTime;
        _tmpEventDeadLineTime = _cursor.getLong(_cursorIndexOfTicketsDeadlineTimestamp);
        final boolean _tmpIsCancelled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCancelled);
        _tmpIsCancelled = _tmp != 0;
        final long _tmpCancelTime;
        _tmpCancelTime = _cursor.getLong(_cursorIndexOfCancelTimestamp);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpHostId;
        if (_cursor.isNull(_cursorIndexOfHostId)) {
          _tmpHostId = null;
        } else {
          _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final boolean _tmpIsLimited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLimited);
        _tmpIsLimited = _tmp_1 != 0;
        final int _tmpTicketLimit;
        _tmpTicketLimit = _cursor.getInt(_cursorIndexOfTicketLimit);
        final boolean _tmpIsPublicEvent;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPublic);
        _tmpIsPublicEvent = _tmp_2 != 0;
        final boolean _tmpIsParticipantListPublic;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsParticipantListPublic);
        _tmpIsParticipantListPublic = _tmp_3 != 0;
        final boolean _tmpCanJoin;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanJoin);
        _tmpCanJoin = _tmp_4 != 0;
        final boolean _tmpCanIgnore;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfCanIgnore);
        _tmpCanIgnore = _tmp_5 != 0;
        final boolean _tmpCanInvite;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfCanInvite);
        _tmpCanInvite = _tmp_6 != 0;
        final boolean _tmpGuestsCanInvite;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGuestsCanInvite);
        _tmpGuestsCanInvite = _tmp_7 != 0;
        final int _tmpTicketPrice;
        _tmpTicketPrice = _cursor.getInt(_cursorIndexOfTicketPriceAmount);
        final String _tmpTicketAsset;
        if (_cursor.isNull(_cursorIndexOfTicketAsset)) {
          _tmpTicketAsset = null;
        } else {
          _tmpTicketAsset = _cursor.getString(_cursorIndexOfTicketAsset);
        }
        final boolean _tmpIsMassRefunded;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsMassRefunded);
        _tmpIsMassRefunded = _tmp_8 != 0;
        final int _tmpInvited;
        _tmpInvited = _cursor.getInt(_cursorIndexOfInvited);
        final int _tmpJoined;
        _tmpJoined = _cursor.getInt(_cursorIndexOfJoined);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final int _tmpNumTickets;
        _tmpNumTickets = _cursor.getInt(_cursorIndexOfNumTickets);
        final String _tmpMagicLink;
        if (_cursor.isNull(_cursorIndexOfMagicLink)) {
          _tmpMagicLink = null;
        } else {
          _tmpMagicLink = _cursor.getString(_cursorIndexOfMagicLink);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpImageThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfImageThumbnailUrl)) {
          _tmpImageThumbnailUrl = null;
        } else {
          _tmpImageThumbnailUrl = _cursor.getString(_cursorIndexOfImageThumbnailUrl);
        }
        final boolean _tmpIsMassRefundAvailable;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsMassRefundAvailable);
        _tmpIsMassRefundAvailable = _tmp_9 != 0;
        final String _tmpContactInfo;
        if (_cursor.isNull(_cursorIndexOfContactInfo)) {
          _tmpContactInfo = null;
        } else {
          _tmpContactInfo = _cursor.getString(_cursorIndexOfContactInfo);
        }
        final boolean _tmpIsCanRemindInvited;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsCanRemindInvited);
        _tmpIsCanRemindInvited = _tmp_10 != 0;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfTicketTypes)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfTicketTypes);
        }
        final List<TicketType> _tmpTicketTypes;
        _tmpTicketTypes = __typeConverter.deserializeTicketTypes(_tmp_11);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfPurchasedTickets)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfPurchasedTickets);
        }
        final List<PurchasedTicket> _tmpPurchasedTickets;
        _tmpPurchasedTickets = __typeConverter.deserializePurchasedTickets(_tmp_12);
        final EventType _tmpType;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfType);
        // A type string unknown to the helper throws here, which aborts the whole list instead of
        // skipping the row.
        _tmpType = __EventType_stringToEnum(_tmp_13);
        final boolean _tmpIsFeeAbsorbed;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsFeeAbsorbed);
        _tmpIsFeeAbsorbed = _tmp_14 != 0;
        final EventVersion _tmpVersion;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfVersion);
        _tmpVersion = __EventVersion_stringToEnum(_tmp_15);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        final String _tmpPhoneName;
        if (_cursor.isNull(_cursorIndexOfPhoneName)) {
          _tmpPhoneName = null;
        } else {
          _tmpPhoneName = _cursor.getString(_cursorIndexOfPhoneName);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final boolean _tmpIsInAddressbook;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsInAddressbook);
        _tmpIsInAddressbook = _tmp_16 != 0;
        final String _tmpPictureUrl;
        if (_cursor.isNull(_cursorIndexOfPictureUrl)) {
          _tmpPictureUrl = null;
        } else {
          _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
        }
        final String _tmpPictureThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfPictureThumbnailUrl)) {
          _tmpPictureThumbnailUrl = null;
        } else {
          _tmpPictureThumbnailUrl = _cursor.getString(_cursorIndexOfPictureThumbnailUrl);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpDeeplink;
        if (_cursor.isNull(_cursorIndexOfDeeplink)) {
          _tmpDeeplink = null;
        } else {
          _tmpDeeplink = _cursor.getString(_cursorIndexOfDeeplink);
        }
        final String _tmpBadge;
        if (_cursor.isNull(_cursorIndexOfBadge)) {
          _tmpBadge = null;
        } else {
          _tmpBadge = _cursor.getString(_cursorIndexOfBadge);
        }
        final boolean _tmpIsSafe;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfIsSafe);
        _tmpIsSafe = _tmp_17 != 0;
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        final String _tmpEventDesc;
        if (_cursor.isNull(_cursorIndexOfEventDesc)) {
          _tmpEventDesc = null;
        } else {
          _tmpEventDesc = _cursor.getString(_cursorIndexOfEventDesc);
        }
        final String _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        }
        // Uses the same argument order as findById; a change to the EventWithContact constructor
        // must be mirrored in both places.
        _item = new EventWithContact(_tmpEventId,_tmpCreationTime,_tmpTimezone,_tmpEventTime,_tmpEventDeadLineTime,_tmpIsCancelled,_tmpCancelTime,_tmpEventName,_tmpEventDesc,_tmpHostId,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpIsLimited,_tmpTicketLimit,_tmpIsPublicEvent,_tmpIsParticipantListPublic,_tmpCanJoin,_tmpCanIgnore,_tmpCanInvite,_tmpGuestsCanInvite,_tmpTicketPrice,_tmpTicketAsset,_tmpIsMassRefunded,_tmpInvited,_tmpJoined,_tmpState,_tmpNumTickets,_tmpMagicLink,_tmpImageUrl,_tmpImageThumbnailUrl,_tmpIsMassRefundAvailable,_tmpContactInfo,_tmpIsCanRemindInvited,_tmpTicketTypes,_tmpPurchasedTickets,_tmpType,_tmpIsFeeAbsorbed,_tmpVersion,_tmpContactId,_tmpName,_tmpAddress,_tmpPhone,_tmpPhoneName,_tmpEmail,_tmpIsInAddressbook,_tmpPictureUrl,_tmpPictureThumbnailUrl,_tmpNickname,_tmpDescription,_tmpDeeplink,_tmpBadge,_tmpIsSafe);
        _result.add(_item);
      }
      // The finally block closes the cursor before the list reaches the caller, so every value has
      // already been copied into the list items.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final EventEntity event) {
    // Same threading guard and transaction pattern as insertAll, applied to a single entity.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is SQLite's numeric row id of the inserted row, not the entity's string
      // id. With OR REPLACE, a row with the same id is replaced and the new row's id is returned.
      final long _result = __insertionAdapterOfEventEntity.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits when the insert succeeded and rolls back when it threw, because the success mark
      // is set only after the insert returns.
      __db.endTransaction();
    }
  }

  // Removes the event row with the entity's id and returns the number of rows affected.
  @Override
  public int update(final EventEntity event) {
    // Uses the same guard and transaction wrapping as the insert methods, so a failing delete
    // leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle() returns the rows the DELETE by id removed: 0 when no row has that id, or when the
      // id is null, and 1 when one row matched.
      _total += __deletionAdapterOfEventEntity.handle(event);
      __db.setTransactionSuccessful();
      // The count is returned only after the transaction has been marked successful;
      // endTransaction in the finally block then commits it.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
