// Stand-in for the activityrouter library (not served by any registry): maps route names to
// activities and resolves jalnetro:// URLs ("jalnetro://<route>?a=1&b=x") to Intents for the
// mapped activity, the query parameters put as extras typed by the route's ExtraTypes.
// The route table is the generated class router.RouterMapping: the first lookup calls its map(),
// as the library's generated initialisation does.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Routers {
    private static final String TAG = "Routers";

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static boolean mappingLoaded;

    private static final class Route {
        final Class<? extends Activity> activityClass;
        final MethodInvoker method;
        final ExtraTypes extraTypes;

        Route(Class<? extends Activity> activityClass, MethodInvoker method, ExtraTypes extraTypes) {
            this.activityClass = activityClass;
            this.method = method;
            this.extraTypes = extraTypes != null ? extraTypes : new ExtraTypes();
        }
    }

    /** Registers one route name; called by RouterMapping.map(). */
    public static synchronized void map(String name, Class<? extends Activity> activityClass,
                                        MethodInvoker method, ExtraTypes extraTypes) {
        ROUTES.put(name, new Route(activityClass, method, extraTypes));
    }

    private static synchronized void loadMapping() {
        if (mappingLoaded) {
            return;
        }
        mappingLoaded = true;
        RouterMapping.map();
    }

    /** Parsed form of "scheme://host/path?query#fragment". */
    private static final class Target {
        String host;
        Bundle extras = new Bundle();
    }

    private static synchronized Route find(String host) {
        loadMapping();
        return ROUTES.get(host);
    }

    private static Target parse(String url) {
        if (url == null) {
            return null;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return null;
        }
        String rest = url.substring(schemeEnd + 3);
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        String query = null;
        int question = rest.indexOf('?');
        if (question >= 0) {
            query = rest.substring(question + 1);
            rest = rest.substring(0, question);
        }
        int slash = rest.indexOf('/');
        Target target = new Target();
        target.host = slash >= 0 ? rest.substring(0, slash) : rest;
        Route route = find(target.host);
        if (route == null) {
            return null;
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = Uri.decode(eq >= 0 ? pair.substring(0, eq) : pair);
                // '+' is kept as it is: values such as Base64 text are passed through unescaped.
                String value = eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "";
                route.extraTypes.put(target.extras, name, value);
            }
        }
        return target;
    }

    /**
     * The Intent that opens the activity mapped to the URL's route, with the query parameters as
     * extras, or null when no route matches (or the route is not an activity).
     */
    public static Intent resolve(Context context, String url) {
        Target target = parse(url);
        if (target == null) {
            return null;
        }
        Route route = find(target.host);
        if (route.activityClass == null) {
            return null;
        }
        Intent intent = new Intent(context, route.activityClass);
        intent.putExtras(target.extras);
        return intent;
    }

    /** Opens the URL's route; false when nothing matches. */
    public static boolean open(Context context, String url) {
        Target target = parse(url);
        if (target == null) {
            return false;
        }
        Route route = find(target.host);
        if (route.activityClass == null) {
            if (route.method != null) {
                route.method.invoke(context, target.extras);
                return true;
            }
            return false;
        }
        Intent intent = new Intent(context, route.activityClass);
        intent.putExtras(target.extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Opens the URL's route for a result delivered to activity.onActivityResult; false when nothing matches. */
    public static boolean openForResult(Activity activity, String url, int requestCode) {
        Intent intent = resolve(activity, url);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
