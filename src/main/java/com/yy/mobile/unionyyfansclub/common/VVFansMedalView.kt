/*
 * Draws a fans-club medal into a new bitmap: a background image chosen by level range and
 * stretched to the medal size, with the level number centred in a slot on the left and the medal
 * name centred in the space to its right. Type 0 is the large medal and type 1 the small one. Each
 * public call first sets the text paints, left margin and level-slot width for the type, then
 * builds a fresh ARGB_4444 bitmap and wraps it in a BitmapDrawable. setMedalInfo shows that
 * drawable in this ImageView, while getMedalDrawable only returns it.
 */
package com.yy.mobile.unionyyfansclub.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView

import com.yy.mobile.config.BasicConfig
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.util.ResolutionUtils

class VVFansMedalView : ImageView {

    private lateinit var medalNameTextPaint: TextPaint
    private lateinit var levelTextPaint: TextPaint
    private lateinit var bmgPaint: Paint

    /**
     * One row per medal type holding width and height in pixels, filled by createFansMedalBg; only
     * types 0 and 1 have a row, so any other type fails when the bitmap is sized.
     */
    private var medalSize: Array<IntArray> = Array(2) { IntArray(2) }

    private var medalLevel = 1

    /**
     * Width of the left slot that the level number is centred in; set for the type before each
     * draw.
     */
    private var mLevelRectW: Float = 0f

    /**
     * Starts at -1 so the first initTextPaint call always builds the paints.
     */
    private var currentMedalType = -1

    /**
     * Overwritten by resetMarginLeft on every public call before anything is drawn.
     */
    private var mMedalListMarginLeft = ResolutionUtils.convertDpToPixel(3f, BasicConfig.getInstance().appContext)

    private fun initFansClubMedal() {
        initTextPaint(0)
    }

    private fun initTextPaint(type: Int) {

        // Paints are rebuilt only when the type changes, so repeated draws of the same type reuse
        // them.
        if (currentMedalType == type) {
            return
        }

        currentMedalType = type

        bmgPaint = Paint()
        bmgPaint.isAntiAlias = true
        // Filtering smooths the background bitmap when it is stretched to the medal rectangle.
        bmgPaint.isFilterBitmap = true
        when (type) {
            0 -> {
                // Text size is in sp and stroke width in dp; with the FILL_AND_STROKE style, the
                // stroke thickens the glyphs.
                medalNameTextPaint = createTextPaint(8.0f, 0.3f)
                levelTextPaint = createTextPaint(8.0f, 0.2f)
            }
            1 -> {
                medalNameTextPaint = createTextPaint(8.0f, 0.15f)
                levelTextPaint = createTextPaint(6.5f, 0.25f)
            }
        }

    }

    //当前选中勋章类型 0 大勋章  1 小勋章
    fun setMedalInfo(medalType: Int, level: Int, medalName: String, state: MedalState) {
        // Must run before createFansMedalBg, which reads the paints, margin and slot width set by
        // these steps.
        initTextPaint(medalType)

        currentMedalType = medalType

        mMedalListMarginLeft = resetMarginLeft(medalType)

        mLevelRectW = getLevelRectW(medalType)

        var drawable = createFansMedalBg(medalType, level, medalName, state)

        setImageDrawable(drawable)
    }

    /**
     * Same steps as setMedalInfo, but the drawable is returned instead of shown; the result is
     * null if no bitmap was created.
     */
    fun getMedalDrawable(medalType: Int, level: Int, medalName: String, state: MedalState): Drawable? {

        initTextPaint(medalType)

        currentMedalType = medalType

        mMedalListMarginLeft = resetMarginLeft(medalType)

        mLevelRectW = getLevelRectW(medalType)

        return createFansMedalBg(medalType, level, medalName, state)
    }

    private fun createFansMedalBg(medalType: Int, level: Int, medalName: String, state: MedalState): Drawable? {
        when (medalType) {
            0 -> {
                // The dp value is converted to pixels and truncated, e.g. at density 2, 59.33dp
                // gives 118.66 and then 118 px.
                medalSize[0][0] = ResolutionUtils.convertDpToPixel(59.33f, BasicConfig.getInstance().appContext).toInt()
                medalSize[0][1] = ResolutionUtils.convertDpToPixel(18f, BasicConfig.getInstance().appContext).toInt()
            }
            1 -> {
                medalSize[1][0] = ResolutionUtils.convertDpToPixel(44.0f, BasicConfig.getInstance().appContext).toInt()
                medalSize[1][1] = ResolutionUtils.convertDpToPixel(13f, BasicConfig.getInstance().appContext).toInt()
            }
        }

        val bitmap = Bitmap.createBitmap(medalSize[medalType][0], medalSize[medalType][1], Bitmap.Config.ARGB_4444)
        if (bitmap != null) {
            val canvas = Canvas(bitmap)

            val rect = RectF(0f, 0f, medalSize[medalType][0] * 1.0f, medalSize[medalType][1] * 1.0f)

            //背景
            val bitmapBg = getLevelBg(medalType, level, state)
            // A null source rectangle draws the whole background image, scaled to fill the medal.
            canvas.drawBitmap(bitmapBg, null, rect, bmgPaint)


            //画 等级
            val levelMetrics = levelTextPaint.fontMetricsInt
            // The font top is negative and the bottom positive, so this centres the font box
            // vertically, e.g. height 36, top -30, bottom 8 gives (36-8+30)/2 = 29.
            val levelBaseline = (medalSize[medalType][1] - levelMetrics.bottom - levelMetrics.top) / 2 // 计算文字baseline
            val levelFw = levelTextPaint.measureText(level.toString())
            // The x position centres the text in the slot, e.g. margin 8, slot 32, text width 10
            // gives 8+16-5 = 19.
            canvas.drawText(level.toString(), mMedalListMarginLeft + mLevelRectW / 2 - levelFw / 2, levelBaseline.toFloat(), levelTextPaint)

            //画勋章名字
            val metrics = medalNameTextPaint.fontMetricsInt
            val baseline = (medalSize[medalType][1] - metrics.bottom - metrics.top) / 2 // 计算文字baseline
            val fw = medalNameTextPaint.measureText(medalName)
            // The centre is (width + margin + slot)/2, the midpoint between the slot's right edge
            // and the medal's right edge, e.g. width 118, margin 8, slot 32 gives 59+4+16 = 79,
            // minus half the name width.
            canvas.drawText(medalName, medalSize[medalType][0] / 2 + mMedalListMarginLeft / 2 + mLevelRectW / 2 - fw / 2, baseline.toFloat(), medalNameTextPaint)

            canvas.save()
            canvas.restore()

            val bd = BitmapDrawable(context.resources, bitmap)
            // Bounds are set so code that draws the drawable directly gets the medal size.
            bd.setBounds(0, 0, medalSize[medalType][0], medalSize[medalType][1])
            return bd
        }
        return null
    }

    private fun getLevelBg(type: Int, level: Int, state: MedalState): Bitmap {
        medalLevel = level
        // Every five levels share one background bucket, e.g. level 17 falls in 16..20, which is
        // bucket 4; levels below 1 or above 40 use bucket 1.
        return when (level) {
            in 1..5 -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 1, state))
            in 6..10 -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 2, state))
            in 11..15 -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 3, state))
            in 16..20 -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 4, state))
            in 21..25 -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 5, state))
            in 26..30 -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 6, state))
            in 31..35 -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 7, state))
            in 36..40 -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 8, state))
            else -> BitmapFactory.decodeResource(context.resources, getLevelBgByType(type, 1, state))
        }
    }

    private fun resetMarginLeft(type: Int): Float {
        return when (type) {
            0 -> ResolutionUtils.convertDpToPixel(4f, BasicConfig.getInstance().appContext)
            1 -> ResolutionUtils.convertDpToPixel(2f, BasicConfig.getInstance().appContext)
            else -> 0f
        }
    }

    private fun getLevelRectW(type: Int): Float {
        return when (type) {
            0 -> ResolutionUtils.convertDpToPixel(16f, BasicConfig.getInstance().appContext)
            1 -> ResolutionUtils.convertDpToPixel(11f, BasicConfig.getInstance().appContext)
            else -> 0f
        }
    }

    private fun getLevelBgByType(type: Int, level: Int, state: MedalState): Int {

        // The gray state ignores the level and uses one gray image per type.
        if (state == MedalState.gray) {
            // Type 0 takes the big images; any other type takes the small ones.
            return if (type == 0) R.drawable.rs_fanslevel_gray_big else R.drawable.rs_vv_fanslevel_gray
        }

        return when (level) {
            1 -> if (type == 0) R.drawable.rs_fanslevel_1_5_big else R.drawable.rs_vv_fanslevel_1_5
            2 -> if (type == 0) R.drawable.rs_fanslevel_6_10_big else R.drawable.rs_vv_fanslevel_6_10
            3 -> if (type == 0) R.drawable.rs_fanslevel_11_15_big else R.drawable.rs_vv_fanslevel_11_15
            4 -> if (type == 0) R.drawable.rs_fanslevel_16_20_big else R.drawable.rs_vv_fanslevel_16_20
            5 -> if (type == 0) R.drawable.rs_fanslevel_21_25_big else R.drawable.rs_vv_fanslevel_21_25
            6 -> if (type == 0) R.drawable.rs_fanslevel_26_30_big else R.drawable.rs_vv_fanslevel_26_30
            7 -> if (type == 0) R.drawable.rs_fanslevel_31_35_big else R.drawable.rs_vv_fanslevel_31_35
            8 -> if (type == 0) R.drawable.rs_fanslevel_36_40_big else R.drawable.rs_vv_fanslevel_36_40
            else -> if (type == 0) R.drawable.rs_fanslevel_1_5_big else R.drawable.rs_vv_fanslevel_1_5
        }
    }

    private fun createTextPaint(textSize: Float, stroke: Float): TextPaint {
        val textPaint = TextPaint()
        textPaint.isAntiAlias = true
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.resources.displayMetrics)
        textPaint.style = Paint.Style.FILL_AND_STROKE
        textPaint.strokeWidth = ResolutionUtils.convertDpToPixel(stroke, BasicConfig.getInstance().appContext)
        // All text is drawn in a single colour, taken from a resource.
        textPaint.color = ContextCompat.getColor(context, R.color.live_common_color_9)
        return textPaint
    }




	/**
	 * Every constructor builds the type-0 paints, so the lateinit paints exist before any medal is
	 * drawn.
	 */
	constructor(context: Context) : super(context) {
        initFansClubMedal()
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initFansClubMedal()
	}


	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initFansClubMedal()
	}
}
