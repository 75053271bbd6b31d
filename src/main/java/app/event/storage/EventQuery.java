/*
 * Reads rows of the t_suploan_event table for upload. countEvents returns the row count, and
 * queryEvents maps rows, with an optional cap, into EventInfo objects through readEvent. Both open
 * a readable database from the helper, tagged with a method name taken from the current stack
 * trace. They close it with the same tag after closing the cursor, and return 0 or an empty list
 * when the helper gives no database.
 */
package app.event.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easy.statis.model.EventInfo;

import java.util.ArrayList;

/**
 * 事件表数据读取相关操作
 */
public class EventQuery {
	/**
	 * Holds the object built by the latest getInstance call; each call replaces it.
	 */
	private static EventQuery instance;
    private DatabaseHelper database = null;

	protected EventQuery(Context context){
        database = DatabaseHelper.createReadHelper(context);
    }

	/**
	 * Builds a fresh EventQuery, and so a fresh read helper, on every call instead of reusing the
	 * stored one.
	 */
	public static synchronized EventQuery getInstance(Context context) {
		instance = new EventQuery(context);
		return instance;
	}
	
    /**
     * Copies the row at the cursor's current position; the column names must match those created
     * in EventTableSql.
     */
    private EventInfo readEvent(Cursor cursor) {
    	EventInfo event = new EventInfo();
    	event.id = cursor.getInt(cursor.getColumnIndex("_id"));
    	event.pg = cursor.getString(cursor.getColumnIndex("pg"));
    	event.cx = cursor.getString(cursor.getColumnIndex("cx"));
    	event.eid = cursor.getString(cursor.getColumnIndex("eid"));
    	event.atx = cursor.getString(cursor.getColumnIndex("atx"));
    	event.tag = cursor.getString(cursor.getColumnIndex("tag"));
    	event.ipv4 = cursor.getString(cursor.getColumnIndex("ipv4"));
    	event.dt = cursor.getString(cursor.getColumnIndex("dt"));
    	event.res = cursor.getString(cursor.getColumnIndex("res"));
    	event.err = cursor.getString(cursor.getColumnIndex("err"));
		event.timex = cursor.getString(cursor.getColumnIndex("timex"));
    	event.ext = cursor.getString(cursor.getColumnIndex("ext"));
        return event;
    }

	
	/**
	 * 查询事件数量
	 */
    public long countEvents() {
        final long DEFAULT_INVALID_VALUE = 0;
        String methodName = Thread.currentThread().getStackTrace()[2]
                .getMethodName();
    	SQLiteDatabase db = database.openReadable(methodName);
        if (db == null)
            return DEFAULT_INVALID_VALUE;

        Cursor c;
        String SQL = new StringBuffer("SELECT count(*) FROM ").append("t_suploan_event").toString();
        c = db.rawQuery(SQL, null);

        long retValue = DEFAULT_INVALID_VALUE;
        // count(*) without GROUP BY yields one row, so one moveToNext is enough; retValue stays 0
        // only if no row comes back.
        if (c.moveToNext()) {
            retValue = c.getLong(0);
        }

        c.close();
        database.closeDatabase(db, methodName);
        return retValue;
    }
    
    /**
     * 查询要上传的事件列表
     * @param size 最大条数，小于等于0时不限制
     */
    public ArrayList<EventInfo> queryEvents(int size) {
        ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
        String methodName = Thread.currentThread().getStackTrace()[2]
                .getMethodName();
    	SQLiteDatabase db = database.openReadable(methodName);
        if (db == null)
            return eventList;
        //sbSQL条件
        StringBuffer sbSQL = new StringBuffer();
        sbSQL.append("SELECT * FROM ");
        sbSQL.append("t_suploan_event");
        //是否限制最大条数限制
        if (size > 0) {
            sbSQL.append(" limit ");
            sbSQL.append(size);
        }
        
        Cursor c = db.rawQuery(sbSQL.toString(), null);
        while (c.moveToNext()) {
            EventInfo event = readEvent(c);
            eventList.add(event);
        }
        c.close();
        database.closeDatabase(db, methodName);
        return eventList;
    }
    
}
