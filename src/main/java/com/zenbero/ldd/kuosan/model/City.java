/*
 * Plain data class for a province or city node, with a name and a child array that forms a
 * two-level tree. children is null until it is set.
 */
package com.zenbero.ldd.kuosan.model;

/**
 * 省市数据（assets/area.json），省的children为其下属城市
 */
public class City {

    private String name;

    private City[] children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public City[] getChildren() {
        return children;
    }

    public void setChildren(City[] children) {
        this.children = children;
    }
}
