/*
 * Public subclass of RequestFactory that declares no members of its own.
 */
package com.calvilio.request;

public final class InvitationsLoader extends RequestFactory {}
