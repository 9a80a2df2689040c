/*
 * Turns a byte count into a short readable size using 1024-based units.
 */
package com.teltavik.dom.ui.bwad;

import java.text.DecimalFormat;

public class StringUtils {

    // 定义 B、KB、MB、GB 和 TB 的值
    private static final long T = 1099511627776L;
    private static final long G = 1073741824L;
    private static final long M = 1048576L;
    private static final long K = 1024L;

    // 定义单位数组
    private static String[] units = {"TB", "GB", "MB", "KB", "B"};
    // 定义单位对应的倍数
    private static long[] sizes = {T, G, M, K, 1};

    // 将字节大小转换为人性化的格式
    public static String bytesToHuman(long bytes) {
        // Zero and negative counts both print as "0 B".
        if (bytes < 1) {
            return "0 " + units[units.length - 1];
        }

        StringBuilder result = new StringBuilder();
        // Sizes run from largest to smallest, so the first unit not larger than bytes wins; since
        // bytes is at least 1, the loop always finds a match by the final size of 1. Example: 1536
        // is below 1048576 but at least 1024, giving "1.5 KB".
        for (int i = 0; i < sizes.length; i++) {
            long size = sizes[i];
            if (bytes >= size) {
                result.append(format(bytes, size, units[i]));
                break;
            }
        }
        return result.toString();
    }

    // 格式化输出
    private static String format(long bytes, long size, String unit) {
        double num = 1.0 * bytes / (size > 1 ? size : 1);
        // Keeps at most two decimals and drops trailing zeros, so 1048576 bytes prints "1 MB"; the
        // decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(num) + " " + unit;
    }
}
