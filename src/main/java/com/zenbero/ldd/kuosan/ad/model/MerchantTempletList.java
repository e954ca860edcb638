/*
 * Pairs an advert type id with an array of TempletDesc groups.
 */
package com.zenbero.ldd.kuosan.ad.model;

import java.io.Serializable;

public class MerchantTempletList implements Serializable {
    private int AdvertTypeId;
    private TempletDesc[] templetDescs;
}
