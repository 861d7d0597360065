// Stand-in for the YY host's click helpers: a view's clicks as an Observable<Unit>, optionally throttled (first click per window).
package com.yy.mobile.ui.utils

import android.view.View
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

fun View.clicks(throttle: Boolean, windowDuration: Long): Observable<Unit> {
    val clicks = Observable.create<Unit> { e ->
        setOnClickListener { e.onNext(Unit) }
        e.setCancellable { setOnClickListener(null) }
    }
    return if (throttle) clicks.throttleFirst(windowDuration, TimeUnit.MILLISECONDS) else clicks
}

@JvmName("viewClicks")
fun clicks(view: View, throttle: Boolean, windowDuration: Long): Observable<Unit> = view.clicks(throttle, windowDuration)
