package com.cydara.likesumshare.interfaces

import com.cydara.likesumshare.model.CannedMessage
import com.cydara.likesumshare.model.ChatRoomData
import com.cydara.likesumshare.model.ChatRoomDataUpdate
import com.cydara.likesumshare.model.GoldenIcon
import com.cydara.likesumshare.model.Icon
import com.cydara.likesumshare.model.LSSError
import com.cydara.likesumshare.model.Message
import com.cydara.likesumshare.model.Product
import com.cydara.likesumshare.model.ServerCloseConnection
import com.cydara.likesumshare.model.SubscriptionUpdate
import com.cydara.likesumshare.model.SuperIcon
import com.cydara.likesumshare.model.VoteCount

/**
 * Callback interface for SDK , can be implement to receive out from SDK
 */
interface ChatRoomListener {

    /**
     * Every parameter in this interface is nullable, so implementations must check for null before
     * use. Here the socket id and the room data can each be absent even on success.
     */
    fun onConnectionSuccess(socketId: String?, chatRoomData: ChatRoomData?)

    /**
     * Delivers the user's own sent messages as a list, separate from onMessageReceived, so a
     * caller can tell its own messages from incoming ones.
     */
    fun onSelfMessageReceived(message: List<Message>?)//the message that user send to server

    fun onMessageReceived(message: List<Message>?)//incoming message

    fun onCannedMessageReceived(cannedMessages: List<CannedMessage>?)//received canned message list

    fun onConnectionError(exception: Exception?)// tells the exception that occurred

    fun onConnectionClose(reason: String?)// tells the close reason

    fun onViewerCountReceived(viewerCount: Int?)// tells the viewer count

    fun onChatRoomInfoUpdated(dataUpdate: ChatRoomDataUpdate?)// tells the room info update

    fun onGoldenIconReceived(goldenIcon: GoldenIcon?)// tells the golden icon received and its data

    fun onServerCloseConnection(close: ServerCloseConnection?)// tells the server closed the connection

    fun onIconReceived(icons: List<Icon>?)// tells the icon information received

    fun onVoteCountUpdated(voteCounts: List<VoteCount>?)// tells the latest vote counts

    fun onSelfCannedMessageReceived(cannedMessages: List<CannedMessage>?)// tells the selected canned messages

    fun onSubscriptionUpdateReceived(subscriptionUpdate: SubscriptionUpdate?)

    fun onSuperIconReceived(superIcon: SuperIcon?)//tells the super icon received and its data

    fun onLSSError(error: LSSError?)//tells the LSS error that occurred

    /**
     * Implementations must handle both a null and an empty product list.
     */
    fun onLiveProductUpdated(products: List<Product>?)

}
