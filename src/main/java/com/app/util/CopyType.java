/*
 * Selects which channel field CopyToClipboardAction copies: PIN, phone, web or email.
 */
package com.app.util;

public enum CopyType {
     PIN,
     PHONE_NUMBER,
     WEB_ADDRESS,
     EMAIL_ADDRESS
}
