/*
 * Builds a fileTransferCancel request whose only field is id.
 */
package com.calvilio.request;

public final class FileTransferCancelRequest extends BaseRequest {
    public FileTransferCancelRequest(String id) {
        super("fileTransferCancel");
        put("id", id);
    }
}
