/*
 * Serializable ad type holding a display name and a numeric type code. The class comment lists
 * codes 1 to 4, but nothing here checks the range.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

/**
 * 广告类型: 1 通栏, 2 图文, 3 名片, 4 二维码
 */
public class AdType implements Serializable {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
