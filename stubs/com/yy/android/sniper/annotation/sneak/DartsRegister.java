// Stand-in for the YY host's sniper @DartsRegister: marks a class as the Darts implementation of an interface.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DartsRegister {
    Class<?> dependent();

    boolean lazyLoad() default true;
}
