/*
 * Shows scrolling bullet comments in two layers over a player: an ordinary stream and a separate
 * lane for host (artist) messages. Each layer has its own DanmakuView, DanmakuPlayer and
 * CustomRenderer. init must run before createMessage, which force-unwraps the view fields, and
 * clear releases and nulls both players. A host message slides to a set position and is held
 * there, and a Handler later dismisses it, sending the vote message again when vote mode is on.
 * The flags isVoteMessageMoving and isShowingArtistMessage are shared state written by
 * createMessage, the delayed callbacks and the dismiss methods.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.text.TextPaint
import android.util.Log
import com.kuaishou.akdanmaku.DanmakuConfig
import com.kuaishou.akdanmaku.data.DanmakuItem
import com.kuaishou.akdanmaku.data.DanmakuItemData
import com.kuaishou.akdanmaku.ecs.component.action.Actions
import com.kuaishou.akdanmaku.render.SimpleRenderer
import com.kuaishou.akdanmaku.ui.DanmakuDisplayer
import com.kuaishou.akdanmaku.ui.DanmakuPlayer
import com.kuaishou.akdanmaku.ui.DanmakuView
import com.kuaishou.akdanmaku.utils.Size
import com.ixletor.tvbmytv.app.App
import com.cydara.likesumshare.model.CannedMessage
import kotlin.math.roundToInt
import kotlin.random.Random

class PlayerBulletHelper {
    /**
     * True from the moment a vote message is sent until the 5 second pause callback or
     * dismissVoteMessage clears it.
     */
    private var isVoteMessageMoving: Boolean = false
    private var isShowingArtistMessage: Boolean = false

    private var danmakuView: DanmakuView? = null
    private var danmakuViewForArtist: DanmakuView? = null

    private var danmakuPlayer: DanmakuPlayer? = null
    private var danmakuPlayerForArtist: DanmakuPlayer? = null
    private var danmakuPlayController: PlayerBulletController? = null
    private var currentArtistDanmakuItem: DanmakuItem? = null

    private val simpleRenderer = CustomRenderer()
    private val simpleRendererForArtist = CustomRenderer()

    private val textPaint: TextPaint = TextPaint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Set by onPause so that onResume restarts the controller only after a pause.
     */
    private var paused = false
    /**
     * A Handler built with no Looper uses the Looper of the constructing thread and runs the
     * pending artist-message removal; clear cancels everything queued on it.
     */
    private var currentArtistDanmakuHandler = Handler()

    fun getCurrentArtistDanmakuItem() = currentArtistDanmakuItem
    fun setCurrentArtistDanmakuItem(item : DanmakuItem?) {
        currentArtistDanmakuItem = item
    }

    fun isVoteMessageMoving() = isVoteMessageMoving
    fun setVoteMessageMoving(isMoving: Boolean) {
        isVoteMessageMoving = isMoving
    }

    fun isShowingArtistMessage() = isShowingArtistMessage
    fun setShowingArtistMessage(isShowing: Boolean) {
        isShowingArtistMessage = isShowing
    }

    /**
     * Uses the same colour and size as CustomRenderer.updatePaint but always the regular typeface,
     * and subtracts 40 from the measured width. createMessage uses the result to centre a host
     * item. OR-ing with opaque black forces full alpha, so 0x00FF00 becomes 0xFF00FF00.
     */
    fun getTextWidth(data: DanmakuItemData) : Float{
        textPaint.color = Color.argb(255, 0, 0, 0) or data.textColor
        val textSize = App.dpToPx(data.textSize)
        textPaint.textSize = textSize

        textPaint.typeface = Typeface.DEFAULT
        return textPaint.measureText(data.content) - 40
    }

    fun init(
        activity: Activity,
        danmakuView: DanmakuView,
        danmakuViewForArtist: DanmakuView
    ) {
        this.danmakuView = danmakuView
        this.danmakuViewForArtist = danmakuViewForArtist

        danmakuPlayer = DanmakuPlayer(simpleRenderer).also {
            it.bindView(danmakuView)
        }

        danmakuPlayerForArtist = DanmakuPlayer(simpleRendererForArtist).also {
            it.bindView(danmakuViewForArtist)
        }

        val player = danmakuPlayer
        val playerForArtist = danmakuPlayerForArtist
        if(player == null || playerForArtist == null){
            return
        }

        // The controller is given both players, and starting it begins playback.
        danmakuPlayController = PlayerBulletController(activity, player, playerForArtist, false)
        danmakuPlayController?.start()
    }

    /**
     * JvmOverloads lets Java callers call clear() with no argument.
     */
    @JvmOverloads
    fun clear(keepLastArtistItem: Boolean = false){
        dismissCurrentArtistMessage()
        danmakuPlayer?.release()
        danmakuPlayerForArtist?.release()
        danmakuPlayer = null
        danmakuPlayerForArtist = null
        danmakuPlayController = null
        if(!keepLastArtistItem) {
            currentArtistDanmakuItem = null
        }
        // Cancels a pending removal so it cannot fire after the players are released.
        currentArtistDanmakuHandler.removeCallbacksAndMessages(null)
    }

    /**
     * mapNotNull drops any canned message that mapCannedMessage maps to null; each remaining one
     * is sent as a non-host message.
     */
    fun createMessages(cannedMessages: List<CannedMessage>, isMyMessage: Boolean){
        val messages = cannedMessages.mapNotNull { cannedMessage ->
            LSSPlayerHelper.mapCannedMessage(cannedMessage)
        }
        messages.forEach {
            createMessage(content = it.text, isHost = false, isMyMessage = isMyMessage)
        }
    }

    fun createMessage(
        content: String?,
        isHost: Boolean,
        isMyMessage: Boolean,
        isVote: Boolean = false
    ){
        // Host messages go to the artist player and view, and all others go to the main pair.
        val player = if(isHost) danmakuPlayerForArtist else danmakuPlayer
        // Throws NullPointerException if init has not set the views.
        val view = (if(isHost) danmakuViewForArtist else danmakuView)!!
        // Uses a random id and the player's current time so the item shows at once, or 0 with no
        // player. Null content becomes an empty string. Host text is size 14 in the artist colour;
        // other text is size 12, green for the user's own messages and white otherwise.
        val data = DanmakuItemData(
            Random.nextLong(),
            player?.currentTimeMs ?: 0L,
            content ?: "",
            1,
            if(isHost) 14 else 12,
            if(isHost) Color.parseColor(LSSPlayerHelper.artistColorCode) else if(isMyMessage) Color.GREEN else Color.WHITE,
            if(isHost) 1 else 0,
            // style 8 gets the rounded background in CustomRenderer
            if(isHost) 8 else 1,
            if(isHost) 9 else 1,
            null
        )
        val textWidth = getTextWidth(data)
        if (player != null) {
            val item = player.obtainItem(data)
            // Restarts the artist player, which the vote callback may have paused, and releases
            // the hold on the previous host item before replacing it. The item then moves to
            // -view.width/2 - textWidth/2 - 20 over 2 s. With a 1920 px view and a 300 px text
            // width, the target is -960 - 150 - 20 = -1130.
            if(isHost) {
                player.start()
                currentArtistDanmakuItem?.unhold()
                currentArtistDanmakuItem = item
                item.addAction(
                    Actions.moveTo(
                        -view.width / 2 - textWidth / 2 - 20,
                        0f,
                        2_000L
                    )
                )
            }else{
                // A non-host item drifts an extra random 0 to 10 dp over 5 s.
                item.addAction(
                    Actions.moveBy(
                        (Math.random() * App.dpToPx(10)).toFloat(),
                        0f,
                        5_000L
                    )
                )
            }
            player.send(item)
            if(isHost){
                // The hold is posted so that it runs after send, and it holds whichever item is
                // current when it runs.
                view.post {
                    currentArtistDanmakuItem?.hold()
                }
                // Reset on every host message. For a vote, the callback 5 s later pauses the
                // artist player only if the vote is still moving and the player has not been
                // replaced since.
                isVoteMessageMoving = false
                if (isVote) {
                    isVoteMessageMoving = true
                    view.postDelayed({
                        if (isVoteMessageMoving && player === danmakuPlayerForArtist) {
                            isVoteMessageMoving = false
                            player.pause()
                        }
                    }, 5_000L)
                }
            }
            // Vote messages schedule no removal; they stay until dismissVoteMessage or a later
            // host message.
            if(isHost && !isVote){
                setPendingRemoveArtistMsg()
            }
        }
    }

    /**
     * Replaces any pending removal. After 13 s in vote mode, or 63 s otherwise, it clears
     * lastArtistMessage and dismisses the host item. In vote mode it then re-sends the vote
     * message, which, being a vote, schedules no further removal.
     */
    private fun setPendingRemoveArtistMsg() {
        isShowingArtistMessage = true
        Log.e("Testtest", "testtesttest setPendingRemoveArtistMsg")
        currentArtistDanmakuHandler.removeCallbacksAndMessages(null)
        currentArtistDanmakuHandler.postDelayed(
            {
                LSSPlayerHelper.lastArtistMessage = null
                dismissCurrentArtistMessage()
                if(LSSPlayerHelper.isVoteMode){
                    sendVoteMessage()
                }
            },
            if(LSSPlayerHelper.isVoteMode) 13_000L else 63_000L
        )
    }

    /**
     * Nothing is sent when vote mode is off or the vote text is blank.
     */
    private fun sendVoteMessage() {
        val msg = LSSPlayerHelper.voteMessage
        if (LSSPlayerHelper.isVoteMode && msg.isNotBlank()) {
            createMessage(msg, true, false, true)
        }
    }

    fun dismissCurrentArtistMessage() {
        isShowingArtistMessage = false
        currentArtistDanmakuItem?.unhold()
        currentArtistDanmakuItem = null
    }

    /**
     * Restarts the artist player because the 5 s vote callback may have paused it.
     */
    fun dismissVoteMessage(){
        isVoteMessageMoving = false
        danmakuPlayerForArtist?.start()
        dismissCurrentArtistMessage()
    }

    fun onResume() {
        if (paused) {
            danmakuPlayController?.start()
            paused = false
        }
    }

    fun onPause() {
        danmakuPlayController?.pause()
        paused = true
    }

    /**
     * measure and draw both call updatePaint first, which sets CANVAS_PADDING for the item. The
     * padding is a field shared by all items of this renderer, so it reflects the last item passed
     * to updatePaint.
     */
    class CustomRenderer : SimpleRenderer() {
        private val textPaint = TextPaint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        private val strokePaint = TextPaint().apply {
            textSize = textPaint.textSize
            color = Color.BLACK
            strokeWidth = 3f
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
        val borderPaint = Paint().apply {
            color = Color.parseColor("#88000000")
        }
        /**
         * 20 for style 8 (the rounded background) and 5 otherwise, as set in updatePaint.
         */
        var CANVAS_PADDING = 20

        override fun draw(
            item: DanmakuItem,
            canvas: Canvas,
            displayer: DanmakuDisplayer,
            config: DanmakuConfig
        ) {
            updatePaint(item, displayer, config)
            val data = item.data
            val x = CANVAS_PADDING * 0.5f
            // ascent() is negative, so subtracting it places the baseline so that the text top
            // sits at half the padding.
            val y = CANVAS_PADDING * 0.5f - textPaint.ascent()
            // The rounded box stops one padding short of the right and bottom edges. measure adds
            // two paddings per side, so with a 200 px text width and padding 20 the canvas is 240
            // wide and the box ends at 220.
            if(data.danmakuStyle == 8) {
                // background
                canvas.drawRoundRect(
                    0f,
                    0f,
                    canvas.width.toFloat() - CANVAS_PADDING,
                    canvas.height.toFloat() - CANVAS_PADDING,
                    App.dpToPx(5),
                    App.dpToPx(5),
                    borderPaint
                )
            }
            // text
            canvas.drawText(data.content, x, y, textPaint)
        }

        companion object {
            private val DEFAULT_DARK_COLOR = Color.argb(255, 0x22, 0x22, 0x22)
            /**
             * Keyed by text size and shared by every renderer instance, so font metrics are read
             * once per size.
             */
            private val sTextHeightCache: MutableMap<Float, Float> = HashMap()

            private fun getCacheHeight(paint: Paint): Float {
                val textSize = paint.textSize
                val cached = sTextHeightCache[textSize]
                val textHeight: Float
                if (cached != null) {
                    textHeight = cached
                } else {
                    val fontMetrics = paint.fontMetrics
                    textHeight = (fontMetrics.descent - fontMetrics.ascent) + fontMetrics.leading
                    sTextHeightCache[textSize] = textHeight
                }
                return textHeight
            }
        }


        override fun measure(
            item: DanmakuItem,
            displayer: DanmakuDisplayer,
            config: DanmakuConfig
        ): Size {
            updatePaint(item, displayer, config)
            val data = item.data
            val textWidth = textPaint.measureText(data.content)
            val textHeight = getCacheHeight(textPaint)

            // Each dimension is the rounded text extent plus two paddings, leaving room for the
            // half-padding offset and the background inset used in draw.
            return Size(
                (textWidth.roundToInt() + CANVAS_PADDING * 2),
                textHeight.roundToInt() + CANVAS_PADDING * 2
            )
        }

        override fun updatePaint(item: DanmakuItem, displayer: DanmakuDisplayer, config: DanmakuConfig) {
            val data = item.data
            if(data.danmakuStyle == 8){
                CANVAS_PADDING = 20
            }else{
                CANVAS_PADDING = 5
            }
            // Forces full alpha the same way getTextWidth does.
            textPaint.color = Color.argb(255, 0, 0, 0) or data.textColor
            val textSize = App.dpToPx(data.textSize)
            textPaint.textSize = textSize

            // Bold follows the config, while getTextWidth always measures with the regular face.
            textPaint.typeface = if (config.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            strokePaint.textSize = textPaint.textSize
            strokePaint.typeface = textPaint.typeface
        }
    }


}
