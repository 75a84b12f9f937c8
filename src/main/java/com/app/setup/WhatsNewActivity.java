/*
 * Shows the what's-new screen: a title and subtitle in condensed and thin faces, a privacy and
 * terms line with tappable links, and a continue button wired to WhatsNewClickListener. Each
 * resume writes 0 to the whats_new_version preference.
 */
package com.app.setup;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.util.LinkifyUtil;

public class WhatsNewActivity extends SetupBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2_whats_new);

        TextView title = (TextView) findViewById(R.id.first_launch_after_upgrade_title);
        TextView subtitle = (TextView) findViewById(R.id.first_launch_after_upgrade_subtitle);
        Button button = (Button) findViewById(R.id.first_launch_after_upgrade_continue_button);
        TextView toc = (TextView) findViewById(R.id.first_launch_after_upgrade_privacy_terms);

        title.setTypeface(Typeface.create("sans-serif-condensed",Typeface.NORMAL));
        subtitle.setTypeface(Typeface.create("sans-serif-thin",Typeface.NORMAL));
        // "linkify" the links of the TOC
        String html = getString(R.string.first_launch_after_upgrade_privacy_terms);
        // Html.fromHtml turns anchors in the string into URL spans, LinkMovementMethod makes those
        // spans respond to taps, and LinkifyUtil then runs on the same view.
        toc.setText(Html.fromHtml(html));
        toc.setLinksClickable(true);
        toc.setMovementMethod(LinkMovementMethod.getInstance());
        LinkifyUtil.linkify(toc);
        button.setOnClickListener(new WhatsNewClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // commit writes on the calling thread, and it runs on every resume, not just the first.
        Alaska.getPreferences().edit().putInt("whats_new_version", 0).commit();
    }
}
