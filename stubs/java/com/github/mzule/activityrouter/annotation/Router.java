// Stand-in for the activityrouter library (not served by any registry): the @Router annotation
// that names the route(s) of an activity and the typed query parameters it takes. The generated
// table (router.RouterMapping) carries the same declarations into Routers at run time.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    /** Route names (the host part of a jalnetro:// URL). */
    String[] value();

    /** Query parameters passed on as String extras (the default for undeclared names). */
    String[] stringParams() default {};

    String[] intParams() default {};

    String[] longParams() default {};

    String[] booleanParams() default {};

    String[] doubleParams() default {};
}
