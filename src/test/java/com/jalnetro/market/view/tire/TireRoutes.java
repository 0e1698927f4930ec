package com.jalnetro.market.view.tire;

import android.app.Activity;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.Routers;

/**
 * Registers the routes of the given screens from their @Router declarations, as the generated
 * route table RouterMapping (not in the build yet) does.
 */
public final class TireRoutes {

	private TireRoutes() {
	}

	@SafeVarargs
	public static void map(Class<? extends Activity>... screens) {
		for (Class<? extends Activity> screen : screens) {
			Router router = screen.getAnnotation(Router.class);
			ExtraTypes extras = new ExtraTypes();
			extras.setIntExtra(router.intParams());
			extras.setLongExtra(router.longParams());
			extras.setBooleanExtra(router.booleanParams());
			extras.setDoubleExtra(router.doubleParams());
			for (String name : router.value()) {
				Routers.map(name, screen, null, extras);
			}
		}
	}
}
