package net.fenrelix.answer.model;

/**
 * EventBus event. Code 201 is the login result: data "1" for success, "0" for failure.
 */
public class MessageEvent {
    private final int code;
    private final Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
