/*
 * Plain holder for one row of the history list: HistoryService fills it with formatted time,
 * description text, description type id and event group.
 */
package ru.gardavex.app.service.history;

public class HistoryItem {
    public String time;

    public String description;

    public int type;

    public int groupId;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("HistoryItem{");
        sb.append("time='").append(time).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", type=").append(type).append('\'');
        sb.append(", groupId=").append(groupId);
        sb.append('}');
        return sb.toString();
    }

}
