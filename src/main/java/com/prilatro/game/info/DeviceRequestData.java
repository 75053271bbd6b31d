package com.prilatro.game.info;

/**
 * Device details, all held as strings and filled in by callers.
 */
public class DeviceRequestData {

    public String androidid;  //标识符
    public String brand;      //手机品牌
    public String memory;     //手机运行内存
    public String serialnumber; //手机序列号
    public String mac;        //mac地址
    public String imsi;      //IMSI
    public String totalspace; //手机总空间
    public String availablespace; //手机可用空间
}
