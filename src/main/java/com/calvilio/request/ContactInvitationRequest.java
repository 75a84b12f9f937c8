/*
 * Builds a contactInvitation request whose public constructor sets no fields. Every field, from
 * categoryId to the security question and answer, is added by a with method that returns this, so
 * the request holds only what the caller chains on.
 */
package com.calvilio.request;

public final class ContactInvitationRequest extends BaseRequest {
    public ContactInvitationRequest() {
        super("contactInvitation");
    }

    /**
     * categoryId is boxed as a Long number rather than turned into a string.
     */
    public final ContactInvitationRequest withCategoryId(long categoryId) {
        put("categoryId", Long.valueOf(categoryId));
        return this;
    }

    public final ContactInvitationRequest withGreeting(String greeting) {
        put("greeting", greeting);
        return this;
    }

    public final ContactInvitationRequest withNickname(String nickname) {
        put("nickname", nickname);
        return this;
    }

    public final ContactInvitationRequest withPin(String pin) {
        put("pin", pin);
        return this;
    }

    public final ContactInvitationRequest withSecurityAnswer(String securityAnswer) {
        put("securityAnswer", securityAnswer);
        return this;
    }

    public final ContactInvitationRequest withSecurityQuestion(String securityQuestion) {
        put("securityQuestion", securityQuestion);
        return this;
    }
}
