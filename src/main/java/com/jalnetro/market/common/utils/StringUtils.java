package com.jalnetro.market.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串通用函数
 */
public class StringUtils {

    /**
     * Prepended to a regex to make it match case-insensitively.
     */
    private static final String ignoreCaseTag = "(?i)";

    private StringUtils() {
    }

    /**
     * @Function 判空: null or no characters at all.
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * @Function 判空: null, empty, or only whitespace.
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @Function null？"": value
     */
    public static String nullStrToEmpty(Object value) {
        return value == null ? "" : value instanceof String ? (String) value : value.toString();
    }

    /**
     * @Function null或空白？"-": value. Used where a missing value is shown as a dash.
     */
    public static String nullStrToLine(Object value) {
        String text = nullStrToEmpty(value);
        return isBlank(text) ? "-" : text;
    }

    /**
     * "tel://13800001234" (any case, trailing slashes allowed) gives "13800001234". Text that is
     * not a tel link comes back unchanged.
     */
    public static String getPhoneNumberFromUrl(String url) {
        return nullStrToEmpty(url).replaceAll(ignoreCaseTag + "tel:(?://)?(\\d+)/*", "$1");
    }

    /**
     * Formats a number with the given count of decimal places, rounding half up. 12.5 with 2 gives
     * "12.50", 3.456 with 0 gives "3". With groupingUsed, thousands are separated by commas
     * ("1,234.50").
     */
    public static String getFormattedNumberValue(double value, int decimalPlaces, boolean groupingUsed) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        if (decimalPlaces < 0) {
            decimalPlaces = 0;
        }
        StringBuilder pattern = new StringBuilder(groupingUsed ? "#,##0" : "0");
        if (decimalPlaces > 0) {
            pattern.append('.');
            for (int i = 0; i < decimalPlaces; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(),
                java.text.DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        // BigDecimal.valueOf keeps the decimal text of the double, so 2.675 rounds to 2.68.
        return format.format(BigDecimal.valueOf(value));
    }

    /**
     * 时间戳(毫秒)转换成指定格式的字符串, e.g. "MM-dd" or "yyyy-MM-dd HH:mm".
     */
    public static String TimeStamp2Date(long timeStamp, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * A null stamp gives an empty string.
     */
    public static String TimeStamp2Date(Long timeStamp, String format) {
        if (timeStamp == null) {
            return "";
        }
        return TimeStamp2Date(timeStamp.longValue(), format);
    }

    /**
     * A numeric string is read as a millisecond stamp; blank or non-numeric text gives "".
     */
    public static String TimeStamp2Date(String timeStamp, String format) {
        if (isBlank(timeStamp)) {
            return "";
        }
        try {
            return TimeStamp2Date(Long.parseLong(timeStamp.trim()), format);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * A standard time text such as "2017-05-03 12:33:22" or "2017-05-03" gives "05-03". Text in
     * another form comes back unchanged.
     */
    public static String convertStandardTimeToMonthDay(String standardTime) {
        if (isBlank(standardTime)) {
            return "";
        }
        String text = standardTime.trim();
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.CHINA);
            parser.setLenient(false);
            try {
                Date date = parser.parse(text);
                return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
            } catch (ParseException ignored) {
            }
        }
        return standardTime;
    }

    /**
     * The text between the first {@code start} found at or after {@code fromIndex} and the next
     * {@code end} after it. When {@code end} does not follow, the text runs to the end of
     * {@code source}, so the last parameter of a URL is found too. When {@code start} is not found
     * the result is "".
     */
    public static BetweenResult getStringBetween(String source, int fromIndex, String start, String end) {
        BetweenResult between = new BetweenResult();
        if (source == null || start == null) {
            return between;
        }
        int startIndex = source.indexOf(start, Math.max(fromIndex, 0));
        if (startIndex < 0) {
            return between;
        }
        int valueStart = startIndex + start.length();
        int valueEnd = isEmpty(end) ? -1 : source.indexOf(end, valueStart);
        if (valueEnd < 0) {
            valueEnd = source.length();
        }
        between.result = source.substring(valueStart, valueEnd);
        between.startIndex = valueStart;
        between.endIndex = valueEnd;
        return between;
    }

    /**
     * Result of {@link #getStringBetween}: the found text and where it sits in the source.
     * Indexes are -1 when nothing was found.
     */
    public static class BetweenResult {
        public String result = "";
        public int startIndex = -1;
        public int endIndex = -1;

        @Override
        public String toString() {
            return nullStrToEmpty(result);
        }
    }

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobilePhoneNumber(String phoneNumber) {
        if (isBlank(phoneNumber)) {
            return false;
        }
        return phoneNumber.trim().matches("1[0-9]{10}");
    }

    public static boolean isEmail(String email) {
        if (isBlank(email)) {
            return false;
        }
        return email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * True when the text is one or more digits and nothing else.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        return str.matches("[0-9]+");
    }

    /**
     * Bank card number: 12 to 19 digits whose last digit is the Luhn check digit.
     */
    public static boolean checkBankCard(String cardNumber) {
        if (isBlank(cardNumber)) {
            return false;
        }
        String number = cardNumber.replace(" ", "");
        if (!number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /**
     * Joins the items with the separator, e.g. ["a", "b"] and "," give "a,b". Null items are
     * skipped; a null or empty collection gives "".
     */
    public static String joinStrings(Collection<?> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        String sep = nullStrToEmpty(separator);
        StringBuilder builder = new StringBuilder();
        for (Object item : list) {
            if (item == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(sep);
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * Tire patch codes are three random letters followed by twelve digits. The letters are
     * removed for display, so "ABC123456789012" shows as "123456789012".
     */
    public static String removeTirePatchCodeRandomEnglish(String code) {
        return nullStrToEmpty(code).replaceAll("[A-Za-z]", "");
    }

    /**
     * Address of the small (list thumbnail) version of an image. The image host serves one
     * address per image, so the address is passed on as it is; a null address gives "".
     */
    public static String smallImageUrl(String url) {
        return nullStrToEmpty(url).trim();
    }

    /**
     * Address of the middle (detail) version of an image; see {@link #smallImageUrl}.
     */
    public static String middleImageUrl(String url) {
        return nullStrToEmpty(url).trim();
    }
}
