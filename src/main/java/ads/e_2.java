package ads;

import android.app.Activity;

/**
 * Donation: opens the payment link. No payment is seen here; membership comes only from the
 * database's users records (AppConfigManager).
 */
public class e_2 {
    public static void b(Activity activity, String link) {
        UpdateChecker.openUrl(activity, link);
    }
}
