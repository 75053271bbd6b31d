/*
 * Gathers device properties into a DeviceRequestData through collect(): IMSI, Android ID, a MAC
 * address, total memory, brand, and total and free space of the root partition. The MAC comes from
 * the wlan0 network interface first, and from the output of a busybox ifconfig command only when
 * that first result is empty. The MAC and memory helpers catch their own exceptions and fall back
 * to an empty string or "0". The Android ID and storage readers do not.
 */
package com.prilatro.game.helper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import app.common.DeviceUtils;
import app.common.Logger;
import app.common.ObjectUtils;

import com.prilatro.game.info.DeviceRequestData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfoCollector {

    private String tag = DeviceInfoCollector.class.getName();

    private Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Runs the command and returns the first output line containing the given text,
     * null if none does, or an empty string on failure.
     */
    private String execForLine(String command, String lineRequestStr) {
        Process process = null;
        InputStreamReader reader = null;
        try {
            String result = "";
            process = Runtime.getRuntime().exec(command);
            reader = new InputStreamReader(process.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line = null;
            // Stops at the first line that contains the text and logs every line before it. If the
            // output ends without a match, line is null and the method returns null, which
            // getMacFromIfconfig checks for.
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(lineRequestStr)) {
                    break;
                }
                Logger.log(tag, "--> mac line: " + line);
            }
            result = line;
            Logger.log(tag, "--> mac result: " + result);
            return result;
        } catch (Exception e) {
            // Any failure, such as the command not existing, goes through the cleanup below and
            // then returns an empty string.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                // The process is destroyed even after a match, so any output after the matched
                // line is never read.
                process.destroy();
            }
        }
        return "";
    }

    private String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 通过ifconfig命令获取mac
     */
    private String getMacFromIfconfig() {
        String result;
        String mac = "";
        result = execForLine("busybox ifconfig", "HWaddr");
        if (result == null) {
            return "";
        }
        if (result.length() > 0 && result.contains("HWaddr") == true) {
            // Takes the text after the marker and drops its last character. For example, "eth0
            // HWaddr AA:BB:CC:DD:EE:FF " becomes " AA:BB:CC:DD:EE:FF", which is then lowercased
            // and trimmed to "aa:bb:cc:dd:ee:ff".
            mac = result.substring(result.indexOf("HWaddr") + 6,
                    result.length() - 1);
            // When one character or fewer is left after the marker, the whole matched line is
            // returned, trimmed.
            if (mac.length() > 1) {
                result = mac.toLowerCase();
            }
        }
        return result.trim();
    }

    /**
     * 获取wifi mac
     */
    private String getWlanMac() {
        try {
            List<NetworkInterface> all = Collections.list(
                    NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface with no hardware address returns an empty string, and
                // collect() then falls back to ifconfig.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder builder = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and
                    // 0xFF give "0A:FF:"; the trailing colon is then removed.
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 获取系统总内存
     */
    public static String getMemoryTotal() {
        String path = "/proc/meminfo";
        String firstLine = null;
        long totalRam = 0;
        FileReader fileReader = null;
        BufferedReader br = null;
        try {
            fileReader = new FileReader(path);
            br = new BufferedReader(fileReader, 8192);
            // Reads only the first line of /proc/meminfo and keeps its second whitespace-separated
            // token, so "MemTotal:  3882744 kB" gives "3882744" and the unit text is dropped.
            firstLine = br.readLine().split("\\s+")[1];
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If reading failed, firstLine stays null and the method returns "0".
        if (firstLine != null) {
            totalRam = (long) Math.ceil(Double.valueOf(firstLine));
        }
        return totalRam + "";
    }

    private void readStorageStats(DeviceRequestData data) {
        StatFs statFs = new StatFs(Environment.getRootDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        // Both values are byte counts written as strings; for example, 4096-byte blocks times
        // 1,000,000 blocks gives "4096000000".
        data.totalspace = String.valueOf(blockSize * totalBlocks);
        data.availablespace = String.valueOf(blockSize * availableBlocks);
    }

    public DeviceRequestData collect() {
        DeviceRequestData data = new DeviceRequestData();
        data.imsi = DeviceUtils.getImsi(context);
        data.androidid = getAndroidId();
        String mac = getWlanMac();
        // When the wlan0 lookup gives no usable MAC, the address is read from ifconfig output
        // instead.
        data.mac = ObjectUtils.isEmpty(mac)? getMacFromIfconfig() : mac;
        data.memory = getMemoryTotal();
        data.brand = Build.BRAND;
        readStorageStats(data);

        return data;
    }
}
