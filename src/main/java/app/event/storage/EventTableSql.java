/*
 * Builds the CREATE TABLE IF NOT EXISTS statement for t_suploan_event. It has an INTEGER PRIMARY
 * KEY _id, which SQLite fills on insert when omitted, and eleven TEXT columns whose names
 * EventQuery and EventWriter also use.
 */
package app.event.storage;

/**
 * 建表语句声明
 *
 */
public final class EventTableSql {
	/**
	 * 事件表
	 */
	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ");
		sb.append(" IF NOT EXISTS ").append("t_suploan_event");
		sb.append('(');
		sb.append("_id").append(" INTEGER PRIMARY KEY, ");
		sb.append("pg").append(" TEXT,");
		sb.append("cx").append(" TEXT,");
		sb.append("eid").append(" TEXT,");
		sb.append("atx").append(" TEXT,");
		sb.append("tag").append(" TEXT,");
		sb.append("ipv4").append(" TEXT,");
		sb.append("dt").append(" TEXT,");
		sb.append("res").append(" TEXT,");
		sb.append("err").append(" TEXT,");
		sb.append("timex").append(" TEXT,");
		sb.append("ext").append(" TEXT);");
		return sb.toString();
	}

}
