/*
 * Routes a tap on a widget row to the matching screen and then finishes. A non-empty
 * conversation_uri extra opens ConversationActivity; otherwise a non-empty groupConversationUri
 * opens GroupConversationActivity with groupUri passed along; with neither it just finishes. These
 * extra names are the ones ChatRemoteViewsFactory puts in each row's fill-in intent.
 */
package com.app.ui.widget;

import android.app.Activity;
import android.content.Intent;

import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.GroupConversationActivity;

public class TapOnWidgetActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();

        
        String conversationUri = getIntent().getExtras().getString("conversation_uri");
        
        // individual conversation first
        if (conversationUri != null && !conversationUri.isEmpty()) {
            Intent messageScreenIntent = new Intent(this, ConversationActivity.class);
            messageScreenIntent.putExtra("conversation_uri", conversationUri);
            startActivity(messageScreenIntent);
         
            // Finishing right after starting the target keeps this routing activity off the back
            // stack.
            finish();
        }
        // group conversation second 
        else {
            conversationUri = getIntent().getExtras().getString("groupConversationUri");
            String groupUri = getIntent().getExtras().getString("groupUri");
            if (conversationUri != null && !conversationUri.isEmpty()) {      
                Intent messageScreenIntent = new Intent(this, GroupConversationActivity.class);
                messageScreenIntent.putExtra("groupConversationUri", conversationUri);
                messageScreenIntent.putExtra("groupUri", groupUri);
                startActivity(messageScreenIntent);
             
                finish();
            }
            else {
                finish();
                return;
            }                
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
