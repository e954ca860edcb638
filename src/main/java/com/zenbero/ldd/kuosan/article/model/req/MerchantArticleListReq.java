/*
 * Extends BaseListReq with a merchant id and two int codes, OrderById and AscId; the class passes
 * the codes through unchanged and defines no allowed values, so callers must supply valid ones.
 */
package com.zenbero.ldd.kuosan.article.model.req;

import com.quarevex.common.model.BaseListReq;

public class MerchantArticleListReq extends BaseListReq {

    /**
     * MerchantId : 1
     * OrderById : 1
     * AscId : 1
     */

    private long MerchantId;
    private int OrderById;
    private int AscId;

    public long getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public int getOrderById() {
        return OrderById;
    }

    public void setOrderById(int orderById) {
        OrderById = orderById;
    }

    public int getAscId() {
        return AscId;
    }

    public void setAscId(int ascId) {
        AscId = ascId;
    }
}
