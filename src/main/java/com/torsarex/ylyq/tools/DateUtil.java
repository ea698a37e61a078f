package com.torsarex.ylyq.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's dates (epoch milliseconds) for list rows.
 */
public class DateUtil {

    /**
     * "2016-05-20" for an epoch-ms string; any other text is returned as it is.
     */
    public static String getDateStr(String createDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(createDate)));
        } catch (NumberFormatException e) {
            return createDate;
        }
    }
}
