/*
 * Writes to t_suploan_event: insertEvent accepts any object but stores only EventInfo values
 * through insertRow, and deleteEvents removes rows by a comma-separated id list. Each opens a
 * writable database from the helper, tagged with a stack-trace method name. Each closes it
 * afterwards, except while a transaction is active.
 */
package app.event.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easy.statis.model.EventInfo;

/**
 * 事件表数据保存
 */
public class EventWriter {
    /**
     * Created by the first getInstance call and then kept, so the context passed in later calls is
     * not used.
     */
    private static EventWriter instance;
    private DatabaseHelper database = null;
    
    /**
     * 创建EventWriter对象
     */
    public EventWriter(Context c){
    	database = DatabaseHelper.createWriteHelper(c);
    }
    
    /**
     * 保存事件对象
     */
    private boolean insertRow(EventInfo event) {
        // _id is left out so SQLite assigns it.
        ContentValues cv = new ContentValues();
        cv.put("pg", event.pg);
        cv.put("cx", event.cx);
        cv.put("eid", event.eid);
        cv.put("atx", event.atx);
        cv.put("tag", event.tag);
        cv.put("ipv4", event.ipv4);
        cv.put("dt", event.dt);
        cv.put("res", event.res);
        cv.put("err", event.err);
		cv.put("timex", event.timex);
        cv.put("ext", event.ext);

    	SQLiteDatabase db = database.openWritable(Thread.currentThread().getStackTrace()[2].getMethodName());
        long rowId = -1;
        if (db != null) {
            rowId = db.insert("t_suploan_event", null, cv);
            // The connection stays open while a transaction is active so that the transaction is
            // not ended here.
            if (!db.inTransaction())
            	database.closeDatabase(db, Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // SQLiteDatabase.insert returns -1 on error, and rowId stays -1 when no database was
        // opened, so both cases give false.
        return rowId != -1;
    }
   
    /**
     * 获取EventWriter实例
     */
    public static EventWriter getInstance(Context context) {
    	if(instance==null){
    		instance = new EventWriter(context);
    	}
        return instance;
    }

    /**
     * 删除表数据
     * @param pks 主键ID，用逗号隔开
     */
    public boolean deleteEvents(String pks) {
    	SQLiteDatabase db = database.openWritable(Thread.currentThread().getStackTrace()[2].getMethodName());
        if (db == null)
            return false;
        // For pks "3,7" the condition becomes "_id in (3,7)".
        int num = db.delete("t_suploan_event", "_id in (" + pks + ")",
                null);
        if (!db.inTransaction())
        	database.closeDatabase(db, Thread.currentThread().getStackTrace()[2].getMethodName());
        return num != -1;
    }
    
	/**
	 * 保存事件对象信息
	 */
	public boolean insertEvent(Object recordObj) {
		if (recordObj instanceof EventInfo) {
			return insertRow((EventInfo) recordObj);
        }
        return false;
	}
}
