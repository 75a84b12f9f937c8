/*
 * Builds a fileTransferAccept request that pairs an id with a path.
 */
package com.calvilio.request;

public final class FileTransferAcceptRequest extends BaseRequest {
    public FileTransferAcceptRequest(String id, String path) {
        super("fileTransferAccept");
        put("id", id);
        put("path", path);
    }
}
