package net.fenrelix.luckycalendar.model;

/**
 * The user that the server returns.
 */
public class User {
    private final String token;

    public User(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
