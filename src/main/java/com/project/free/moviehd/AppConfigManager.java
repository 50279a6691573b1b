/*
 * Loads app-wide settings from several Firebase Realtime Database nodes into static fields,
 * decides whether the user is VIP, and shows update, donation and VIP dialogs whose text, links
 * and buttons all come from the remote data. Local identity is kept in SharedPreferences:
 * getPhoneId creates and keeps a random id and seeds a default active code from it, and
 * saveAccountEmail turns the email into the key form used to find the user's child under "users".
 * The VIP checks compare serverTime with the user's end_day, so serverTime, set by
 * fetchRemoteSettings or fetchServerTime, should be present before checkVipStatus or registerUser
 * results are trusted. isVip and the other static flags are shared by the whole process and are
 * overwritten by whichever callback answers last. Every dialog helper finishes its Activity
 * context when the remote "mandatory" text equals "true".
 */
package com.project.free.moviehd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.daimajia.slider.library.Tricks.c_2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.project.free.picasa.PicasaSaveXml;

import photos.sync.RemoteConfig;
import ads.UpdateChecker;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Instance methods work through the appContext given to the constructor, while every public static
 * field is shared by all instances and read elsewhere in the app.
 */
public class AppConfigManager {
    /**
     * Each users callback resets this to false and sets it to true only on a matching, unexpired
     * record, so the update and donation listeners see whatever value the last finished users read
     * left.
     */
    public static boolean isVip = false;
    /**
     * Lowercased, trimmed text of current_time/time, passed as the start date to isDateAfter,
     * which expects dd/MM/yyyy; while it is still null the parse fails and isDateAfter returns
     * true, so no account counts as VIP.
     */
    public static String serverTime;
    /**
     * Reset to false by each registerUser call so that its lasting users listener shows exactly
     * one result dialog per call, not one per later data change.
     */
    boolean dialogShown;
    /**
     * Preference file holding the normalized email and the active code; the phone id is kept apart
     * in a file named after uniqueIdKey.
     */
    public static final String prefFileName = "USER_PREF";
    public static final String emailKey = "USER_EMAIL";
    private static final String uniqueIdKey = "PREF_UNIQUE_ID";
    public static final String transactionKey = "USER_TRANSACTION";
    /**
     * Memoized phone id shared by all callers; an empty string is treated like null and reloaded
     * from preferences.
     */
    private static String cachedUniqueId;
    /**
     * vipEndDay and vipStartDay are set only by checkVipStatus on a match and are not cleared when
     * isVip later turns false.
     */
    public static String vipEndDay;
    public static String vipStartDay;
    /**
     * Replaced by donate_mess/email_support once checkForUpdates reads that node.
     */
    public static String supportEmail = "support@mail.example";
    public static String facebookId = "";
    public static String facebookPage = "";
    public static String twitterPage = "";
    /**
     * Filled from the donate_mess child keyed revice_moneyvip, spelled exactly that way in the
     * lookup.
     */
    public static String receiveMoneyVip;
    /**
     * The four only*ForVip flags become true only when the remote value, lowercased and trimmed,
     * equals "true"; any read failure sets them back to false.
     */
    public static boolean only1080pForVip = false;
    public static boolean onlyDownForVip = false;
    public static boolean only720pForVip = false;
    public static boolean only4kForVip = false;
    /**
     * Set from disable_ads by an exact, case-sensitive match on "true" after trimming.
     */
    public static boolean adsDisabled = false;
    /**
     * vipPack1 to vipPack3 hold the trimmed text of pack1, pack2 and pack3 from current_time.
     */
    public static String vipPack1;
    public static String vipPack2;
    public static String vipPack3;

    //new version
    private String yesButtonText;
    /**
     * These fields are filled by checkForUpdates from the newversion node and stay on the
     * instance, so in a later call on the same object a key missing from the snapshot keeps its
     * older value.
     */
    private String noButtonText;
    private String linkUrl;
    private String mandatory;
    private String messageText;
    private String newVersionCode;
    private String dialogTitle;
    private String hackMustUp;
    private String crashHack;
    private String buttonOption;
    private String linkOption;
    /**
     * Used for preferences, dialogs and the package manager; checkForUpdates casts its application
     * context to PicasaSaveXml, so the app's Application class must be that type.
     */
    private Context appContext;

    public AppConfigManager(Context context) {
        appContext = context;
    }

    /**
     * Builds a dialog whose positive button only closes it, whose negative button opens
     * upToVipActivity and whose neutral button opens link; each button is added only when its
     * label is non-empty.
     */
    public static void showDialog(final Context context, final String link, String title, String message, final String noButtonText, final String yesButtonText
            , final String mandatory, String neutralText) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Cancelable only when all three labels are null or all three are empty; a mix is not,
        // e.g. no="", yes="", neutral=null fails both tests and gives setCancelable(false).
        if ((noButtonText == null && yesButtonText == null && neutralText == null) ||
                (noButtonText != null && yesButtonText != null && neutralText != null && noButtonText.equals("") && yesButtonText.equals("") && neutralText.equals(""))) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }
        if (yesButtonText != null && !yesButtonText.equals("")) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, yesButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The mandatory text is lowercased before comparing, so "TRUE" also finishes
                    // the activity; any other value leaves the screen open.
                    if (mandatory.toLowerCase().equals("true")) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
        }

        if (noButtonText != null && !noButtonText.equals("")) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, noButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Starts the VIP screen first and only then may finish the calling activity,
                    // so the new screen is already launched when the old one closes.
                    Intent intent = new Intent(context, upToVipActivity.class);
                    context.startActivity(intent);
                    if (mandatory.toLowerCase().equals("true")) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
        }
        // The neutral button also needs a non-empty link, otherwise it is left out even when its
        // label is set.
        if (neutralText != null && !neutralText.equals("") && link != null && !link.equals("")) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // For store links the text after "id=" is used as the package id: for
                    // "...?id=abc&hl=en" the split gives id[1] = "abc&hl=en", so trailing
                    // parameters go with it; with no "id=" the split gives one element and nothing
                    // opens.
                    if (link.contains("play.google.com")) {
                        String[] id = link.split("id=");
                        if (id.length > 1) {
                            UpdateChecker.openPlayStore(context, id[1]);
                        }
                    } else {
                        UpdateChecker.openUrl(context, link);
                    }

                    if (mandatory.toLowerCase().equals("true")) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
        }
        // Non-mandatory buttons fall through without code, and the dialog's default button
        // handling closes it.
        dialog.show();
    }

    /**
     * Same cancel rule and positive button as showDialog, but here the negative button opens link
     * and the neutral button opens neutrallink, so both can lead out of the app.
     */
    public static void showDialogWithTwoLinks(final Context context, final String link, String title, String message, final String noButtonText, final String yesButtonText
            , final String mandatory, String neutralText, final String neutrallink) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        if ((noButtonText == null && yesButtonText == null && neutralText == null) ||
                (noButtonText != null && yesButtonText != null && neutralText != null && noButtonText.equals("") && yesButtonText.equals("") && neutralText.equals(""))) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }
        if (yesButtonText != null && !yesButtonText.equals("")) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, yesButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (mandatory.toLowerCase().equals("true")) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
        }

        // The negative button needs both a label and link; unlike showDialog it never opens the
        // VIP screen.
        if (noButtonText != null && !noButtonText.equals("") && link != null && !link.equals("")) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, noButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (link.contains("play.google.com")) {
                        String[] id = link.split("id=");
                        if (id.length > 1) {
                            UpdateChecker.openPlayStore(context, id[1]);
                        }
                    } else {
                        UpdateChecker.openUrl(context, link);
                    }

                    if (mandatory.toLowerCase().equals("true")) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
        }
        // The neutral button is added only when both its label and neutrallink are non-empty.
        if (neutralText != null && !neutralText.equals("") && neutrallink != null && !neutrallink.equals("")) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Same store-link rule as the negative button: the text after the first "id="
                    // becomes the package id passed to UpdateChecker.openPlayStore.
                    if (neutrallink.contains("play.google.com")) {
                        String[] id = neutrallink.split("id=");
                        if (id.length > 1) {
                            UpdateChecker.openPlayStore(context, id[1]);
                        }
                    } else {
                        UpdateChecker.openUrl(context, neutrallink);
                    }
                    if (mandatory.toLowerCase().equals("true")) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
        }
        dialog.show();
    }

    public static void saveActiveCode(String activeCode, Context context) {
        // Normalized by trimming and lowercasing so that later equals checks against the server's
        // lowercased active_code match whatever case was typed.
        activeCode = activeCode.trim().toLowerCase();
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(prefFileName, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(transactionKey, activeCode);
        // commit writes synchronously, so an immediate getActiveCode read in the same flow sees
        // the new value.
        editor.commit();
    }

    /**
     * Returns an empty string when nothing was saved; the empty checks in getPhoneId catch that
     * case before seeding a code.
     */
    public static String getActiveCode(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(prefFileName, 0);
        return pref.getString(transactionKey, "");
    }

    /**
     * Always non-cancelable: the negative button only closes or finishes, the positive button
     * opens link and the neutral button opens neutrallink; unlike the other helpers, labels and
     * links are passed to the builder without empty checks.
     */
    public static void showDonateDialog(Context context, final String link, String title, String message, final String noButtonText, final String yesButtonText
            , final String mandatory, String neutralText, final String neutrallink) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title).setMessage(message)
                .setCancelable(false)
                .setNegativeButton(noButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (mandatory.toLowerCase().equals("true")) {
                            Activity activity = (Activity) context;
                            activity.finish();
                        }
                    }
                })
                .setPositiveButton(yesButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Store links are sent to UpdateChecker.openPlayStore with the text after
                        // "id=", anything else to UpdateChecker.openUrl.
                        if (link.contains("play.google.com")) {
                            String[] id = link.split("id=");
                            if (id.length > 1) {
                                UpdateChecker.openPlayStore(context, id[1]);
                            }
                        } else {
                            UpdateChecker.openUrl(context, link);
                        }

                        if (mandatory.toLowerCase().equals("true")) {
                            Activity activity = (Activity) context;
                            activity.finish();
                        }
                    }
                })

                .setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The neutral button follows the same store-or-web choice, but for
                        // neutrallink.
                        if (neutrallink.contains("play.google.com")) {
                            String[] id = neutrallink.split("id=");
                            if (id.length > 1) {
                                UpdateChecker.openPlayStore(context, id[1]);
                            }
                        } else {
                            UpdateChecker.openUrl(context, neutrallink);
                        }
                        if (mandatory.toLowerCase().equals("true")) {
                            Activity activity = (Activity) context;
                            activity.finish();
                        }
                    }
        });


        // Shown through the builder, which creates and shows the dialog in one call.
        builder.show();
    }


    public static void saveAccountEmail(String accountEmail, Context context) {
        accountEmail = accountEmail.trim().toLowerCase().replace("@", "-").replace(".", "-");
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(prefFileName, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(emailKey, accountEmail);
        // Written synchronously so checkVipStatus or registerUser started right afterwards read
        // the new key.
        editor.commit();
    }

    /**
     * Returns the normalized key, or an empty string if none was saved; callers compare it
     * directly with child keys under "users".
     */
    public static String getAccountEmail(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(prefFileName, 0);
        return pref.getString(emailKey, "");
    }


    /**
     * Returns the device's stored random id, creating and keeping one on first use, and seeds a
     * default active code from it when none is saved.
     */
    public static String getPhoneId(Context context) {
        // Preferences are read only when the cache is empty; after that the static value is
        // returned with no disk access.
        if (cachedUniqueId == null || (cachedUniqueId != null && cachedUniqueId.equals("")) ) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    uniqueIdKey, Context.MODE_PRIVATE);
            cachedUniqueId = sharedPrefs.getString(uniqueIdKey, null);
            // For an existing id longer than seven characters the code is the four characters at
            // [length-8, length-4); for an id ending "-aaaabbbbcccc" that is "bbbb".
            if (cachedUniqueId != null &&cachedUniqueId.length()>7) {
                if (getActiveCode(context) == null|| (getActiveCode(context) != null && getActiveCode(context).equals(""))) {
                    saveActiveCode(cachedUniqueId.substring(cachedUniqueId.length() - 8, cachedUniqueId.length() - 4).toLowerCase(), context);
                }
            }
            if (cachedUniqueId == null) {
                // A new UUID is 36 characters long, so the seeded code below is substring(28, 32),
                // four hex digits from the middle of its last group.
                cachedUniqueId = UUID.randomUUID().toString().toLowerCase().trim();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(uniqueIdKey, cachedUniqueId);
                // Kept with commit so the same id survives restarts and the seeded code stays tied
                // to it.
                editor.commit();

                if (getActiveCode(context) == null|| (getActiveCode(context) != null && getActiveCode(context).equals(""))) {
                    saveActiveCode(cachedUniqueId.substring(cachedUniqueId.length() - 8, cachedUniqueId.length() - 4).toLowerCase(), context);
                }
            }
        }
        return cachedUniqueId;
    }

    public void fetchRemoteSettings() {
        // Reads current_time once; each known child key sets a matching static field, and unknown
        // keys are ignored.
        FirebaseDatabase.getInstance().getReference("current_time").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Keys are lowercased and trimmed, so "Only_4K_For_VIP " still matches
                    // only_4k_for_vip.
                    String key = child.getKey().toLowerCase().trim();
                    if (key.equals("must_stop_app")) {
                        boolean mustStopApp = false;
                        try {
                            // The try covers a child with no value; in that case mustStopApp stays
                            // false and the app keeps running.
                            mustStopApp = child.getValue().toString().toLowerCase().trim().equals("true");
                        } catch (Exception ex) {

                        }
                        if (mustStopApp) {
                            // An uncaught exception thrown in this main-thread callback ends the
                            // app process, so setting must_stop_app to "true" stops the app on its
                            // next read.
                            throw new RuntimeException("");
                        }
                    }
                    // Unlike the flags, this has no try, and a child holding no value makes
                    // toString throw before the rest of the loop runs.
                    if (key.equals("time")) {
                        serverTime = child.getValue().toString().toLowerCase().trim();
                    }
                    if (key.equals("only_1080p_for_vip")) {
                        try {
                            only1080pForVip = child.getValue().toString().toLowerCase().trim().equals("true");
                        } catch (Exception ex) {
                            only1080pForVip = false;
                        }
                    }
                    if(key.equals("only_720p_for_vip")){
                        try{
                            only720pForVip = child.getValue().toString().toLowerCase().trim().equals("true");
                        } catch (Exception ex){
                            only720pForVip = false;
                        }
                    }
                    if (key.equals("only_down_for_vip")) {
                        try {
                            onlyDownForVip = child.getValue().toString().toLowerCase().trim().equals("true");
                        } catch (Exception ex) {
                            onlyDownForVip = false;
                        }
                    }

                    if (key.equals("only_4k_for_vip")) {
                        try {
                            only4kForVip = child.getValue().toString().toLowerCase().trim().equals("true");
                        } catch (Exception ex) {
                            only4kForVip = false;
                        }
                    }
                    if (key.equals("pack1")) {
                        vipPack1 = child.getValue().toString().trim();
                    }
                    if (key.equals("pack2")) {
                        vipPack2 = child.getValue().toString().trim();
                    }
                    if (key.equals("pack3")) {
                        vipPack3 = child.getValue().toString().trim();
                    }
                    if (key.equals("facebook_page")) {
                        facebookPage = child.getValue().toString().trim();
                    }
                    if (key.equals("facebookid")) {
                        facebookId = child.getValue().toString().trim();
                    }
                    if (key.equals("twitter_page")) {
                        twitterPage = child.getValue().toString().trim();
                    }
                    // Compared without lowercasing, so "True" leaves ads enabled while "true"
                    // disables them.
                    if (key.equals("disable_ads")) {
                        if (child.getValue().toString().trim().equals("true")) {
                            adsDisabled = true;
                        } else {
                            adsDisabled = false;
                        }
                    }
                    // Called inside the loop, so a snapshot with n children starts n separate
                    // reads of users, each resetting and then recomputing isVip.
                    checkVipStatus();
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });
    }


    /**
     * Opens a mail chooser prefilled with diagnostic lines so support can find the user's record
     * by phone id, account key and active code.
     */
    public void sendSupportEmail(Context context) {
        String versionName = "";
        try {
            // The version name stays empty if the package lookup fails or the name is null.
            String installedVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),0).versionName;
            if (installedVersion != null){
                versionName = installedVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser offer email apps rather than every app that
        // accepts text.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
        i.putExtra(Intent.EXTRA_SUBJECT, "[SUPPORT] Newest Movies Hd");
        // getPhoneId here may create and store a new id, and seed an active code, if none exists
        // yet.
        i.putExtra(Intent.EXTRA_TEXT,
                "\n\n\n\n\n"
                        + "App Version: "+versionName+"\n"
                        +"Phone Id: " + getPhoneId(context)+"\n"
                        +"Account Id: "+ getAccountEmail(context)+"\n"
                        +"Active Code: "+getActiveCode(context) );
        try {
            // With no activity able to handle the intent, a short toast is shown instead of
            // crashing.
            context.startActivity(Intent.createChooser(i, "Send Support"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when startDate falls strictly after endDate, so the same day gives false
     * and a start one day later gives true; any parse failure, including null input, returns true.
     */
    public boolean isDateAfter(String startDate, String endDate) {
        try {
            String myFormatString = "dd/MM/yyyy";
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing.
            SimpleDateFormat df = new SimpleDateFormat(myFormatString);
            Date startingDate = df.parse(startDate);
            Date endingDate = df.parse(endDate);

            if (startingDate.getTime() > endingDate.getTime())
                return true;
            else
                return false;
        } catch (Exception ex) {
            return true;
        }
    }

    public void fetchServerTime() {
        DatabaseReference mRef = FirebaseDatabase.getInstance().getReference("current_time");
        // Unlike fetchRemoteSettings this listener stays attached, so every later change to
        // current_time runs the callback again.
        mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    if (child.getKey().toLowerCase().trim().equals("time")) {
                        serverTime = child.getValue().toString().toLowerCase().trim();
                    }
                    // registerUser runs for each child of each snapshot, and every call attaches
                    // its own lasting users listener and resets dialogShown.
                    registerUser();
                }

            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });
    }

    /**
     * Starts five independent single reads, of newversion, donate_mess, updatevip, vip_newversion
     * and free_newversion, each of which may show its own dialog; which ones appear depends on
     * isVip when each answer arrives.
     */
    public void checkForUpdates() {
        DatabaseReference mRef = FirebaseDatabase.getInstance().getReference("newversion");
        mRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Keys are trimmed and lowercased; values keep their case except mandatory,
                    // hackmustup and crash_hack, which are lowercased for the "true" checks.
                    String key = child.getKey().trim().toLowerCase();
                    if (key.equals("button_no")) {
                        noButtonText = child.getValue().toString();
                    } else if (key.equals("button_yes")) {
                        yesButtonText = child.getValue().toString();
                    } else if (key.equals("link")) {
                        linkUrl = child.getValue().toString();
                    } else if (key.equals("mandatory")) {
                        mandatory = child.getValue().toString().toLowerCase();
                    } else if (key.equals("message")) {
                        messageText = child.getValue().toString();
                    } else if (key.equals("new_version")) {
                        newVersionCode = child.getValue().toString();
                    } else if (key.equals("title")) {
                        dialogTitle = child.getValue().toString();
                    } else if (key.equals("hackmustup")) {
                        hackMustUp = child.getValue().toString().toLowerCase();
                    } else if (key.equals("crash_hack")) {
                        crashHack = child.getValue().toString().toLowerCase();
                    } else if (key.equals("button_option")) {
                        buttonOption = child.getValue().toString();
                    } else if (key.equals("link_option")) {
                        linkOption = child.getValue().toString();
                    }
                }

                // All eleven values must be present or the whole node is ignored, but because
                // these are instance fields a later call can pass this test with values left from
                // an earlier read.
                if (noButtonText == null || yesButtonText == null || linkUrl == null || mandatory == null || messageText == null || newVersionCode == null || dialogTitle == null || hackMustUp == null || crashHack == null || buttonOption == null || linkOption == null) {
                    return;
                }

                // For each signing certificate, builds its SHA digest, Base64-encodes it (DEFAULT
                // adds a trailing newline) and URL-encodes the result, then ends the process when
                // c_2.a(appContext) is non-null and differs from that string.
                if (crashHack.equals("true")) {
                    try {
                        PackageInfo info = appContext.getPackageManager().getPackageInfo(
                                appContext.getPackageName(),
                                PackageManager.GET_SIGNATURES);
                        for (Signature signature : info.signatures) {
                            // Exceptions from the package lookup, the digest or the encoding are
                            // swallowed, so the check is silently skipped on failure.
                            MessageDigest md = MessageDigest.getInstance("SHA");
                            md.update(signature.toByteArray());
                            String currentSignature = URLEncoder.encode(Base64.encodeToString(md.digest(), Base64.DEFAULT), "UTF-8");
                            if (c_2.a(appContext) != null && !c_2.a(appContext).equals(currentSignature)) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // Same digest comparison as above, but a mismatch shows the dialog with mandatory
                // forced to "true" instead of ending the process, once per signer that differs.
                if (hackMustUp.equals("true")) {
                    try {
                        PackageInfo info = appContext.getPackageManager().getPackageInfo(
                                appContext.getPackageName(),
                                PackageManager.GET_SIGNATURES);
                        for (Signature signature : info.signatures) {
                            MessageDigest md = MessageDigest.getInstance("SHA");
                            md.update(signature.toByteArray());
                            String currentSignature = URLEncoder.encode(Base64.encodeToString(md.digest(), Base64.DEFAULT), "UTF-8");
                            if (c_2.a(appContext) != null && !c_2.a(appContext).equals(currentSignature)) {
                                showDonateDialog(appContext, linkUrl, dialogTitle, messageText, noButtonText, yesButtonText, "true", buttonOption, linkOption);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // Only an Activity can be finishing; any other context counts as alive.
                boolean activityIsDead = false;
                if (appContext instanceof Activity) {
                    Activity activity = (Activity) appContext;
                    activityIsDead = activity.isFinishing();
                }
                if (!activityIsDead) {
                    PicasaSaveXml app = (PicasaSaveXml) appContext.getApplicationContext();
                    // Links containing "paypal" are never stored as the app's update link, while
                    // any other link replaces it.
                    if (!linkUrl.contains("paypal")) {
                        app.setUpdateLink(linkUrl);
                    }
                }
                try {
                    // The installed version code from RemoteConfig is compared with new_version; a
                    // non-numeric new_version throws NumberFormatException, which is caught and
                    // shows nothing.
                    if (!activityIsDead && (RemoteConfig.getVersionCode(appContext) < Integer.parseInt(newVersionCode))) {
                        showDonateDialog(appContext, linkUrl, dialogTitle, messageText, noButtonText, yesButtonText, mandatory, buttonOption, linkOption);
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });
        // donate_mess is read separately; its values live in fields of the new listener object, so
        // each call starts with them all null.
        DatabaseReference mRefDonate = FirebaseDatabase.getInstance().getReference("donate_mess");

        mRefDonate.addListenerForSingleValueEvent(new ValueEventListener() {
            // One field per expected child key; the per-listener copy means a missing key here
            // never inherits an older value.
            String donateNoText, donateYesText, donateLink, donateMandatory, donateMessage, donateIsShow, donateTitle, donateIsDonate, donateButtonOption, donateLinkOption;

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String key = child.getKey().trim().toLowerCase();
                    if (key.equals("button_no")) {
                        donateNoText = child.getValue().toString();
                    } else if (key.equals("button_yes")) {
                        donateYesText = child.getValue().toString();
                    } else if (key.equals("link")) {
                        donateLink = child.getValue().toString();
                    } else if (key.equals("mandatory")) {
                        donateMandatory = child.getValue().toString();
                    } else if (key.equals("message")) {
                        donateMessage = child.getValue().toString();
                    } else if (key.equals("isshow")) {
                        donateIsShow = child.getValue().toString().toLowerCase();
                    } else if (key.equals("title")) {
                        donateTitle = child.getValue().toString();
                    } else if (key.equals("isdonate")) {
                        donateIsDonate = child.getValue().toString().toLowerCase();
                    } else if (key.equals("button_option")) {
                        donateButtonOption = child.getValue().toString();
                    } else if (key.equals("link_option")) {
                        donateLinkOption = child.getValue().toString().toLowerCase();
                    } else if (key.equals("email_support")) {
                        // email_support and revice_moneyvip update the shared statics inside the
                        // loop, before and whatever the result of the completeness check below.
                        supportEmail = child.getValue().toString().trim();
                    } else if (key.equals("revice_moneyvip")) {
                        receiveMoneyVip = child.getValue().toString().trim();
                    }
                }

                boolean activityIsDead = false;
                if (appContext instanceof Activity) {
                    Activity activity = (Activity) appContext;
                    activityIsDead = activity.isFinishing();
                }
                // Ten values are required, the two statics set above excluded, and a missing one
                // skips the dialog.
                if (donateNoText == null || donateYesText == null || donateLink == null || donateMandatory == null || donateMessage == null || donateIsShow == null
                        || donateTitle == null || donateIsDonate == null || donateLinkOption == null || donateButtonOption == null) {
                    return;
                }

                // Shows when isshow is "true" and either isdonate is not "true" or the user is not
                // VIP; e.g. isshow="true", isdonate="true" with isVip true shows nothing.
                if (!activityIsDead && (donateIsShow.equals("true") && !donateIsDonate.equals("true") ||
                        (donateIsShow.equals("true") && donateIsDonate.equals("true") && !isVip))) {
                    // donateLink goes to the negative button and donateLinkOption to the neutral
                    // button, and the positive button only closes.
                    showDialogWithTwoLinks(appContext, donateLink, donateTitle, donateMessage, donateNoText, donateYesText, donateMandatory, donateButtonOption, donateLinkOption);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });
        // updatevip has no link key: link_option becomes the neutral button's link, and the
        // negative button opens the VIP screen through showDialog.
        DatabaseReference mUpdateRef = FirebaseDatabase.getInstance().getReference("updatevip");
        mUpdateRef.addListenerForSingleValueEvent(new ValueEventListener() {
            String vipYesText, vipNoText, vipLinkOption, vipMandatory, vipMessage, vipShowInApp, vipTitle, vipButtonOption;

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String key = child.getKey().toLowerCase().trim();
                    if (key.equals("button_no")) {
                        vipNoText = child.getValue().toString().trim();
                    } else if (key.equals("button_option")) {
                        vipButtonOption = child.getValue().toString().trim();
                    } else if (key.equals("button_yes")) {
                        vipYesText = child.getValue().toString().trim();
                    } else if (key.equals("link_option")) {
                        vipLinkOption = child.getValue().toString().trim();
                    } else if (key.equals("mandatory")) {
                        // mandatory is trimmed and lowercased here, and the other values except
                        // message are trimmed.
                        vipMandatory = child.getValue().toString().trim().toLowerCase();
                    } else if (key.equals("message")) {
                        vipMessage = child.getValue().toString();
                    } else if (key.equals("showinapp")) {
                        vipShowInApp = child.getValue().toString().trim().toLowerCase();
                    } else if (key.equals("title")) {
                        vipTitle = child.getValue().toString().trim();
                    }
                }

                boolean activityIsDead = false;
                if (appContext instanceof Activity) {
                    Activity activity = (Activity) appContext;
                    activityIsDead = activity.isFinishing();
                }
                // All eight values must be present, button_option included, or no VIP offer is
                // shown.
                if (vipNoText == null || vipYesText == null ||
                        vipLinkOption == null || vipMandatory == null || vipMessage == null || vipShowInApp == null || vipTitle == null
                        || vipButtonOption == null) {
                    return;
                }
                // Offered only to users who are not VIP when this answer arrives and only while
                // the context is not finishing.
                if (!activityIsDead && vipShowInApp.equals("true") && !AppConfigManager.isVip) {
                    showDialog(appContext, vipLinkOption, vipTitle, vipMessage, vipNoText, vipYesText, vipMandatory, vipButtonOption);
                }

            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });
        // vip_newversion drives an update prompt aimed only at VIP users.
        DatabaseReference vipNewVersionRef = FirebaseDatabase.getInstance().getReference("vip_newversion");
        vipNewVersionRef.addListenerForSingleValueEvent(new ValueEventListener() {
            String vipNoText, vipYesText, vipLink, vipMandatory, vipMessage, vipNewVersion, vipTitle, vipButtonOption, vipLinkOption;

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String key = child.getKey().trim().toLowerCase();
                    if (key.equals("button_no")) {
                        vipNoText = child.getValue().toString();
                    } else if (key.equals("button_yes")) {
                        vipYesText = child.getValue().toString();
                    } else if (key.equals("link")) {
                        vipLink = child.getValue().toString();
                    } else if (key.equals("mandatory")) {
                        vipMandatory = child.getValue().toString().toLowerCase();
                    } else if (key.equals("message")) {
                        vipMessage = child.getValue().toString();
                    } else if (key.equals("new_version")) {
                        vipNewVersion = child.getValue().toString();
                    } else if (key.equals("title")) {
                        vipTitle = child.getValue().toString();
                    } else if (key.equals("button_option")) {
                        vipButtonOption = child.getValue().toString();
                    } else if (key.equals("link_option")) {
                        vipLinkOption = child.getValue().toString();
                    }
                }


                // Nine values are required; any missing one skips the prompt.
                if (vipNoText == null || vipYesText == null || vipLink == null || vipMandatory == null || vipMessage == null || vipNewVersion == null || vipTitle == null || vipButtonOption == null || vipLinkOption == null) {
                    return;
                }
                boolean activityIsDead = false;
                if (appContext instanceof Activity) {
                    Activity activity = (Activity) appContext;
                    activityIsDead = activity.isFinishing();
                }
                // Shown only when isVip is already true at this point and the installed version
                // code is lower than new_version; a non-numeric new_version is caught and ignored.
                if (!activityIsDead && isVip) {
                    try {
                        if ((RemoteConfig.getVersionCode(appContext) < Integer.parseInt(vipNewVersion))) {
                            showDonateDialog(appContext, vipLink, vipTitle, vipMessage, vipNoText, vipYesText, vipMandatory, vipButtonOption, vipLinkOption);
                        }
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });

        // free_newversion mirrors the VIP prompt for users who are not VIP.
        DatabaseReference freeVersionRef = FirebaseDatabase.getInstance().getReference("free_newversion");
        freeVersionRef.addListenerForSingleValueEvent(new ValueEventListener() {
            String freeNoText, freeYesText, freeLink, freeMandatory, freeMessage, freeNewVersion, freeTitle, freeButtonOption, freeLinkOption;

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String key = child.getKey().trim().toLowerCase();
                    if (key.equals("button_no")) {
                        freeNoText = child.getValue().toString();
                    } else if (key.equals("button_yes")) {
                        freeYesText = child.getValue().toString();
                    } else if (key.equals("link")) {
                        freeLink = child.getValue().toString();
                    } else if (key.equals("mandatory")) {
                        freeMandatory = child.getValue().toString().toLowerCase();
                    } else if (key.equals("message")) {
                        freeMessage = child.getValue().toString();
                    } else if (key.equals("new_version")) {
                        freeNewVersion = child.getValue().toString();
                    } else if (key.equals("title")) {
                        freeTitle = child.getValue().toString();
                    } else if (key.equals("button_option")) {
                        freeButtonOption = child.getValue().toString();
                    } else if (key.equals("link_option")) {
                        freeLinkOption = child.getValue().toString();
                    }

                }


                // Nine values are required here too; a single missing key means no prompt.
                if (freeNoText == null || freeYesText == null || freeLink == null || freeMandatory == null || freeMessage == null || freeNewVersion == null || freeTitle == null || freeButtonOption == null || freeLinkOption == null) {
                    return;
                }
                boolean activityIsDead = false;
                if (appContext instanceof Activity) {
                    Activity activity = (Activity) appContext;
                    activityIsDead = activity.isFinishing();
                }
                // Only for users who are not VIP; a bad new_version number is caught and shows
                // nothing.
                if (!activityIsDead && !isVip) {
                    try {
                        if ((RemoteConfig.getVersionCode(appContext) < Integer.parseInt(freeNewVersion))) {
                            showDonateDialog(appContext, freeLink, freeTitle, freeMessage, freeNoText, freeYesText, freeMandatory, freeButtonOption, freeLinkOption);
                        }
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });
    }

    /**
     * Reads users once and sets isVip true only for the child whose key equals the stored account
     * key, whose active_code equals the local code, whose phoneid equals this device's id and
     * whose end_day is not before serverTime.
     */
    public void checkVipStatus() {
        DatabaseReference mRef = FirebaseDatabase.getInstance().getReference("users");
        mRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Reset before scanning so a missing, changed or expired record revokes VIP
                // status.
                isVip = false;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String key = child.getKey().toLowerCase().trim();
                    // Keys are lowercased and trimmed before comparing with the stored key, which
                    // saveAccountEmail already lowercased.
                    if (getAccountEmail(appContext) != null && key.equals(getAccountEmail(appContext))) {

                        String endDay = child.child("end_day").getValue().toString().toLowerCase().trim();
                        String activeCode = child.child("active_code").getValue().toString().toLowerCase().trim();
                        // The local code, trimmed and lowercased when saved, must equal the
                        // server's lowercased active_code.
                        if(getActiveCode(appContext) !=null && getActiveCode(appContext).equals(activeCode)){
                            String userPhoneId = child.child("phoneid").getValue().toString().toLowerCase();

                            // isDateAfter(serverTime, endDay) is false when the server day is on
                            // or before the end day, so the last day still counts; with serverTime
                            // unset the call returns true and the user is not VIP.
                            if (!isDateAfter(serverTime, endDay) && getPhoneId(appContext).equals(userPhoneId)) {
                                isVip = true;
                                vipStartDay = child.child("start_day").getValue().toString().toLowerCase();
                                vipEndDay = child.child("end_day").getValue().toString().toLowerCase();
                                // Stops at the first match, keeping its start and end days in the
                                // statics.
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });
    }

    /**
     * Keeps a lasting listener on users that links the account to this device: it fills an empty
     * active_code with the local code, writes the local phone id to phoneid, then shows one dialog
     * telling the user whether VIP is active.
     */
    public void registerUser() {
        DatabaseReference mFirebaseDatabase;
        mFirebaseDatabase = FirebaseDatabase.getInstance().getReference("users");
        // Cleared before attaching, so this call's listener shows a result dialog once even though
        // it fires on every change.
        dialogShown = false;
        mFirebaseDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Unlike checkVipStatus, no phone id comparison is made here, since this device's
                // id is written to the record just below.
                isVip = false;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String key = child.getKey().toLowerCase().trim();
                    if (getAccountEmail(appContext) != null && key.equals(getAccountEmail(appContext))) {
                        String endDay = child.child("end_day").getValue().toString().toLowerCase().trim();
                        String activeCode = child.child("active_code").getValue().toString().toLowerCase().trim();
                        // An empty server code is replaced by the local one, so the first device
                        // to register decides the account's code.
                        if(activeCode == null || (activeCode!=null && activeCode.equals("")) ){
                            // Writing under a node this listener watches fires onDataChange again;
                            // dialogShown keeps that repeat from showing a second dialog.
                            mFirebaseDatabase.child(key).child("active_code").setValue(getActiveCode(appContext));
                            activeCode = getActiveCode(appContext);
                        }
                        if(getActiveCode(appContext) !=null && getActiveCode(appContext).equals(activeCode)){
                            // Overwrites phoneid with this device's id whenever the codes match,
                            // which is what the phoneid test in checkVipStatus later checks
                            // against.
                            mFirebaseDatabase.child(key).child("phoneid").setValue(getPhoneId(appContext));

                            // The expiry test runs only after the phone id write, so an expired
                            // account is still bound to this device.
                            if (!isDateAfter(serverTime, endDay)) {
                                isVip = true;
                                break;
                            }
                        }

                    }
                }
                // The first result decides the dialog: success asks for a relaunch, and any other
                // outcome, including no matching record, shows the retry message.
                if (isVip && !dialogShown) {
                    dialogShown = true;
                    AlertDialog dialog = new AlertDialog.Builder(appContext).create();
                    dialog.setCancelable(true);
                    dialog.setTitle("Congratulation!");
                    dialog.setMessage("You are VIP Member, Please relaunch app to activate");

                    dialog.show();
                } else if (!isVip && !dialogShown) {
                    // Marked shown before building the dialog so that a data change arriving
                    // meanwhile does not produce a second one.
                    dialogShown = true;
                    AlertDialog dialog = new AlertDialog.Builder(appContext).create();
                    dialog.setCancelable(true);
                    dialog.setMessage("If you just made a donate, please try again after 5 mins, because server is recording your transaction.");
                    dialog.show();
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });
    }

}
