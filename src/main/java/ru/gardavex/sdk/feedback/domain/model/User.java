package ru.gardavex.sdk.feedback.domain.model;

/**
 * A person on the support side or the app user, as the ticket system names them.
 */
public class User {

    private final String name;
    private final String displayName;

    public User(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "User{" +
                "name=" + name +
                ", displayName=" + displayName +
                '}';
    }
}
