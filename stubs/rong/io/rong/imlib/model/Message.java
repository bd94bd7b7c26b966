// Stand-in for the RongCloud IM SDK (IMLib), which can't be had here: one message of a chat, as
// data, with its content.
package io.rong.imlib.model;

public class Message {

    private final MessageContent content;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }
}
