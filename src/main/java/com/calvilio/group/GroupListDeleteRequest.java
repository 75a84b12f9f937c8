/*
 * Builds a groupListDelete request carrying only the groupListUri; its package-private constructor
 * limits creation to same-package code.
 */
package com.calvilio.group;

/**
 * Deletes a group list.
 */
public final class GroupListDeleteRequest extends GroupRequest {

    GroupListDeleteRequest(String groupListUri) {
        super("groupListDelete");
        putParam("groupListUri", groupListUri);
    }

}
