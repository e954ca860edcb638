/*
 * Serializable response type with no fields, returned by the template delete call.
 */
package com.zenbero.ldd.kuosan.ad.model.res;

import java.io.Serializable;

public class DeleteMerchantTempletRes implements Serializable{
}
