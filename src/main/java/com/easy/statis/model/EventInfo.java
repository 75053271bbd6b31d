/*
 * A plain holder with public fields. AnalyticsSdk.record fills the page, codes, result, error,
 * extra text and times, and UploadScheduler joins the ids.
 */
package com.easy.statis.model;

/**
 * One stored event, a row of t_suploan_event (see EventTableSql).
 */
public class EventInfo {
    public int id;
    public String pg;
    public String cx;
    public String eid;
    public String atx;
    public String tag;
    public String ipv4;
    public String dt;
    public String res;
    public String err;
    public String timex;
    public String ext;
}
