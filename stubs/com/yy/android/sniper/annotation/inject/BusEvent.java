// Stand-in for the YY host's sniper @BusEvent: marks a method an EventBinder subscribes to RxBus for its parameter's type.
package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusEvent {
    boolean sync() default false;
}
