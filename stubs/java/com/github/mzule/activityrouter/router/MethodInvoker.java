// Stand-in for the activityrouter library (not served by any registry): a route target that is a
// method instead of an activity. The third argument of Routers.map; every route of this app passes null.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle extras);
}
