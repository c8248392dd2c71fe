/*
 * The flat columns and content are set independently, so nothing here keeps them in step; whoever
 * builds an entity fills both from the same device.
 */
package ru.gardavex.slnet.dao;

/**
 * A stored device: the device's Gson JSON in content, and the columns the DAO queries by (id,
 * alias as name, shared/demo kind, BLE flags). Stored by DeviceEntityDao.
 */
public class DeviceEntity {

    /**
     * Boxed, so an entity built from content alone has no id until setId is called.
     */
    private Long id;

    private String name;

    private boolean shared;

    private boolean demo;

    private boolean bleW5;

    private boolean bleS6;

    private String content;

    public DeviceEntity() {
    }

    /**
     * Leaves id and name null and every flag false; only content is set.
     */
    public DeviceEntity(String content) {
        this.content = content;
    }

    public DeviceEntity(Long id, String name, boolean shared, boolean demo, boolean bleW5, boolean bleS6,
                        String content) {
        this.id = id;
        this.name = name;
        this.shared = shared;
        this.demo = demo;
        this.bleW5 = bleW5;
        this.bleS6 = bleS6;
        this.content = content;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShared() {
        return this.shared;
    }

    /**
     * Returns the same field as isShared; both spellings of the accessor are kept, and getDemo
     * matches isDemo the same way.
     */
    public boolean getShared() {
        return this.shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isDemo() {
        return this.demo;
    }

    public boolean getDemo() {
        return this.demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public boolean getBleW5() {
        return this.bleW5;
    }

    public void setBleW5(boolean bleW5) {
        this.bleW5 = bleW5;
    }

    public boolean getBleS6() {
        return this.bleS6;
    }

    public void setBleS6(boolean bleS6) {
        this.bleS6 = bleS6;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // content is left out, so a logged entity shows only its columns and not the stored JSON.
        return "DeviceEntity{id=" + id + ", name='" + name + "', shared=" + shared + ", demo=" + demo
                + ", bleW5=" + bleW5 + ", bleS6=" + bleS6 + '}';
    }
}
