package com.garrobex.ids;

import android.net.Uri;

import java.util.Map;

/**
 * The parts of one signed request that IDS.doAzRequest leaves to its caller: the endpoint path,
 * the body fields and what to do with the answer.
 */
interface AzRequestHelper {
    Uri.Builder buildUri(Uri.Builder b);

    void addParams(PostBody b);

    void success(String entropy, Map<String, String> params);

    void failure(int request_id, int errorCode, String message, int bbidErrCode);
}
