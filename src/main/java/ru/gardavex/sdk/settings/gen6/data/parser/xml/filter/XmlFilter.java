/*
 * Decides whether an element's attribute map passes two independent substring filters, one on the
 * "target" attribute and one on "user". Items are collected through the nested Builder, and both
 * checks must pass. An empty item list lets any value through, even a missing attribute.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.filter;

import java.util.ArrayList;
import java.util.Map;

public class XmlFilter {
    private final ArrayList<String> targetItems;
    private final ArrayList<String> userItems;


    /**
     * Takes the builder's lists without copying them, so items added to the builder after build
     * still change this filter.
     */
    private XmlFilter(Builder builder) {
        this.targetItems = builder.targetItems;
        this.userItems = builder.userItems;
    }


    /**
     * Both checks must hold. Example: targets ["phone"] and no users; {target="smartphone"}
     * matches because "smartphone" contains "phone", while {target="tablet"} does not.
     */
    public boolean match(Map<String, String> attrDict) {
        return targetHit(attrDict) && userHit(attrDict);
    }


    private boolean targetHit(Map<String, String> attrDict) {
        // Once items are set, a missing attribute fails, and the value passes as soon as any one
        // item is a substring of it.
        if (this.targetItems != null && this.targetItems.size() != 0) {
            String target = attrDict.get("target");

            if (target == null)
                return false;

            for (String item : this.targetItems)
                if (target.contains(item))
                    return true;
            return false;
        } else
            return true;
    }


    /**
     * Same rule as targetHit, applied to the "user" attribute.
     */
    private boolean userHit(Map<String, String> attrDict) {
        if (this.userItems != null && this.userItems.size() != 0) {
            String user = attrDict.get("user");

            if (user == null)
                return false;

            for (String item : this.userItems)
                if (user.contains(item))
                    return true;
            return false;
        } else
            return true;
    }


    public static class Builder {
        public final ArrayList<String> targetItems;
        public final ArrayList<String> userItems;


        public Builder() {
            this.targetItems = new ArrayList<>();
            this.userItems = new ArrayList<>();
        }


        /**
         * Null items are dropped; duplicates are kept.
         */
        public Builder addTarget(String item) {
            if (item != null)
                this.targetItems.add(item);
            return this;
        }


        public Builder addUser(String item) {
            if (item != null)
                this.userItems.add(item);
            return this;
        }


        public XmlFilter build() { return new XmlFilter(this); }
    }
}
