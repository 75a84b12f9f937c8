/*
 * Turns vCard text into a ContactCardData, and builds the outgoing suggestion card the other way.
 * parse reads the whole file through IoUtils and hands the text to parseText, which fills the
 * card's properties map and isVCard flag. The static accessors then read only that card.
 * formatSuggestion assembles the card text in memory and adds the photo last, so the size of
 * everything before it is known when deciding whether it fits.
 */
package com.app.util.vcard;

import android.util.Base64;

import com.app.AppLogger;
import com.app.util.IoUtils;
import com.app.util.StorageUtils;
import com.calvilio.request.UserProfile;
import com.google.common.base.Optional;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Reads vCard files (version 3.0 text, folded lines joined) and writes the vCard that suggests a
 * contact to a chat partner.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** Parses the file; a file that cannot be read gives a card without properties. */
    public static ContactCardData parse(File file) {
        ContactCardData card = new ContactCardData();
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            // Only an IOException is caught, and it leaves the card empty, so callers get a card
            // without properties rather than null.
            parseText(IoUtils.readString(input), card);
        } catch (IOException e) {
            AppLogger.logError(e);
        } finally {
            // Runs whether or not the read failed; input is still null if the FileInputStream
            // constructor threw.
            IoUtils.closeQuietly(input);
        }
        return card;
    }

    /**
     * Gives the same result as parse.
     */
    public static ContactCardData parseContactCard(File file) {
        return parse(file);
    }

    private static void parseText(String text, ContactCardData card) {
        if (text == null) {
            return;
        }
        // Unfold: a line starting with a space or tab continues the one before.
        String[] lines = text.replace("\r\n", "\n").replace("\n ", "").replace("\n\t", "").split("\n");
        for (String line : lines) {
            int colon = line.indexOf(':');
            // Skips lines with no colon or with the colon first, since they have no property name.
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon);
            // Parameters follow the name after a semicolon, so a line PHOTO;ENCODING=b:abc is
            // stored under PHOTO.
            int semicolon = name.indexOf(';');
            if (semicolon >= 0) {
                name = name.substring(0, semicolon);
            }
            // Upper-casing lets lookups such as "FN" match a line written as "fn:".
            name = name.trim().toUpperCase();
            // The split is at the first colon only, so NOTE:a:b stores "a:b" under NOTE.
            String value = line.substring(colon + 1).trim();
            // BEGIN:VCARD only sets the flag and is never stored; BEGIN with any other value is
            // stored like a normal property.
            if ("BEGIN".equals(name) && "VCARD".equalsIgnoreCase(value)) {
                card.isVCard = true;
            } else if (!card.properties.containsKey(name)) {
                card.properties.put(name, value);
            }
        }
    }

    public static boolean isVCard(ContactCardData card) {
        return card.isVCard;
    }

    public static boolean hasPhoto(ContactCardData card) {
        return card.getPhotoBytes() != null;
    }

    public static Optional<byte[]> getPhoto(ContactCardData card) {
        return Optional.fromNullable(card.getPhotoBytes());
    }

    /**
     * Gives the same result as getPhoto.
     */
    public static Optional<byte[]> getVCardImage(ContactCardData card) {
        return Optional.fromNullable(card.getPhotoBytes());
    }

    /**
     * Writes the vCard that suggests the contact into the app's storage and returns the file's
     * path, for sending as a file: name, PIN and email, and the contact's avatar from the app's
     * storage when the whole card then stays within maxSize bytes (0 means no limit).
     */
    public static String formatSuggestion(StorageUtils storage, UserProfile contact, double maxSize) {
        StringBuilder card = new StringBuilder();
        card.append("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        card.append("FN:").append(escape(contact.displayName)).append("\r\n");
        // The PIN is written as is, without escape, under the same X-PIN name that getContactPin
        // reads back.
        if (contact.pin.length() > 0) {
            card.append(ContactCardData.PIN).append(':').append(contact.pin).append("\r\n");
        }
        if (contact.emailAddress.length() > 0) {
            card.append("EMAIL:").append(escape(contact.emailAddress)).append("\r\n");
        }
        String end = "END:VCARD\r\n";
        // The avatar is looked up as <pin>.jpg in the storage directory, and only when the PIN is
        // non-empty.
        File avatar = new File(storage.getDirectory(), contact.pin + ".jpg");
        if (contact.pin.length() > 0 && avatar.isFile()) {
            // encodeFile gives "" on a read error, which yields a PHOTO line with an empty value;
            // getPhotoBytes turns that into null.
            String photo = "PHOTO;ENCODING=b;TYPE=JPEG:" + encodeFile(avatar) + "\r\n";
            // The header and base64 are ASCII, so their char count equals their byte count. With
            // maxSize 1000, a 120-byte card, a 900-char photo line and the 11-char end line, the
            // total is 1031, so the photo is left out.
            if (maxSize <= 0 || card.toString().getBytes(Charset.forName("UTF-8")).length + photo.length() + end.length() <= maxSize) {
                card.append(photo);
            }
        }
        card.append(end);
        // Named <pin>.vcf, or contact.vcf without a PIN, so a later suggestion for the same PIN
        // overwrites the file.
        File file = new File(storage.getDirectory(), (contact.pin.length() > 0 ? contact.pin : "contact") + ".vcf");
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // A write error is only logged; the path is returned either way.
            output.write(card.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            AppLogger.logError(e);
        } finally {
            IoUtils.closeQuietly(output);
        }
        return file.getPath();
    }

    private static String encodeFile(File file) {
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            // NO_WRAP keeps the base64 on the single PHOTO line that formatSuggestion appends.
            return Base64.encodeToString(IoUtils.readBytes(input, (int) file.length()), Base64.NO_WRAP);
        } catch (IOException e) {
            AppLogger.logError(e);
            return "";
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    private static String escape(String value) {
        // The backslash is escaped first so the backslashes added for commas and semicolons are
        // not doubled; "a,b" becomes "a\,b".
        return value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
    }
}
