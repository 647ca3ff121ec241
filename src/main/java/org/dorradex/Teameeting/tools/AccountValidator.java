/*
 * Each check returns false on null and trims before matching, so spaces around an account are
 * accepted; isPhoneNumber accepts either number pattern.
 */
package org.dorradex.Teameeting.tools;

import java.util.regex.Pattern;

/**
 * Checks the accounts a user types: mainland (+86) and Taiwan (+886) mobile numbers and emails.
 */
public class AccountValidator {
    /**
     * 1, then 3 to 9, then nine digits: eleven in all, so 13000000000 matches and 12000000000 does
     * not.
     */
    private static final Pattern MAINLAND_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 09 then eight digits, ten in all.
     */
    private static final Pattern TAIWAN_PHONE = Pattern.compile("^09\\d{8}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhoneNumber(String account) {
        return account != null && (MAINLAND_PHONE.matcher(account.trim()).matches() || isTaiwanPhone(account));
    }

    public static boolean isTaiwanPhone(String account) {
        return account != null && TAIWAN_PHONE.matcher(account.trim()).matches();
    }

    public static boolean isEmail(String account) {
        return account != null && EMAIL.matcher(account.trim()).matches();
    }
}
