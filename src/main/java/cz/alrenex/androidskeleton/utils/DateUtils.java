/*
 * Date and time helpers built on a shared SimpleDateFormat and Joda-Time ISO formatters.
 * getNowDateTime and parseDateTime both use the basic ISO form without separators, so a string
 * printed by the one can be read back by the other. getTodayDate uses the extended form with
 * dashes and colons instead.
 */
package cz.alrenex.androidskeleton.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateUtils {

    public static final SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * A fixed HH:mm pattern used for both parsing and printing in sortTimes, so the output is
     * zero-padded 24-hour times.
     */
    public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm");

    /**
     * Vraati datum patricny rokom
     */
    public static String getDateYearsAgo(int years) {
        Calendar now = Calendar.getInstance();

        Calendar fromDate = Calendar.getInstance();
        fromDate.set(Calendar.MONTH, 1);
        fromDate.set(Calendar.YEAR, now.get(Calendar.YEAR) - years);
        fromDate.set(Calendar.DAY_OF_MONTH, 1);

        return utcDateFormat.format(fromDate.getTime());
    }

    /**
     * Vrati aktualny cas
     */
    public static String getNowDateTime() {
        return ISODateTimeFormat.basicDateTimeNoMillis().print(new DateTime());
    }

    /**
     * Vraati dnesny datum.
     */
    public static String getTodayDate() {
        return ISODateTimeFormat.dateTimeNoMillis().print(new DateTime());
    }

    /**
     * Parse datumu a casu.
     */
    public static DateTime parseDateTime(String dateTimeString) {
        return ISODateTimeFormat.basicDateTimeNoMillis().parseDateTime(dateTimeString);
    }

    /**
     * Vrati serazeny zoznam v formate HH:mm
     */
    public static List<String> sortTimes(List<String> arr) {
        List<LocalTime> localTimeList = new ArrayList<>();
        for (String s : arr) {
            // An entry that is not in HH:mm format makes parseLocalTime throw, which aborts the
            // whole sort.
            localTimeList.add(timeFormatter.parseLocalTime(s));
        }

        // Sortni
        Collections.sort(localTimeList, new Comparator<LocalTime>() {
            @Override
            public int compare(LocalTime o1, LocalTime o2) {
                // Milliseconds of the day stay below 86,400,000, so this subtraction cannot
                // overflow an int.
                return o1.getMillisOfDay() - o2.getMillisOfDay();
            }
        });

        // Spat na stringy
        List<String> finals = new ArrayList<>();
        for (LocalTime localTime : localTimeList) {
            finals.add(localTime.toString(timeFormatter));
        }

        return finals;
    }

}
