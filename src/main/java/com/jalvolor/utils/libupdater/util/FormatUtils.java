/*
 * Formats a byte count as short text for sizes and speeds.
 */
package com.jalvolor.utils.libupdater.util;

import java.util.Locale;

public class FormatUtils {

    /**
     * 字节数转成可读的大小，如 "512B"、"1.5KB"、"12.3MB"
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or reaches GB. For example, 1,572,864
        // gives "1.5MB", and 2048 GB stays "2048.0GB". Locale.ROOT keeps the decimal point a dot.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f%s", value, units[unit]);
    }
}
