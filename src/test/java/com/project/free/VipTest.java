/*
 * Checks upToVipActivity. Create VIP rejects empty fields and a three-character code, turns the
 * email into a key, and grants membership only when users/<key> holds a matching active code,
 * after which the phone id is written to the database file. The donate button shows a toast until
 * checkForUpdates loads the payment link, then opens that link without making the user a VIP.
 * Membership is read from AppConfigManager's static isVip.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.google.firebase.database.FirebaseDatabase;
import com.project.free.moviehd.AppConfigManager;
import com.project.free.moviehd.upToVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Fills the email and code fields, then presses Create VIP.
     */
    private static void createVip(upToVipActivity vip, String email, String code) {
        ((EditText) vip.findViewById(R.id.textemail)).setText(email);
        ((EditText) vip.findViewById(R.id.texttransaction)).setText(code);
        vip.findViewById(R.id.createvip).performClick();
    }

    @Test
    public void createVipChecksTheFieldsAndOnlyAMatchingRecordMakesAMember() throws Exception {
        File database = AppTestSupport.freshDatabase();
        upToVipActivity vip = Robolectric.buildActivity(upToVipActivity.class).setup().get();
        // The activity shows the device's active code from AppConfigManager.
        assertEquals(AppConfigManager.getActiveCode(vip), ((TextView) vip.findViewById(R.id.activecode)).getText().toString());
        createVip(vip, "", "");
        assertEquals("Paypal Email and Active Code fields are required.", ShadowToast.getTextOfLatestToast());
        createVip(vip, "me@mail.example", "ab1");
        assertEquals("Active Code have 4 characters", ShadowToast.getTextOfLatestToast());

        createVip(vip, "Me@Mail.Example", "AB12");
        // Without a users record an answer dialog still appears, but isVip stays false.
        AppTestSupport.waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null);
        assertFalse(AppConfigManager.isVip);
        // The email key is lowercased, with "@" and "." turned into "-".
        assertEquals("me-mail-example", AppConfigManager.getAccountEmail(vip));

        // The stored code "ab12" matches the typed "AB12", so the comparison ignores case.
        FirebaseDatabase.getInstance().getReference("users").child("me-mail-example").setValue(
                Map.of("active_code", "ab12", "start_day", "01/12/2026", "end_day", "31/12/2027", "phoneid", ""));
        createVip(vip, "Me@Mail.Example", "AB12");
        AppTestSupport.waitFor("membership", () -> AppConfigManager.isVip);
        // The phone id is found in the raw database file, so the success path writes it to the
        // database.
        assertTrue(new String(Files.readAllBytes(database.toPath())).contains(AppConfigManager.getPhoneId(vip)));
    }

    @Test
    public void donateOpensThePaymentLinkAndLeavesTheUserUnpaid() throws Exception {
        AppTestSupport.freshDatabase();
        // receiveMoneyVip is static and may still hold a value from another test; clearing it
        // makes the first click take the not-available branch.
        AppConfigManager.receiveMoneyVip = null;
        upToVipActivity vip = Robolectric.buildActivity(upToVipActivity.class).setup().get();
        vip.findViewById(R.id.btdonate).performClick();
        assertEquals("Not available at this time", ShadowToast.getTextOfLatestToast());
        // checkForUpdates is what fills receiveMoneyVip here.
        new AppConfigManager(vip).checkForUpdates();
        AppTestSupport.waitFor("the donate settings", () -> AppConfigManager.receiveMoneyVip != null);
        vip.findViewById(R.id.btdonate).performClick();
        Intent pay = shadowOf(vip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("https://www.paypal.com/donate/?hosted_button_id=MOVIESHD", pay.getDataString());
        assertFalse(AppConfigManager.isVip);
    }
}
