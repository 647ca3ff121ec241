/*
 * Two string keys whose values equal their own names, so each key reads the same in code and in
 * stored data.
 */
package org.dorradex.Teameeting.bean;

/**
 * Keys shared between screens: the stored user and the extra that tells BindPhoneEmailActivity
 * what to bind (0 phone, 1 email).
 */
public class Constans {
    public static final String USER_INFO = "USER_INFO";
    public static final String ABOUT_PHONE = "ABOUT_PHONE";
}
