/*
 * Shows the VIP upgrade screen, which displays either the current VIP details or the pack prices
 * and an activation form depending on AppConfigManager.isVip when onCreate runs. Two raw HTML
 * templates are filled by literal text replacement and rendered with Html.fromHtml. The activate
 * button checks the email and a four-character code, stores both through AppConfigManager, then
 * calls fetchServerTime on the manager made in onCreate. The support button asks a new manager to
 * send a support email, and the donate button passes the configured payment value to e_2.b.
 */
package com.project.free.moviehd;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.photosauthen.movhd.thphotos.R;
import com.project.free.utils.AppUtils;

import ads.e_2;

import java.io.IOException;

public class upToVipActivity extends AppCompatActivity {

    EditText emailField;
    EditText transactionField;
    Button supportButton;
    Button createVipButton, donateButton;
    TextView tipText;
    TextView vipText;
    TextView activeCodeText;
    RelativeLayout boxLayout;

    // Fills the VIP details into the raw setting tip template.
    private static String loadSettingTip(Context context) {
        try {

            String tip = AppUtils.readText(context.getResources().openRawResource(R.raw.settingtip), "UTF-8");
            try {
                // All four values must be non-null and non-empty, or the template comes back with
                // its placeholders untouched; an exception here is swallowed and the text is
                // returned as far as replacement got.
                if (AppConfigManager.vipStartDay != null && AppConfigManager.vipEndDay != null &&  AppConfigManager.getAccountEmail(context) != null && AppConfigManager.getActiveCode(context) != null && !AppConfigManager.vipStartDay.equals("") && !AppConfigManager.vipEndDay.equals("") && !AppConfigManager.getAccountEmail(context).equals("") && !AppConfigManager.getActiveCode(context).equals("")) {
                    // String.replace substitutes every occurrence literally, so each placeholder
                    // is swapped wherever it appears in the template.
                    tip = tip.replace("startdate", AppConfigManager.vipStartDay);
                    tip = tip.replace("endate", AppConfigManager.vipEndDay);
                    tip = tip.replace("payid", AppConfigManager.getAccountEmail(context));
                    tip = tip.replace("activecoe", AppConfigManager.getActiveCode(context));
                }
            } catch (Exception e) {

            }
            return tip;
        } catch (IOException e) {
            // An unreadable resource gives an empty string, which renders as empty text.
            return "";
        }

    }

    // Fills the active code and pack prices into the raw tip text template.
    private static String loadTipText(Context context) {
        try {
            String tip = AppUtils.readText(context.getResources().openRawResource(R.raw.tiptext), "UTF-8");
            try {
                // Same all-or-nothing rule as loadSettingTip: one missing or empty price or code
                // leaves every placeholder as written.
                if (AppConfigManager.vipPack1 != null && AppConfigManager.vipPack2 != null && AppConfigManager.vipPack3 != null &&  AppConfigManager.getActiveCode(context) != null && !AppConfigManager.vipPack1.equals("") && !AppConfigManager.vipPack2.equals("") && !AppConfigManager.vipPack3.equals("") && !AppConfigManager.getActiveCode(context).equals("")) {
                    tip = tip.replace("ActiveCode", AppConfigManager.getActiveCode(context));
                    // The replacement is literal, not a regular expression, so the dollar signs in
                    // these placeholders need no escaping.
                    tip = tip.replace("$11", AppConfigManager.vipPack1);
                    tip = tip.replace("$31", AppConfigManager.vipPack2);
                    tip = tip.replace("$51", AppConfigManager.vipPack3);
                }
            } catch (Exception e) {

            }
            return tip;
        } catch (IOException e) {
            return "";
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_to_vip_activity);
        // The result of this call is not kept.
        AppConfigManager.getPhoneId(this);
        // This instance is captured by the activate handler, which calls fetchServerTime on it.
        AppConfigManager appConfigManager = new AppConfigManager(this);
        emailField = findViewById(R.id.textemail);
        transactionField = findViewById(R.id.texttransaction);
        createVipButton = findViewById(R.id.createvip);
        supportButton = findViewById(R.id.btsupport);
        donateButton = findViewById(R.id.btdonate);
        boxLayout = findViewById(R.id.boxlayout);
        // VIP users see neither the donate button nor the form box.
        if(AppConfigManager.isVip) {
            donateButton.setVisibility(View.GONE);
            boxLayout.setVisibility(View.GONE);
        } else {
            donateButton.setVisibility(View.VISIBLE);
            boxLayout.setVisibility(View.VISIBLE);
        }
        activeCodeText = findViewById(R.id.activecode);
        // Shows the stored active code when there is one; otherwise the layout's text stays.
        if(AppConfigManager.getActiveCode(this) != null) {
            activeCodeText.setText(AppConfigManager.getActiveCode(this));
        }

        tipText = findViewById(R.id.tiptext);
        vipText = findViewById(R.id.textvip);
        if (AppConfigManager.isVip) {
            vipText.setVisibility(View.VISIBLE);
            // VIP details are filled in only when both dates are set; otherwise vipText keeps its
            // layout text.
            if (AppConfigManager.vipEndDay !=null && AppConfigManager.vipStartDay !=null) {
                vipText.setText(Html.fromHtml(loadSettingTip(this)));
            }

        } else {
            vipText.setVisibility(View.GONE);
        }
        if (AppConfigManager.isVip) {
            tipText.setVisibility(View.GONE);
        }else {
            tipText.setVisibility(View.VISIBLE);
        }
        // The tip is filled even when it is hidden for VIP users.
        tipText.setText(Html.fromHtml(loadTipText(this)));

        supportButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AppConfigManager(upToVipActivity.this).sendSupportEmail(upToVipActivity.this);
            }
        });
        donateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty payment value shows the same unavailable message and returns
                // before e_2.b is called.
                if (AppConfigManager.receiveMoneyVip == null) {
                    Toast.makeText(upToVipActivity.this, "Not available at this time", Toast.LENGTH_LONG).show();
                    return;
                }
                if (AppConfigManager.receiveMoneyVip != null && AppConfigManager.receiveMoneyVip.equals("")) {
                    Toast.makeText(upToVipActivity.this, "Not available at this time", Toast.LENGTH_LONG).show();

                    return;
                }
                e_2.b(upToVipActivity.this, AppConfigManager.receiveMoneyVip);
            }
        });
        createVipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A field of only spaces passes this check; for example an email of "   " with a
                // valid code reaches the trimmed check below and is silently not saved.
                if (emailField.getText() == null ||  transactionField.getText() == null ||
                        (emailField.getText() !=null && emailField.getText().toString().equals("")) ||
                        (transactionField.getText() !=null && transactionField.getText().toString().equals(""))
                ) {
                    Toast.makeText(upToVipActivity.this, "Paypal Email and Active Code fields are required.", Toast.LENGTH_LONG).show();

                    return;
                }
                // Length is counted after trimming, so " abcd " counts as 4 characters and passes.
                if ( transactionField.getText() !=null && transactionField.getText().toString().trim().length() !=4) {
                    Toast.makeText(upToVipActivity.this, "Active Code have 4 characters", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AppConfigManager.isVip) {
                    if (emailField.getText() !=null && !emailField.getText().toString().trim().equals("") && transactionField.getText()!=null && !transactionField.getText().toString().trim().equals("")) {
                        // The email is lower-cased and trimmed before saving, and both values are
                        // stored before fetchServerTime runs.
                        AppConfigManager.saveAccountEmail(emailField.getText().toString().toLowerCase().trim(), upToVipActivity.this);
                        AppConfigManager.saveActiveCode(transactionField.getText().toString(), upToVipActivity.this);
                        appConfigManager.fetchServerTime();
                    }

                } else {
                    Toast.makeText(upToVipActivity.this, "You're already a VIP USER!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
