/*
 * Copies a tracker user's name and display name into a domain User, returning null for null input.
 */
package ru.gardavex.sdk.feedback.data;

import ru.gardavex.sdk.feedback.domain.model.User;

public class UserMapper {

    UserMapper() {
    }

    public User map(ru.gardavex.jira.User user) {
        if (user == null) {
            return null;
        }

        return new User(user.getName(), user.getDisplayName()
        );
    }
}
