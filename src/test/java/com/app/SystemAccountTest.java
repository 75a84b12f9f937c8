/*
 * Checks the account-authenticator wiring in the manifest, as the system's account manager would
 * find it through PackageManager. It first checks which service answers the authenticator bind
 * action. It then checks that this service's authenticator meta-data has the expected root element
 * and account type. Last, it checks that binding the created service yields a binder exposing the
 * authenticator interface.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.IBinder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** The system account type: the authenticator service as the account manager finds and binds it. */
@RunWith(RobolectricTestRunner.class)
public class SystemAccountTest {

    @Test
    public void authenticatorServiceDeclaresTheAccountTypeAndBindsTheAuthenticator() throws Exception {
        Alaska app = Alaska.getInstance();
        PackageManager pm = app.getPackageManager();
        // The intent is limited to this package, so only the app's own services can match; get(0)
        // throws if nothing matches.
        Intent bind = new Intent("android.accounts.AccountAuthenticator").setPackage(app.getPackageName());
        assertEquals(BBMAccountService.class.getName(), pm.queryIntentServices(bind, 0).get(0).serviceInfo.name);

        // the account manager reads the type from the service's meta-data
        XmlResourceParser xml = pm.getServiceInfo(new ComponentName(app, BBMAccountService.class),
                PackageManager.GET_META_DATA).loadXmlMetaData(pm, "android.accounts.AccountAuthenticator");
        assertNotNull("the authenticator service has no account-authenticator meta-data", xml);
        // Skips the document start and any other events until the first start tag, which is the
        // root element checked next.
        while (xml.getEventType() != XmlPullParser.START_TAG) {
            xml.next();
        }
        assertEquals("account-authenticator", xml.getName());
        assertEquals("com.calvilio.account",
                xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));

        // The service is created through Robolectric's controller and onBind is called directly;
        // queryLocalInterface returns non-null only for a local binder registered under that
        // descriptor.
        IBinder binder = Robolectric.buildService(BBMAccountService.class, bind).create().get().onBind(bind);
        assertNotNull(binder.queryLocalInterface("android.accounts.IAccountAuthenticator"));
    }
}
