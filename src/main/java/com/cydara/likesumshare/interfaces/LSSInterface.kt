package com.cydara.likesumshare.interfaces

/**
 * interface of LSS SDK core method
 */

interface LSSInterface {

    /**
     * Establish the socket connection with the LSS server
     *
     * @param connectionUrl the url of the socket server
     * @param userToken parameter for authentication
     * @param channelNo channel no of the program
     * @param platform  the platform of the client
     * @param profileName profile name of the user
     * @param profileIconId the profile icon id
     * @param playerViewWidth width of the player view
     * @param playerViewHeight height of the player view
     * @param fontSize font size
     * @param noOfRow number of rows
     * @param iconHeight height of an icon
     * @param timeIntervalBtwSendIconEvent time interval between sending icon events
     * @param listener chatRoomListener that implement from ChatRoomListener
     */
    fun initializeChatRoomConnection(
        connectionUrl: String?, userToken: String?, channelNo: String?,
        platform: String?, profileName: String?, profileIconId: String?, playerViewWidth: Int, playerViewHeight: Int, fontSize: Int,
        noOfRow: Int, iconHeight: Int,timeIntervalBtwSendIconEvent : Long, listener: ChatRoomListener?
    )// initialize the socket connection

    /**
     * Send canned message to server
     *
     * @param msgId message id
     */
    fun sendCannedMessage(msgId: String?)// sending canned message using id

    /**
     * Send chat to server
     *
     * @param msg content message user type
     */
    fun sendMessage(msg: String?)//send msg user type

    /**
     * Send icon to server
     *
     * @param iconId icon id
     */
    fun sendIcon(iconId: String?)//send custom icon

    /**
     * Send super icon to server
     *
     * @param superIconId super icon id
     */
    fun sendSuperIcon(superIconId: String?)//send super-icon

    /**
     * Send golden icon to server
     *
     * @param goldenIconId golden icon id
     */
    fun sendGoldenIcon(goldenIconId: String?)

    /**
     * Close socket connection
     *
     */
    fun closeChatRoomConnection()

    /**
     * Send test event to server , for testing only
     *
     * @param eventName event name
     * @param data event data
     */
    fun sendCustomEventForTesting(eventName: String?, data: String?)//send custom event

}
