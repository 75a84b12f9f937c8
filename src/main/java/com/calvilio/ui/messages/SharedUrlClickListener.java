/*
 * Opens a shared link on click. A null or empty url does nothing; otherwise an ACTION_VIEW intent
 * for the parsed url is started from the owning item's context.
 */
package com.calvilio.ui.messages;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

final class SharedUrlClickListener implements View.OnClickListener {
    final SharedUrlItem item;
    final String url;

    SharedUrlClickListener(SharedUrlItem item, String url) {
        this.item = item;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        item.context.startActivity(i);
    }
}
