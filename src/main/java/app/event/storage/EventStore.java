/*
 * Gives one entry point to event storage: reads go through EventQuery, while writes and deletes go
 * through EventWriter. setup creates the table through a write helper. All state is static, so
 * getInstance must run before any method is used, and setup must run before reads or writes so the
 * table exists.
 */
package app.event.storage;

import android.content.Context;

import com.easy.statis.model.EventInfo;

import java.util.ArrayList;

/**
 * 事件存储相关操作业务处理
 */
public class EventStore {
	private static EventStore instance;
	private static EventQuery reader;
	private static EventWriter writer;
	private static DatabaseHelper database = null;
	private static Context appContext= null;

	/**
	 * Each call stores the given context and rebuilds the reader, but the write helper and writer
	 * are created only on the first call.
	 */
	public static synchronized EventStore getInstance(Context context) {
		appContext = context;
		reader = EventQuery.getInstance(context);
		if (instance == null) {
			instance = new EventStore();
			database = DatabaseHelper.createWriteHelper(appContext);
			writer = EventWriter.getInstance(appContext);
		}
		return instance;
	}

	public EventStore() {
	}

	/**
	 * 初始化时需要创建表结构
	 */
	private void createTable() {
		if (!database.executeSql(EventTableSql.createTableSql())) {
			System.out.println("create table T_Note failure!");
		}
	}

	/**
	 * 创建事件表
	 */
	public void setup() {
		createTable();
	}

	/**
	 * 删除指定主键的事件
	 * 
	 * @param pks 主键ID，用逗号隔开
	 */
	public boolean deleteEvents(String pks) {
		return writer.deleteEvents(pks);
	}

	/**
	 * 查询事件列表
	 * 
	 * @param maxSize 最大条数，小于等于0时不限制
	 */
	public ArrayList<EventInfo> queryEvents(int maxSize) {
		return reader.queryEvents(maxSize);
	}

	/**
	 * 查询事件数量
	 */
	public long countEvents() {
		return reader.countEvents();
	}

	/**
	 * 保存事件对象信息
	 */
	public boolean insertEvent(Object eventInfo) {
		return writer.insertEvent(eventInfo);
	}
}
