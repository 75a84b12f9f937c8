/*
 * Package-private fileTransferSend request with a description, a path and the list of to entries.
 */
package com.calvilio.request;

import java.util.List;

public final class FileTransferSendRequest extends BaseRequest {
    FileTransferSendRequest(String description, String path, List<String> to) {
        super("fileTransferSend");
        put("description", description);
        put("path", path);
        put("to", to);
    }
}
