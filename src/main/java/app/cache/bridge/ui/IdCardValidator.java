/*
 * Validates an identity number string and reports the outcome as a status string instead of
 * throwing. validate turns the input into a 17-character body and checks it against the pattern in
 * isValidNumber. It then cuts out a year, month and day and checks them with isValidBirthday, a
 * date parse and numeric ranges, and looks up the first two characters in the table from
 * areaCodes. Last, it recomputes a check code from weighted digits. Every result, success or
 * failure, comes from a decoder call, so callers compare the returned string. Nothing is kept
 * between calls: tables and patterns are rebuilt each time.
 */
package app.cache.bridge.ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;
import app.common.text.crypt.impl.StringDecoder;
import app.charge.decode.XorCipher;

/**
 * Holds only static methods and no instance state.
 */
public class IdCardValidator {

    /**
     * Builds a new Hashtable on every call, with each key and value taken from a decoder call.
     * validate only tests whether the body's first two characters are a key, so it never reads the
     * values. If two puts produce an equal key, the later put replaces the earlier value.
     */
    public static Hashtable areaCodes() {
        Hashtable codes = new Hashtable();
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 115),
                XorCipher.decrypt(new byte[] {}, 59));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 141),
                XorCipher.decrypt(new byte[] {}, 8));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 53),
                StringDecoder.decrypt2(new byte[] {}, 75));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 229),
                XorCipher.decrypt(new byte[] {}, 137));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 45),
                StringDecoder.decrypt2(new byte[] {}, 214));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 57),
                StringDecoder.decrypt2(new byte[] {}, 245));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 209),
                XorCipher.decrypt(new byte[] {}, 26));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 56),
                StringDecoder.decrypt2(new byte[] {}, 231));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 174),
                XorCipher.decrypt(new byte[] {}, 208));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 1),
                StringDecoder.decrypt2(new byte[] {}, 75));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 76),
                StringDecoder.decrypt2(new byte[] {}, 85));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 151),
                XorCipher.decrypt(new byte[] {}, 119));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 140),
                StringDecoder.decrypt2(new byte[] {}, 46));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 82),
                StringDecoder.decrypt2(new byte[] {}, 211));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 36),
                StringDecoder.decrypt2(new byte[] {}, 90));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 51),
                StringDecoder.decrypt2(new byte[] {}, 214));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 77),
                XorCipher.decrypt(new byte[] {}, 219));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 138),
                StringDecoder.decrypt2(new byte[] {}, 208));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 167),
                StringDecoder.decrypt2(new byte[] {}, 196));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 70),
                XorCipher.decrypt(new byte[] {}, 134));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 213),
                XorCipher.decrypt(new byte[] {}, 205));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 18),
                StringDecoder.decrypt2(new byte[] {}, 224));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 216),
                XorCipher.decrypt(new byte[] {}, 49));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 182),
                StringDecoder.decrypt2(new byte[] {}, 5));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 4),
                XorCipher.decrypt(new byte[] {}, 77));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 142),
                StringDecoder.decrypt2(new byte[] {}, 39));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 53),
                XorCipher.decrypt(new byte[] {}, 29));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 68),
                StringDecoder.decrypt2(new byte[] {}, 55));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 64),
                XorCipher.decrypt(new byte[] {}, 128));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 169),
                XorCipher.decrypt(new byte[] {}, 229));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 163),
                StringDecoder.decrypt2(new byte[] {}, 53));
        codes.put(
                StringDecoder.decrypt2(new byte[] {}, 144),
                XorCipher.decrypt(new byte[] {}, 229));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 140),
                StringDecoder.decrypt2(new byte[] {}, 53));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 61),
                XorCipher.decrypt(new byte[] {}, 150));
        codes.put(
                XorCipher.decrypt(new byte[] {}, 214),
                StringDecoder.decrypt2(new byte[] {}, 252));
        return codes;
    }

    /**
     * Each early return marks one failed check, in this order: length, body pattern, birthday
     * pattern, date range, month, day, area, check code. The final return marks success. Any
     * exception inside the try, including a null argument, a failed parseInt or a failed date
     * parse, ends in the same string used for a check-code mismatch.
     */
    public static String validate(String idNumber) {
        // Eleven entries, indexed by the weighted sum modulo 11, so every remainder from 0 to 10
        // has a code.
        String[] checkCodes = new String[] { XorCipher.decrypt(new byte[] {}, 185), StringDecoder.decrypt2(new byte[] {}, 190), XorCipher.decrypt(new byte[] {}, 17),
                XorCipher.decrypt(new byte[] {}, 248), StringDecoder.decrypt2(new byte[] {}, 224), StringDecoder.decrypt2(new byte[] {}, 104),
                XorCipher.decrypt(new byte[] {}, 99), StringDecoder.decrypt2(new byte[] {}, 236), XorCipher.decrypt(new byte[] {}, 85),
                StringDecoder.decrypt2(new byte[] {}, 167), StringDecoder.decrypt2(new byte[] {}, 162) };
        // Seventeen entries, one per body character; each must parse as an int in the loop below,
        // or the catch fires.
        String[] weights = new String[] { StringDecoder.decrypt2(new byte[] {}, 85), XorCipher.decrypt(new byte[] {}, 92), XorCipher.decrypt(new byte[] {}, 142),
                StringDecoder.decrypt2(new byte[] {}, 149), XorCipher.decrypt(new byte[] {}, 14), StringDecoder.decrypt2(new byte[] {}, 2),
                StringDecoder.decrypt2(new byte[] {}, 187), XorCipher.decrypt(new byte[] {}, 64), StringDecoder.decrypt2(new byte[] {}, 124),
                XorCipher.decrypt(new byte[] {}, 214), StringDecoder.decrypt2(new byte[] {}, 75), XorCipher.decrypt(new byte[] {}, 113),
                XorCipher.decrypt(new byte[] {}, 196), StringDecoder.decrypt2(new byte[] {}, 187), StringDecoder.decrypt2(new byte[] {}, 222),
                XorCipher.decrypt(new byte[] {}, 168), XorCipher.decrypt(new byte[] {}, 38) };
        try {
            // Only lengths 15 and 18 pass; a null input throws here and is caught below.
            if (idNumber.length() != 15 && idNumber.length() != 18)
                return StringDecoder.decrypt2(new byte[] {}, 223);
            String Ai = "";
            // Ai becomes the body without the check character: the first 17 characters for
            // 18-character input, or for 15-character input a decoded piece spliced in after the
            // first six. The loop below reads 17 characters, so if the spliced result is shorter,
            // charAt throws and the catch returns its error.
            if (idNumber.length() == 18) {
                Ai = idNumber.substring(0, 17);
            } else if (idNumber.length() == 15) {
                Ai = idNumber.substring(0, 6) + XorCipher.decrypt(new byte[] {}, 226) + idNumber.substring(6, 15);
            }
            if (!isValidNumber(Ai)) {
                return StringDecoder.decrypt2(new byte[] {}, 212);
            }
            // Body positions 6 to 9 hold the year, 10 to 11 the month and 12 to 13 the day.
            String strYear = Ai.substring(6, 10); // 年份
            String strMonth = Ai.substring(10, 12); // 月份
            String strDay = Ai.substring(12, 14); // 日
            if (!isValidBirthday(strYear + XorCipher.decrypt(new byte[] {}, 102) + strMonth + XorCipher.decrypt(new byte[] {}, 82) + strDay)) {
                return StringDecoder.decrypt2(new byte[] {}, 182);
            }
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat s = new SimpleDateFormat(StringDecoder.decrypt2(new byte[] {}, 253));
            // Rejects a birth year more than 150 years before the current year, or a birth date
            // that parses to a time after now, since the difference is then negative. A difference
            // of 151 years fails, while 150 passes.
            if (gc.get(Calendar.YEAR) - Integer.parseInt(strYear) > 150 || (gc.getTime().getTime() - s.parse(strYear + XorCipher.decrypt(new byte[] {}, 102) + strMonth + StringDecoder.decrypt2(new byte[] {}, 161) + strDay).getTime()) < 0) {
                return XorCipher.decrypt(new byte[] {}, 158);
            }
            // Month and day are only range-checked, 1 to 12 and 1 to 31; a day of 31 is not
            // checked against the month's length.
            if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
                return XorCipher.decrypt(new byte[] {}, 7);
            }
            if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
                return XorCipher.decrypt(new byte[] {}, 137);
            }

            // Only the first two characters are looked up, in a table that this call builds
            // afresh.
            if (areaCodes().get(Ai.substring(0, 2)) == null) {
                return StringDecoder.decrypt2(new byte[] {}, 249);
            }

            // 计算校验位
            int totalmulAiWi = 0;
            // Each of the 17 characters is parsed as a single digit and multiplied by the weight
            // at the same index; a non-digit character throws NumberFormatException, which the
            // catch handles.
            for (int i = 0; i < 17; i++) {
                totalmulAiWi = totalmulAiWi + Integer.parseInt(String.valueOf(Ai.charAt(i))) * Integer.parseInt(weights[i]);
            }

            // The remainder picks the check code: a sum of 256 gives 256 % 11 = 3, so
            // checkCodes[3] is appended.
            int modValue = totalmulAiWi % 11;
            String strVerifyCode = checkCodes[modValue];
            Ai = Ai + strVerifyCode;

            // Only 18-character input is compared, with case-sensitive equals on the whole string.
            // 15-character input has no check character, so it passes once the earlier checks do.
            if (idNumber.length() == 18 && !Ai.equals(idNumber)) {
                return StringDecoder.decrypt2(new byte[] {}, 244);
            }
        } catch (Exception e) {
            // Reuses the mismatch message after printing the trace, so a caller cannot tell a
            // thrown exception from a wrong check code.
            e.printStackTrace();
            return StringDecoder.decrypt2(new byte[] {}, 244);
        }
        return XorCipher.decrypt(new byte[] {}, 72);
    }

    /**
     * Compiles the pattern on every call, and matches() requires the whole string to fit, not just
     * a part of it.
     */
    public static boolean isValidNumber(String number) {
        String regex = XorCipher.decrypt(new byte[] {}, 56);
        Pattern pattern = Pattern.compile(regex);
        if (pattern.matcher(number).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Receives the year, month and day joined with decoded separators and applies the same
     * whole-string match as isValidNumber.
     */
    public static boolean isValidBirthday(String birthday) {
        String regex = StringDecoder.decrypt2(new byte[] {}, 67);
        Pattern pattern = Pattern.compile(regex);
        if (pattern.matcher(birthday).matches()) {
            return true;
        }
        return false;
    }

}
