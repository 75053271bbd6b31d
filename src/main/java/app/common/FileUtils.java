/*
 * Small file helpers: an existence check, a whole-stream reader that always closes its input, and
 * a path-to-name splitter.
 */
package app.common;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public final class FileUtils {

    private static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jxc";

    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 判断文件是否存在
     *
     * @param fileName 文件路径
     * @return true 存在,文件路径错误或者文件不存在 false 不存在
     */
    public static boolean exists(String fileName) {

        File file = new File(fileName);


        return file.exists();
    }




    /**
     * 读取流数据
     */
    public static String readStream(InputStream inSt, String encoding) {
        // Reads in 1 KB chunks until read returns -1, then decodes once with the given encoding.
        // Any failure, including an unknown encoding, leaves the empty string, and the stream is
        // closed in every case.
        ByteArrayOutputStream outSt = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        String result = "";
        try {
            while ((len = inSt.read(buffer)) != -1) {
                outSt.write(buffer, 0, len);
            }
            result = new String(outSt.toByteArray(), encoding);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ObjectUtils.close(inSt);

        }

        return result;
    }

    /**
     * 获取文件名
     *
     * @param filePath 文件路径
     * @return 文件名
     */
    public static String getFileName(String filePath) {

        if (filePath == null || filePath.length() <= 0) {

            return filePath;
        }

        // Splits on the last '/': "a/b/c.txt" gives "c.txt", while "a/b/", which ends in '/', and
        // a path with no '/' are returned unchanged.
        int index = filePath.lastIndexOf('/');
        if (index > -1 && index < filePath.length() - 1) {

            return filePath.substring(index + 1);
        }

        return filePath;
    }
}
