// Stand-in for the rorbin badgeview library (not served by any registry): the settings of a
// number badge bound to a target view. Setters return the badge for chaining.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** 0 hides the badge, a negative number shows a plain dot, others show the number. */
    Badge setBadgeNumber(int badgeNumber);

    /** In non-exact mode numbers above 99 show as "99+". */
    Badge setExactMode(boolean isExact);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Gravity of the badge inside the target (Gravity.END | Gravity.TOP …). */
    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);

    View getTargetView();
}
