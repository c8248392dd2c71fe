package ru.gardavex.sdk;

/**
 * The signed-in account: its id, login name and password.
 */
public class User {

    private final Long id;
    private final String name;
    private final String password;

    public User(Long id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    /**
     * True when the id, the name and the password are all present and neither text is empty.
     */
    public boolean hasAllData() {
        return id != null
                && name != null && !name.isEmpty()
                && password != null && !password.isEmpty();
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", name='" + name + "'}";
    }
}
