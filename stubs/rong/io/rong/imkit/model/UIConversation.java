// Stand-in for the RongCloud IM SDK (IMKit), which can't be had here: one row of the
// conversation list, as data.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIConversation {

    private final String conversationTargetId;
    private final String uiConversationTitle;
    private final MessageContent messageContent;

    public UIConversation(String conversationTargetId, String uiConversationTitle, MessageContent messageContent) {
        this.conversationTargetId = conversationTargetId;
        this.uiConversationTitle = uiConversationTitle;
        this.messageContent = messageContent;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }
}
