/*
 * Formats file sizes and modification times, builds a PDFFileInfo from a File, splits paths into
 * name and extension, and percent-encodes a string's characters above code 255. The methods are
 * static and independent, except that getFileInfo uses getModifiedTime for its time text.
 */
package app.file;

import android.text.TextUtils;

import com.zaltavia.frame.api.bean.PDFFileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileUtils {
    public static String formatFileSize(long size) {
        DecimalFormat df2 = new DecimalFormat("#.00");
        // Handled first because the "#.00" pattern alone would turn zero into ".00B".
        if (size == 0L) {
            return "0B";
        }
        // Each branch divides by its unit and keeps two decimals, rounding half-even: 512 gives
        // "512.00B" and 1536 gives "1.50KB".
        if (size < 1024L) {
            return df2.format((double) size) + "B";
        } else if (size < 1024 * 1024L) {
            return df2.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024L) {
            return df2.format((double) size / (1024 * 1024)) + "MB";
        } else {
            return df2.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }


    /**
     * 获取文件详细信息
     */
    public static PDFFileInfo getFileInfo(File file) {
        PDFFileInfo pdfFileInfo = new PDFFileInfo();
        pdfFileInfo.setFileName(file.getName());//文件名字
        pdfFileInfo.setFilePath(file.getPath());//文件路径
        pdfFileInfo.setFileSize(file.length());//文件大小
        pdfFileInfo.setTime(getModifiedTime(file));//时间
        int typeIndex = file.getName().lastIndexOf(".");
        if (typeIndex > 0) {
            String imageType = file.getName().substring(typeIndex + 1);//文件类型
        }
        return pdfFileInfo;
    }

    /**
     * 获取文件修改时间
     */
    public static String getModifiedTime(File file) {
        Calendar cal = Calendar.getInstance();
        // lastModified is 0 for a missing file, which then formats as the epoch in the device's
        // default time zone.
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    public static String getFileExtension(String filePath) {
        // With no dot, lastIndexOf gives -1 and the whole path is returned; a dot in a folder name
        // also counts, so "a.b/c" yields "b/c".
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }

    public static String getFileName(String filePath) {
        String name = null;
        try {
            // Takes the text after the last slash, so "/sdcard/doc.pdf" gives "doc.pdf"; a path
            // ending in a slash gives an empty name, which is replaced by the current time in
            // milliseconds.
            name = filePath.substring(filePath.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(System.currentTimeMillis());
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return name;
    }
    public static String percentEncode(String sourceStr) {
        StringBuffer rtn = new StringBuffer();
        char tempChar;
        for(int i = 0; i < sourceStr.length(); i++) {
            tempChar = sourceStr.charAt(i);
            // Since char is unsigned, the lower test always holds; characters 0 to 255, including
            // space and '%', are copied unchanged.
            if ((tempChar >= 0) && (tempChar <= 255)) {
                rtn.append(tempChar);
            } else {
                byte[] b = null;
                try {
                    // Characters above 255 are encoded to UTF-8 one char at a time; if encoding
                    // fails, the char is dropped.
                    b = String.valueOf(tempChar).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b= new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps -28 to 228, which is written as
                    // "%E4"; each %XX group is one byte.
                    if (k < 0) k += 256;
                    rtn.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return rtn.toString();
    }
}
