// Stand-in for the YY host's rInt: a random Int in [0, this).
package com.yy.mobile.util.test

import kotlin.random.Random

fun Int.rInt(): Int = Random.nextInt(this)
